/*
 * Shows an about screen with the installed version name and four actions. Back closes the screen,
 * the privacy row opens PrivacyActivity, the chat row fires a view intent for a chat link, and the
 * reject row opens a full-screen RejectDialog. Confirming that dialog passes false to
 * SharedPreferencesUtils.neverShowStatePage and then asks the application to exit. The activity
 * joins BaseApplication's activity queue in onCreate and leaves it in onDestroy, so those two
 * calls must stay paired.
 */
package com.evvator.apps.mobile.bevafamilyedu.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseActivity;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;
import com.evvator.apps.mobile.bevafamilyedu.ui.RejectDialog;
import com.evvator.apps.mobile.bevafamilyedu.utils.SharedPreferencesUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.ToastUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvVersion;
    private ImageView mIvBack;
    private RelativeLayout mRlPrivacy;
    private RelativeLayout mRlQQ;
    private RelativeLayout mRlReject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        BaseApplication.addToActivityQueue(this);
        mIvBack = (ImageView) findViewById(R.id.iv_back_about_btn);
        mIvBack.setOnClickListener(this);
        mTvVersion = (TextView) findViewById(R.id.tv_about_version);
        // Fallback shown only when the package manager cannot find this package; otherwise it is
        // replaced by the installed versionName.
        String version = "1.0.0";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mTvVersion.setText("版本号:" + version);
        mRlPrivacy = (RelativeLayout) findViewById(R.id.rl_about_privacy);
        mRlPrivacy.setOnClickListener(this);
        mRlReject = (RelativeLayout) findViewById(R.id.rl_about_reject);
        mRlReject.setOnClickListener(this);
        mRlQQ = (RelativeLayout) findViewById(R.id.rl_about_qq);
        mRlQQ.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.removeFromActivityQueue(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_about_btn:
                finish();
                break;
            case R.id.rl_about_privacy:
                Intent intent = new Intent(this, PrivacyActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_about_reject:
                showRejectDialog();
                break;
            case R.id.rl_about_qq:
                // Any failure to start the intent, such as no installed app handling the mqqwpa
                // scheme (ActivityNotFoundException), is caught and shown as a toast instead of
                // crashing the screen.
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
                    Intent item = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(item);
                } catch (Exception e) {
                    ToastUtils.show("请安装QQ后重试");
                }
                break;
        }
    }

    private void showRejectDialog() {
        final RejectDialog rejectDialog = new RejectDialog(this);
        rejectDialog.setOnBtnClickListener(new RejectDialog.OnDialogBtnClickListener() {
            // Cancel only dismisses the dialog; nothing is stored and the app keeps running.
            @Override
            public void onCancelClick() {
                if (rejectDialog.isShowing()) {
                    rejectDialog.dismiss();
                }
            }

            // Confirm dismisses the dialog first, then stores false through neverShowStatePage,
            // then asks the application to exit.
            @Override
            public void onConfirmClick() {
                if (rejectDialog.isShowing()) {
                    rejectDialog.dismiss();
                }
                SharedPreferencesUtils.neverShowStatePage(false);
                BaseApplication.getInstance().exitApp();
            }
        });
        // Not cancelable, so neither back nor an outside touch can close it; only the two buttons
        // end it.
        rejectDialog.setCancelable(false);
        rejectDialog.show();
        // Window attributes are changed after show(): the decor padding is zeroed and width and
        // height are set to MATCH_PARENT, so the dialog covers the whole screen.
        Window win = rejectDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }
}
