/*
 * Loads the album categories for one type id and shows them as a left navigation list, with the
 * selected category's content in a fragment on the right. onCreate reads type_id from the intent,
 * binds the views and calls checkNetwork, and the onLoad hook posts a signed request. On success,
 * NavAdapter and mNavListBeans get the same list and the first entry is shown. Tapping a row marks
 * it selected and swaps in a new ClassificationFrag for that index. onError or a failed request
 * reveals the error view, whose reload button runs checkNetwork again.
 */
package com.evvator.apps.mobile.bevafamilyedu.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.beva.commonlib.request.FProtocol;
import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.adapter.NavAdapter;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseActivity;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;
import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.ClassifyInfoBean;
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.fragment.ClassificationFrag;
import com.evvator.apps.mobile.bevafamilyedu.log.Logger;
import com.evvator.apps.mobile.bevafamilyedu.utils.SignUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SystemUtils;
import com.evvator.apps.mobile.umenglib.AnalyticsManager;

import java.util.HashMap;
import java.util.List;

/**
 * 分类
 */

public class ClassificationActivity extends BaseActivity {

    /**
     * Bundle key under which setFragment passes the selected AlbumBean to ClassificationFrag; a
     * fragment reading its arguments has to use this key.
     */
    public static final String CONTENT_TYPE = "content";
    /**
     * Request code that success matches to route the category response.
     */
    private static final int REQUEST_NAV_DATA = 1;
    private ImageView mBackBtn;
    private ListView mNavListView;
    private RelativeLayout mRlytErrorView;
    private Button mBtnReload;
    private NavAdapter navAdapter;
    /**
     * Same list that is handed to navAdapter, so a row position is also an index here; null until
     * the first successful response.
     */
    private List<AlbumBean> mNavListBeans;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private ClassificationFrag mItemFragment;
    /**
     * Sent as the cat parameter; 0 when the intent carries no type_id extra.
     */
    private int typeId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.addToActivityQueue(this);
        setContentView(R.layout.activity_classification);
        typeId = getIntent().getIntExtra("type_id", 0);
        findViewById();
        setListeners();
        checkNetwork(this);
    }


    private void findViewById() {
        mRlytErrorView = (RelativeLayout) findViewById(R.id.rlyt_classify_error);
        // The reload button is looked up inside the error layout, which starts hidden.
        mBtnReload = (Button) mRlytErrorView.findViewById(R.id.btn_reload);
        mRlytErrorView.setVisibility(View.GONE);
        mBackBtn = (ImageView) findViewById(R.id.iv_back_classify_btn);
        mNavListView = (ListView) findViewById(R.id.classify_nav_list_view);
        navAdapter = new NavAdapter(this);
        mNavListView.setAdapter(navAdapter);
    }

    /**
     * Takes a View visibility constant; every switch to VISIBLE also logs the reload-page
     * analytics event, so showing the view twice logs the event twice.
     */
    private void changeErrorViewStatus(int viewStatus) {
        if (mRlytErrorView != null) {
            mRlytErrorView.setVisibility(viewStatus);
            if (viewStatus == View.VISIBLE) {
                AnalyticsManager.onEvent(this, "beva_huawei_pad_app_reload_page_event_v1");
            }
        }
    }

    private void setListeners() {
        mBtnReload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reload reruns the same checkNetwork path that onCreate uses, and also logs a
                // click event.
                checkNetwork(ClassificationActivity.this);
                AnalyticsManager.onEvent(ClassificationActivity.this, "beva_huawei_pad_app_reload_click_event_v1");
            }
        });
        mNavListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Logger.i(TAG, "onItemClick====" + position);
                // Selection is updated before the fragment swap, so the highlighted row matches
                // the content shown.
                navAdapter.setSelected(position);
                setFragment(position);
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setFragment(int index) {
        Logger.i(TAG, "setFragment");
        // The FragmentManager is fetched once and reused. Each call still starts a fresh
        // transaction, because a committed transaction cannot be committed again.
        if (fm == null) {
            fm = getSupportFragmentManager();
        }
        ft = fm.beginTransaction();
        // A new fragment instance is made per selection, and replace removes the previous one from
        // right_containter_view.
        mItemFragment = new ClassificationFrag();
        Bundle args = new Bundle();
        AlbumBean bean = mNavListBeans.get(index);
        args.putSerializable(CONTENT_TYPE, bean);
        mItemFragment.setArguments(args);
        ft.replace(R.id.right_containter_view, mItemFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, for
        // example when a response arrives after the activity has gone to the background.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        loadNavData();
    }

    @Override
    protected void onError() {
        super.onError();
        changeErrorViewStatus(View.VISIBLE);
    }

    private void loadNavData() {
        // Hides any earlier error view and shows the progress dialog; success and fail both close
        // the dialog.
        changeErrorViewStatus(View.GONE);
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        // With typeId 0, the body is cat=0, nonce=current seconds, devcode, platform=3, and then
        // sign.
        params.put("cat", String.valueOf(typeId));
        params.put("nonce", SystemUtils.getSystemTimeSeconds());
        params.put("devcode", Constant.DEVCODE);
        params.put("platform", String.valueOf(3));
        // The signature is computed over the four parameters before sign itself is added, so it
        // never covers its own value.
        String sign = SignUtils.getSign(params);//签名
        params.put("sign", sign);
        getNewTaskBuilder()
                .setDataAccessMode(FProtocol.NetDataProtocol.DataMode.DATA_FROM_NET)
                .setMethod(FProtocol.HttpMethod.POST)
                .setPath("https://api.example/hwpad/v1/category/album")
                .setPostParameters(params)
                .setRequestCode(REQUEST_NAV_DATA).build().execute();
    }


    @Override
    public void success(int requestCode, String responseStr) {
        super.success(requestCode, responseStr);
        closeProgressDialog();
        switch (requestCode) {
            case REQUEST_NAV_DATA:
                ClassifyInfoBean bean = parseData(responseStr, ClassifyInfoBean.class);
                // Only a parsed bean with errorCode 0 and a non-empty album list updates the list.
                // Otherwise the progress dialog closes, but neither new content nor the error view
                // appears.
                if (bean != null && bean.getErrorCode() == 0 && bean.getData() != null
                        && bean.getData().getAlbums() != null && !bean.getData().getAlbums().isEmpty()) {
                    mNavListBeans = bean.getData().getAlbums();
                    navAdapter.setNavList(mNavListBeans);
                    // Opens the first category right away, so the right pane is filled without a
                    // tap.
                    setFragment(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(int requestCode, FProtocol.NetDataProtocol.ResponseStatus status, String desc) {
        super.fail(requestCode, status, desc);
        // Any network failure, for any request code, shows the error view, whose reload button
        // starts the load again.
        changeErrorViewStatus(View.VISIBLE);
        closeProgressDialog();

    }

    @Override
    protected void onDestroy() {
        // Leaves the activity queue before the base teardown, pairing with the add in onCreate.
        BaseApplication.removeFromActivityQueue(this);
        super.onDestroy();
    }
}
