/*
 * Loads a remote service page into a WebView and shows it with a back button. Page start and
 * finish drive the progress dialog inherited from BaseActivity, and the header takes the loaded
 * page's title. Load errors reveal an error text, and certificate errors stop the load. Links
 * inside the page are not followed. onDestroy tears the WebView down and detaches it from its
 * parent before destroying it.
 */
package com.evvator.apps.mobile.bevafamilyedu.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseActivity;

public class PrivacyActivity extends BaseActivity {

    private TextView mTvTitle;
    private WebView mWvContent;
    private TextView mError;
    private ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        mIvBack = (ImageView) findViewById(R.id.iv_back_privacy_btn);
        // The back icon only closes this screen; the WebView's own history is not consulted.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle = (TextView) findViewById(R.id.tv_privacy_title);
        mWvContent = (WebView) findViewById(R.id.wv_privacy_content);
        mError = (TextView) findViewById(R.id.tv_privacy_error);
        mWvContent.getSettings().setUseWideViewPort(true);
        mWvContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWvContent.getSettings().setDomStorageEnabled(true);
        mWvContent.getSettings().setAllowFileAccess(true);
        mWvContent.getSettings().setAppCacheEnabled(true);
        mWvContent.getSettings().setDatabaseEnabled(true);
        mWvContent.getSettings().setJavaScriptEnabled(true);
        mWvContent.getSettings().setSupportZoom(true);
        // Page text is drawn at 150 percent of its normal size.
        mWvContent.getSettings().setTextZoom(150);
        mWvContent.getSettings().setPluginState(WebSettings.PluginState.ON);
        // This second cache-mode call replaces the LOAD_DEFAULT set above, so the page is never
        // served from cache.
        mWvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWvContent.getSettings().setLoadWithOverviewMode(true);
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true consumes every navigation, so tapping a link keeps the current
                // page instead of loading the target.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The header shows the document's own title, so it changes with whatever page
                // finished loading.
                mTvTitle.setText(view.getTitle());
                closeProgressDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                closeProgressDialog();
                if (request.isForMainFrame()) {
                    mError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时不加载网页
            }
        });
        mWvContent.setWebChromeClient(new WebChromeClient());
        mWvContent.loadUrl("https://service.example/hwpad/service.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWvContent.stopLoading();
        mWvContent.removeAllViews();
        mWvContent.setWebViewClient(null);
        mWvContent.clearCache(false);
        mWvContent.clearView();
        mWvContent.clearFormData();
        mWvContent.clearHistory();
        mWvContent.clearMatches();
        mWvContent.clearSslPreferences();
        mWvContent.freeMemory();
        // The cast assumes the WebView's parent in activity_privacy is a RelativeLayout; detaching
        // it before destroy() keeps the view tree from holding a destroyed WebView.
        RelativeLayout mRLParent = (RelativeLayout) mWvContent.getParent();
        mRLParent.removeView(mWvContent);

        mWvContent.destroy();
        // Dropping the field releases the activity's reference once the WebView is destroyed.
        mWvContent = null;
    }
}
