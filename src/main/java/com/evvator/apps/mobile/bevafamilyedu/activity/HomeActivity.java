/*
 * Runs the home screen: a one-time statement dialog and, on API 23 and above, a runtime permission
 * request gate startup, and each of those paths ends in the same trio of application init, local
 * init and an analytics activation event. The inherited onLoad, onError and onLogin hooks fetch
 * categories, update info and paid albums through signed POST requests whose responses come back
 * to success and fail, keyed by request code. Sign-in runs through an HMS HuaweiApiClient, with
 * login, onConnected, onConnectionFailed and onActivityResult passing control among each other.
 * saveUserInfo stores the account in Constant.mUserInstance, which the login icon, the paid-albums
 * button and the album sync all read.
 */
package com.evvator.apps.mobile.bevafamilyedu.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beva.commonlib.request.FProtocol;
import com.beva.commonlib.utils.LogUtil;
import com.google.gson.Gson;
import com.hianalytics.android.v1.HiAnalytics;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.adapter.HistoryRecycleAdapter;
import com.evvator.apps.mobile.bevafamilyedu.adapter.HomeTabAdapter;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseActivity;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;
import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.CommonDialogInfo;
import com.evvator.apps.mobile.bevafamilyedu.bean.HomeItemBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.HomeItemInfoBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.PayedAlbumInfoBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.UpdateBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.UpdateInfoBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.UserInfoBean;
import com.evvator.apps.mobile.bevafamilyedu.commonlib.ExecutorTaskBuilder;
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.db.DBManager;
import com.evvator.apps.mobile.bevafamilyedu.log.Logger;
import com.evvator.apps.mobile.bevafamilyedu.payedalbum.db.PayedAlbumDbManager;
import com.evvator.apps.mobile.bevafamilyedu.ui.BevaCommonDialog;
import com.evvator.apps.mobile.bevafamilyedu.ui.BevaUpdateDialog;
import com.evvator.apps.mobile.bevafamilyedu.ui.CommonAlertDialog;
import com.evvator.apps.mobile.bevafamilyedu.ui.StateDialog;
import com.evvator.apps.mobile.bevafamilyedu.ui.VideoClickManger;
import com.evvator.apps.mobile.bevafamilyedu.utils.CurrentAppInfoUtil;
import com.evvator.apps.mobile.bevafamilyedu.utils.HAUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.NetworkUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SharedPreferencesUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SignUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SystemUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.ToastUtils;
import com.evvator.apps.mobile.umenglib.AnalyticsManager;
import com.ta.utdid2.device.UTDevice;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener, HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    /**
     * The same list object is handed to HomeTabAdapter in findViewById; success adds category
     * items to it and then calls notifyDataSetChanged, and the tab click listener indexes it by
     * adapter position, so it must never be replaced by a new list.
     */
    private List<HomeItemBean> mHomeItemBeans;
    private RecyclerView mRecyclerHomeTab;
    private HomeTabAdapter mTabAdapter;
    private RelativeLayout mRlytErrorView;
    private Button mBtnReload;
    private RelativeLayout mRlytContent;
    /**
     * Request codes for the three network calls; success and fail switch on them to tell the
     * category, paid-album and update responses apart, so they must stay distinct from each other.
     */
    private static final int REQUEST_HOME_CATEGORY = 1;
    private static final int REQUEST_PAYEDALBUM_DATA = 2;
    private static final int REQUEST_UPDATE_DATA = 3;
    /**
     * The eight %s slots are filled in order by reportHiAnalytics, with the last one always given
     * an empty string; values go in unquoted, so the result only looks like JSON and is not parsed
     * as such here.
     */
    private static final String ACTIVE_EVENT_FORMAT = "{appName:%s,pkgName:%s,versionCode:%s,channel:%s,MCC:%s,MNC:%s,userIdA:%s,userIdB:%s}";
    private static final String ACTIVE_KEY = "1";
    /**
     * Time of the last accepted click in onClick; starting at 0 means the first click always
     * passes the 500 ms check, because the current time in milliseconds is far larger.
     */
    private long mLastClickTime = 0;
    /**
     * Loaded from the database in onResume only once permissions are not needed, so it can still
     * be null; the play-history button checks for null and empty before using it.
     */
    private ArrayList<AlbumBean> mHistories;
    private ImageView mPlayHistoryIV;
    //播放记录列表是否显示
    private boolean isHistoryVisible = false;
    private ImageView mPaymentIV;
    private RecyclerView mHistoryLV;
    private HistoryRecycleAdapter mAdapter;
    private ImageView mIvLogin;
    private ImageView mIvConfig;
    private ImageView mBackBtn;
    /**
     * Mirrors the checkbox in the statement dialog: onChooseClick flips it and onConfirmClick
     * stores it through SharedPreferencesUtils.
     */
    private boolean neverShowState = false;
    /**
     * Created by initHuaweiClient, so it stays null until init runs after the statement dialog and
     * the permission step have both passed.
     */
    private HuaweiApiClient client;
    /**
     * Set when login finds the client disconnected and has to connect first; onConnectionFailed
     * only starts the HMS error resolution while this is true, so a failed automatic connect does
     * not pop up UI.
     */
    private boolean logOnManually = false;
    /**
     * Set only in the permission success callback and never stored, so a new instance on API 23
     * and above starts false and goes through requestPermission again.
     */
    private boolean hasPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        BaseApplication.addToActivityQueue(this);
        findViewById();
        setListeners();
        // The dialog appears only when both flags are true; showStateDialog clears
        // BaseApplication.showState, so a second HomeActivity created in the same process skips it
        // even if the stored preference still asks for it.
        if (BaseApplication.showState && SharedPreferencesUtils.showStatePage()) {
            //声明对话框
            showStateDialog();
        } else {
            if (needRequestPermission()) {
                requestPermission();
            } else {
                BaseApplication.getInstance().init();
                init();
                reportHiAnalytics();
            }
        }
    }

    /**
     * setDevcode runs before checkNetwork so that Constant.DEVCODE is already filled when the
     * later signed requests put it in their devcode parameter; the client is built here but only
     * connects later, in onLogin or login.
     */
    private void init() {
        initHuaweiClient();
        setDevcode();
        checkNetwork(this);
    }

    /**
     * Fills the shared device code only when it is null or empty, so a value set earlier in the
     * process is kept.
     */
    private void setDevcode() {
        if (TextUtils.isEmpty(Constant.DEVCODE)) {
            Constant.DEVCODE = UTDevice.getUtdid(BaseApplication.getContext());
        }
    }

    /**
     * Collapses the play-history list whenever the screen is no longer visible, so coming back
     * never finds it left open.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideHistory();
    }

    /**
     * Flips the flag only while the list is showing, which keeps isHistoryVisible in step with the
     * view; calling it when the list is already hidden does nothing.
     */
    private void hideHistory() {
        if (isHistoryVisible) {
            isHistoryVisible = !isHistoryVisible;
            mHistoryLV.setVisibility(View.GONE);
        }
    }

    /**
     * requestUid asks the sign-in for the uid that saveUserInfo later copies from SignInHuaweiId.
     * The activity is registered for both connection callbacks, so the outcome of any connect
     * arrives in onConnected or onConnectionFailed; build alone does not connect.
     */
    private void initHuaweiClient() {
        //配置请求授权的参数
        HuaweiIdSignInOptions mHuaweiIdSignInOptions = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN)
                .requestUid()
                .build();
        client = new HuaweiApiClient.Builder(this)
                .addApi(HuaweiId.SIGN_IN_API, mHuaweiIdSignInOptions)
                .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * Fills ACTIVE_EVENT_FORMAT from the HAUtils getters and the analytics channel, records it
     * under ACTIVE_KEY, and then calls onReport right away to push the recorded event.
     */
    private void reportHiAnalytics() {
        String event = String.format(ACTIVE_EVENT_FORMAT, HAUtils.getAppName(HomeActivity.this), HAUtils.getPackageName(HomeActivity.this), HAUtils.getVersion(HomeActivity.this), AnalyticsManager.getChannel(), HAUtils.getMcc(HomeActivity.this), HAUtils.getMnc(HomeActivity.this), HAUtils.getIMEIFromSys(HomeActivity.this), "");
        HiAnalytics.onEvent(HomeActivity.this, ACTIVE_KEY, event);
        HiAnalytics.onReport(HomeActivity.this);
    }

    /**
     * This no-argument overload only gathers views; the calls inside that pass an id resolve to
     * Activity.findViewById. The reload button is looked up inside the error layout, and the
     * three-column grid gets its spacing later, in onWindowFocusChanged, once sizes can be
     * measured.
     */
    private void findViewById() {
        mIvLogin = (ImageView) findViewById(R.id.iv_home_login);
        mIvConfig = (ImageView) findViewById(R.id.iv_home_config);
        mRlytErrorView = (RelativeLayout) findViewById(R.id.rlyt_home_error);
        mBtnReload = (Button) mRlytErrorView.findViewById(R.id.btn_reload);
        mBackBtn = (ImageView) findViewById(R.id.iv_home_back_btn);
        mRlytErrorView.setVisibility(View.GONE);
        mPlayHistoryIV = (ImageView) findViewById(R.id.iv_home_play_history);
        mPaymentIV = (ImageView) findViewById(R.id.iv_home_payment);
        mHistoryLV = (RecyclerView) findViewById(R.id.home_history_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHistoryLV.setLayoutManager(linearLayoutManager);
        mAdapter = new HistoryRecycleAdapter();
        mHistoryLV.setAdapter(mAdapter);
        mRlytContent = (RelativeLayout) findViewById(R.id.rlyt_home_content);
        mRecyclerHomeTab = (RecyclerView) findViewById(R.id.recycler_home_tab);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerHomeTab.setLayoutManager(layoutManager);
        mHomeItemBeans = new ArrayList<>();
        mTabAdapter = new HomeTabAdapter(this, mHomeItemBeans);
        mRecyclerHomeTab.setAdapter(mTabAdapter);
    }

    /**
     * The five views registered here share the debounced onClick, while the back button gets its
     * own listener, which skips both the 500 ms check and the permission gate.
     */
    private void setListeners() {
        mBtnReload.setOnClickListener(this);
        mIvLogin.setOnClickListener(this);
        mIvConfig.setOnClickListener(this);
        mPlayHistoryIV.setOnClickListener(this);
        mPaymentIV.setOnClickListener(this);
        mAdapter.setOnHistoryItemClickLitener(new HistoryRecycleAdapter.OnHistoryItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                mHistoryLV.setVisibility(View.GONE);
                isHistoryVisible = !isHistoryVisible;
                VideoClickManger.getInstance().videoClick(0, mHistories.get(position), HomeActivity.this);
                HashMap<String, String> mHashMap = new HashMap<>();
                mHashMap.put("beva_huawei_pad_app_album_click_v1", mHistories.get(position).getName());
                AnalyticsManager.onEvent(HomeActivity.this, "beva_huawei_pad_app_play_record_item_click_v1", mHashMap);
            }

        });
        mTabAdapter.setOnHomeTabItemClickListener(new HomeTabAdapter.OnHomeTabItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is passed on as type_index alongside the category id.
                startClassiActivity(mHomeItemBeans.get(position), position);
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHistory();
                showExitDialog();
            }
        });
        // INVISIBLE rather than GONE keeps the payment button's space in the layout when
        // Constant.FLAG is false, so the other header buttons do not shift.
        if (Constant.FLAG) {
            mPaymentIV.setVisibility(View.VISIBLE);
        } else {
            mPaymentIV.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Clicks that land less than 500 ms after the last accepted one are dropped without moving
     * mLastClickTime: with a click accepted at 1000, one at 1300 is ignored and one at 1500 is
     * accepted. While permissions are still needed, any click asks for them again instead of
     * acting.
     */
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long detTime = currentTime - mLastClickTime;
        if (detTime >= 500) {
            mLastClickTime = currentTime;
            if (needRequestPermission()) {
                requestPermission();
            } else {
                switch (v.getId()) {
                    case R.id.iv_home_config:
                        Intent intent = new Intent(this, AboutActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.iv_home_payment:
                        hideHistory();
                        // A logged-out user only gets a toast and a login-prompt event, but the
                        // purchased-button event below is logged on both branches.
                        if (Constant.mUserInstance == null) {
                            ToastUtils.show("您还没有登录哦,登录后才能查看购买的专辑哟~");
                            //事件
                            HashMap<String, String> mBuyMap = new HashMap<>();
                            mBuyMap.put("beva_huawei_pad_app_pay_click_v1", "beva_huawei_pad_app_buy_login_toast_pop_event_v1");
                            AnalyticsManager.onEvent(this, "beva_huawei_pad_app_login_toast_pop_event_v1", mBuyMap);
                        } else {
                            Intent mIntent = new Intent(this, PayAlbumActivity.class);
                            startActivity(mIntent);
                        }
                        AnalyticsManager.onEvent(this, "beva_huawei_pad_app_purchased_btn_click_event_v1");
                        break;
                    case R.id.iv_home_login:
                        hideHistory();
                        handleLoginClick();
                        break;
                    case R.id.iv_home_play_history:
                        AnalyticsManager.onEvent(this, "beva_huawei_pad_app_play_record_btn_click_v1");
                        // The list toggles only when there is history; each time it opens, the
                        // adapter gets the current mHistories, which onResume may have reloaded.
                        if (mHistories != null && mHistories.size() > 0) {
                            isHistoryVisible = !isHistoryVisible;
                            if (isHistoryVisible) {
                                mAdapter.setData(mHistories);
                                mHistoryLV.setVisibility(View.VISIBLE);
                            } else {
                                mHistoryLV.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.show(getString(R.string.no_history_info));
                        }
                        break;
                    // Goes down the same checkNetwork path that init uses at startup.
                    case R.id.btn_reload:
                        hideHistory();
                        checkNetwork(this);
                        AnalyticsManager.onEvent(this, "beva_huawei_pad_app_reload_click_event_v1");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * One button serves both actions: with no user in Constant.mUserInstance it starts login,
     * otherwise it asks to confirm logout.
     */
    private void handleLoginClick() {
        Logger.i(TAG, "handlLoginClick");
        if (Constant.mUserInstance == null) {
            //没有登录
            AnalyticsManager.onEvent(this, "beva_huawei_pad_app_login_click_v1");
            login();
        } else {
            //已登陆
            AnalyticsManager.onEvent(this, "beva_huawei_pad_app_logout_click_v1");
            showLogoutDlg();
        }
    }

    /**
     * Cancel closes the activity, while confirm stores the checkbox choice and continues exactly
     * as onCreate would have without the dialog. setCancelable(false) keeps back and outside taps
     * from dismissing it.
     */
    private void showStateDialog() {
        final StateDialog stateDialog = new StateDialog(this);
        stateDialog.setOnBtnClickListener(new StateDialog.OnDialogBtnClickListener() {
            @Override
            public void onCancelClick() {
                if (stateDialog != null && stateDialog.isShowing()) {
                    HomeActivity.this.finish();
                }
            }

            @Override
            public void onConfirmClick() {
                if (stateDialog != null && stateDialog.isShowing()) {
                    stateDialog.dismiss();
                }
                SharedPreferencesUtils.neverShowStatePage(neverShowState);
                if (needRequestPermission()) {
                    requestPermission();
                } else {
                    BaseApplication.getInstance().init();
                    init();
                    reportHiAnalytics();
                }
            }

            @Override
            public void onChooseClick() {
                neverShowState = !neverShowState;
                stateDialog.chooseNs(neverShowState);
            }
        });
        stateDialog.setCancelable(false);
        // Cleared before showing, so the dialog appears at most once per process, whatever the
        // user then picks.
        BaseApplication.showState = false;
        stateDialog.show();
        // The window is adjusted after show; zero decor padding together with MATCH_PARENT width
        // and height makes the dialog cover the whole screen.
        Window win = stateDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);

//设置窗口宽度为充满全屏
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为充满全屏
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        //将属性设置给窗体
        win.setAttributes(lp);
    }

    /**
     * Asks for phone-state and external-storage write access, plus storage read on JELLY_BEAN and
     * later, where that permission constant exists. REQUEST_PERMISSION tags the request for
     * AndPermission; the outcome arrives in the callback's onSucceed or onFailed.
     */
    private void requestPermission() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        AndPermission.with(this).requestCode(REQUEST_PERMISSION).permission(permissionList.toArray(new String[0])).rationale(new RationaleListener() {
            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                CommonAlertDialog dialog = new CommonAlertDialog(HomeActivity.this);
                dialog.setTitle(R.string.permission_title_permission_rationale);
                dialog.setMessage(getString(R.string.permission_message_permission_rationale));
                // The positive button resumes the paused request so the system prompt appears
                // again.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.permission_resume), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 再次尝试申请
                        if (rationale != null) {
                            rationale.resume();
                        }
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.permission_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Showing the error view leaves the user a way back: its reload button
                        // goes through onClick, whose permission gate calls requestPermission
                        // again.
                        changeErrorViewStatus(View.VISIBLE);
                    }
                });
                dialog.show();
            }
        }).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // 1. 走到这里说明全部申请成功。
                hasPermission = true;
                BaseApplication.getInstance().init();
                init();
                reportHiAnalytics();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // When a permission is permanently denied, the system prompt will not show again,
                // so the only way forward is the app's settings page.
                if (AndPermission.hasAlwaysDeniedPermission(HomeActivity.this, deniedPermissions)) {
                    // 1. 会进到这里，说明有权限申请失败，再次弹窗告诉用户权限被禁止了。
                    CommonAlertDialog dialog = new CommonAlertDialog(HomeActivity.this);
                    dialog.setTitle(R.string.permission_title_permission_failed);
                    dialog.setMessage(getString(R.string.permission_message_permission_failed));
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.permission_setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The action string is the platform's app-details settings screen,
                                // and the package URI selects this app; the try/catch keeps a
                                // device with no matching screen from crashing here.
                                final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                final Uri uri = Uri.fromParts("package", HomeActivity.this.getPackageName(), null);
                                intent.setData(uri);
                                // Returning from settings lands in onActivityResult under
                                // REQUEST_SETTING, which calls requestPermission again whatever
                                // the result code.
                                startActivityForResult(intent, REQUEST_SETTING);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.permission_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            changeErrorViewStatus(View.VISIBLE);
                        }
                    });
                    dialog.show();
                } else {
                    changeErrorViewStatus(View.VISIBLE);
                }
            }
        }).start();
    }

    /**
     * Guards onWindowFocusChanged, which fires on every focus change, so the grid decoration and
     * history margin are applied only once.
     */
    private boolean hasAddDecoration = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasAddDecoration) {
            // Free width left after three items of y130 width, split into six parts. With a 1920
            // px screen and 400 px items: (1920 − 1200) / 6 = 120.
            final int spacing = (SystemUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.y130) * 3) / 6;
            mRecyclerHomeTab.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Free height of the content area after two rows of x120 height, with a third
                    // of it plus 10 px put below each item. With a 1000 px area and 300 px items,
                    // h = 400 and bottom = 133 + 10 = 143. The height is read on each call, when
                    // layout is done.
                    int h = (mRlytContent.getHeight() - getResources().getDimensionPixelSize(R.dimen.x120) * 2);
                    outRect.bottom = (h / 3) + 10;
                    int itemPosition = parent.getChildAdapterPosition(view);
                    // Column index from the position; the 3 must match the span count given to the
                    // GridLayoutManager in findViewById.
                    int column = itemPosition % 3;
                    boolean includeEdge = true;
                    if (includeEdge) {
                        // With spacing 120, columns 0, 1, 2 get left/right offsets of 120/40,
                        // 80/80 and 40/120, so each gap between items is 120. Adding the 120
                        // padding on each side gives 3×400 + 480 + 240 = 1920, exactly the screen
                        // width.
                        outRect.left = spacing - column * spacing / 3;
                        outRect.right = (column + 1) * spacing / 3;
                    } else {
                        outRect.left = column * spacing / 3;
                        outRect.right = spacing - (column + 1) * spacing / 3;
                    }
                }
            }, 0);
            // Outer padding of one spacing unit on each side, which together with the item offsets
            // above fills the row.
            mRecyclerHomeTab.setPadding(spacing, 0, spacing, 0);
            RelativeLayout.LayoutParams mRlp = (RelativeLayout.LayoutParams) mHistoryLV.getLayoutParams();
            int mHistoryW = getResources().getDimensionPixelSize(R.dimen.y115);
            int mTabBottom = getResources().getDimensionPixelSize(R.dimen.y41);
            int mHistoryBottom = getResources().getDimensionPixelSize(R.dimen.y8);
            // A right margin plus half the list width puts the list's centre that far from the
            // parent's right edge, so the centre sits at y41×4 + y8 − y41/2. With 80, 16 and 230
            // px: 320 + 16 − 40 − 115 = 181.
            mRlp.rightMargin = mTabBottom * 4 + mHistoryBottom - mTabBottom / 2 - mHistoryW / 2;
            hasAddDecoration = true;
        }
    }

    /**
     * API 22 and below grant permissions at install, so nothing is asked there; on 23 and above it
     * is true until the current instance's permission request succeeds.
     */
    private boolean needRequestPermission() {
        if (Build.VERSION.SDK_INT <= 22 || hasPermission) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Confirming dismisses the dialog and then signs out; cancel only dismisses it.
     */
    private void showLogoutDlg() {
        CommonDialogInfo mInfo = new CommonDialogInfo();
        mInfo.leftBtnText = "取消";
        mInfo.rightBtnText = "退出登录";
        mInfo.bodyText = "账号退出后，已购买的专辑将不能观看哦~";
        final BevaCommonDialog mLogoutDialog = new BevaCommonDialog(this, mInfo);
        mLogoutDialog.setOnBtnClickListener(new BevaCommonDialog.OnDialogBtnClickListener() {
            @Override
            public void onCancelClick() {
                if (mLogoutDialog != null) {
                    mLogoutDialog.dismiss();
                }
            }

            @Override
            public void onConfirmClick() {
                if (mLogoutDialog != null) {
                    mLogoutDialog.dismiss();
                }
                logout();
            }
        });
        if (mLogoutDialog != null) {
            mLogoutDialog.show();
        }
    }

    /**
     * Sign-out needs a connected client, otherwise it only shows the network toast. On success it
     * clears the stored login through SharedPreferencesUtils; refreshLoginStatus runs on both
     * outcomes and redraws the icon from whatever Constant.mUserInstance then holds.
     */
    private void logout() {
        Logger.i(TAG, "logout");
        if (!client.isConnected()) {
            ToastUtils.show("网络异常,请重试");
        } else {
            PendingResult<SignOutResult> signOutResult = HuaweiId.HuaweiIdApi.signOut(client);
            signOutResult.setResultCallback(new ResultCallback<SignOutResult>() {
                @Override
                public void onResult(SignOutResult signOutResult) {
                    Logger.i(TAG, "SignOutResult===" + signOutResult.getStatus());
                    if (signOutResult.getStatus().isSuccess()) {
                        AnalyticsManager.onEvent(HomeActivity.this, "beva_huawei_pad_app_logout_count_v1");
                        SharedPreferencesUtils.logout();
                        ToastUtils.show("退出登录");
                    } else {
                        ToastUtils.show("网络异常,请重试");
                    }
                    refreshLoginStatus();
                }
            });
        }
    }

    /**
     * The progress dialog shown first is closed on every exit path. With no network it stops at
     * once. With a disconnected client it marks the attempt as manual and connects instead; the
     * retry happens in onConnected, which calls login again only when
     * SharedPreferencesUtils.isFirstLoginSuc() is true.
     */
    private void login() {
        showProgressDialog();
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
            closeProgressDialog();
            ToastUtils.show("网络异常，请检查您的网络");
            return;
        }
        Logger.i(TAG, "login");
        if (!client.isConnected()) {
            closeProgressDialog();
            Logger.w(TAG, "not connected");
            logOnManually = true;
            client.connect();
        } else {
            PendingResult<SignInResult> signReuslt = HuaweiId.HuaweiIdApi.signIn(client);
            Logger.i(TAG, "signReuslt");
            signReuslt.setResultCallback(new ResultCallback<SignInResult>() {
                @Override
                public void onResult(SignInResult signInResult) {
                    Logger.i("login", "SignInResult::::" + signInResult);
                    // A null result and any status code other than 2001 or 2002 both end in the
                    // same account-problem toast.
                    if (signInResult == null) {
                        closeProgressDialog();
                        ToastUtils.show("账号异常,请退出app重新登录");

                    } else if (signInResult.isSuccess()) {
                        closeProgressDialog();
                        AnalyticsManager.onEvent(HomeActivity.this, "beva_huawei_pad_app_huawei_auth_login_v1");
                        SignInHuaweiId huaweiInfo = signInResult.getSignInHuaweiId();
                        saveUserInfo(huaweiInfo);
                        refreshLoginStatus();
                        ToastUtils.show("登录成功");
                    } else {
                        closeProgressDialog();
                        Logger.i(TAG, "onResult, SignInResult-Status: " + signInResult.getStatus().toString());
                        // Status codes 2001 and 2002 each supply an Intent in the result; they are
                        // started under REQUEST_HUAWEI_AUTH and REQUEST_GOTO_HUAWEI_AUTH, and
                        // their outcomes return to onActivityResult.
                        if (signInResult.getStatus().getStatusCode() == 2001) {
                            Intent intent = signInResult.getData();
                            HomeActivity.this.startActivityForResult(intent, REQUEST_HUAWEI_AUTH);
                            AnalyticsManager.onEvent(HomeActivity.this, "beva_huawei_pad_app_huawei_login_v1");
                        } else if (signInResult.getStatus().getStatusCode() == 2002) {
                            AnalyticsManager.onEvent(HomeActivity.this, "beva_huawei_pad_app_go_huawei_auth_v1");
                            Intent intent = signInResult.getData();
                            HomeActivity.this.startActivityForResult(intent, REQUEST_GOTO_HUAWEI_AUTH);
                        } else {
                            ToastUtils.show("账号异常,请退出app重新登录");
                            refreshLoginStatus();
                        }
                    }
                }
            });

        }
    }

    /**
     * A null item starts nothing; otherwise the category id and its grid position go to
     * ClassificationActivity as extras.
     */
    private void startClassiActivity(HomeItemBean homeItemBean, int index) {
        if (homeItemBean != null) {
            Intent mIntent = new Intent(this, ClassificationActivity.class);
            mIntent.putExtra("type_id", homeItemBean.getId());
            mIntent.putExtra("type_index", index);
            startActivity(mIntent);
        }
    }

    //请求成功的回调
    @Override
    public void success(int requestCode, String data) {
        super.success(requestCode, data);
        Logger.i(TAG, "request success requestCode:" + requestCode + ";data:" + data);
        closeProgressDialog();
        switch (requestCode) {
            case REQUEST_HOME_CATEGORY:
                HomeItemInfoBean infoBean = parseData(data, HomeItemInfoBean.class);
                if (infoBean != null && infoBean.getErrorCode() == 0) {
                    if (infoBean.getData() != null) {
                        // Adds the categories to whatever the list already holds rather than
                        // replacing it, then redraws the grid.
                        mHomeItemBeans.addAll(infoBean.getData());
                        mTabAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_PAYEDALBUM_DATA:
                PayedAlbumInfoBean albumInfoBean = (PayedAlbumInfoBean) parseData(data, PayedAlbumInfoBean.class);
                if (albumInfoBean != null && albumInfoBean.getErrorCode() == 0) {
                    PayedAlbumDbManager manager = PayedAlbumDbManager.getInstants(BaseApplication.getContext());
                    List<AlbumBean> list = albumInfoBean.getData().getAlbums();
                    // Deleting before inserting makes the local paid-album table hold exactly the
                    // album list from this response.
                    manager.deleteAllPayedAlbum();
                    manager.insertAlbumList2Db(list);
                }
                break;
            case REQUEST_UPDATE_DATA:
                UpdateInfoBean updateInfoBean = parseData(data, UpdateInfoBean.class);
                // Logs either that the update data is empty or its error code and message, before
                // any version check.
                Logger.w(TAG, updateInfoBean == null ? "更新数据为空" : "errorCode:" + updateInfoBean.getErrorCode() + "\nmessage:" + updateInfoBean.getMessage());
                if (updateInfoBean != null && updateInfoBean.getErrorCode() == 0) {
                    if (updateInfoBean.getData() != null) {
                        //比较版本号
                        showUpdateDialog(updateInfoBean.getData());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only a failed category request shows the error view; the update and paid-album requests fail
     * silently apart from the log.
     */
    @Override
    public void fail(int requestCode, FProtocol.NetDataProtocol.ResponseStatus status, String error) {
        super.fail(requestCode, status, error);
        Logger.i(TAG, "request fail requestCode:" + requestCode + ";error:" + error);
        closeProgressDialog();
        switch (requestCode) {
            case REQUEST_HOME_CATEGORY:
                changeErrorViewStatus(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onError() {
        super.onError();
        changeErrorViewStatus(View.VISIBLE);
    }

    /**
     * Connects the client only when init has built it; the result arrives in onConnected or
     * onConnectionFailed. onActivityResult also calls this after a successful HMS resolution.
     */
    @Override
    protected void onLogin() {
        super.onLogin();
        if (client != null) {
            client.connect();
        }
    }

    /**
     * Starts all three requests together; getPayedAlbums does nothing while no user is logged in.
     */
    @Override
    protected void onLoad() {
        super.onLoad();
        loadData();
        loadUpdateData();
        getPayedAlbums();
    }

    /**
     * Hides the error view and shows the progress dialog that success or fail will close. The sign
     * is computed over the other parameters before it is added itself, with nonce taken from
     * SystemUtils.getSystemTimeSeconds and devcode from Constant.DEVCODE.
     */
    private void loadData() {
        changeErrorViewStatus(View.GONE);
        showProgressDialog();
        String mUrl = "https://api.kidsapp.example/hwpad/v1/category/list";
        HashMap<String, String> map = new HashMap<>();
        map.put("nonce", SystemUtils.getSystemTimeSeconds());
        map.put("devcode", Constant.DEVCODE);
        map.put("platform", String.valueOf(3));
        String mSign = SignUtils.getSign(map);
        map.put("sign", mSign);
        getNewTaskBuilder().setPath(mUrl).setMethod(FProtocol.HttpMethod.POST).setDataAccessMode(FProtocol.NetDataProtocol.DataMode.DATA_FROM_NET).setPostParameters(map).setRequestCode(REQUEST_HOME_CATEGORY).build().execute();
    }

    /**
     * The reload-page analytics event is logged only when the error view is being shown, not when
     * it is hidden.
     */
    private void changeErrorViewStatus(int status) {
        if (mRlytErrorView != null) {
            mRlytErrorView.setVisibility(status);
            if (status == View.VISIBLE) {
                AnalyticsManager.onEvent(this, "beva_huawei_pad_app_reload_page_event_v1");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is reread on every resume, so albums played on other screens show up; the read
        // is skipped while permissions are still needed, which leaves the previous value or null.
        if (!needRequestPermission()) {
            mHistories = DBManager.getInstance().getHistoryAlbumList();
        }
        refreshLoginStatus();
    }


    @Override
    protected void onDestroy() {
        // The activity is removed from the application queue and then BaseApplication.exitApp
        // runs, so destroying the home screen also tears down the app.
        super.onDestroy();
        BaseApplication.removeFromActivityQueue(this);
        BaseApplication.getInstance().exitApp();
    }

    /**
     * super is not called, so back never closes the screen directly; it always goes through the
     * exit confirmation.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The home exit event is logged whenever the dialog opens, and a second event only when the
     * user confirms.
     */
    private void showExitDialog() {
        CommonDialogInfo mInfo = new CommonDialogInfo();
        mInfo.leftBtnText = "取消";
        mInfo.rightBtnText = "退出";
        mInfo.bodyText = "是否退出童趣乐园？";
        final BevaCommonDialog mExitDialog = new BevaCommonDialog(this, mInfo);
        mExitDialog.setOnBtnClickListener(new BevaCommonDialog.OnDialogBtnClickListener() {
            @Override
            public void onCancelClick() {
                if (mExitDialog != null) {
                    mExitDialog.dismiss();
                }
            }

            @Override
            public void onConfirmClick() {
                AnalyticsManager.onEvent(HomeActivity.this, "beva_huawei_pad_app_dialog_exist_app_click_v1");
                if (mExitDialog != null) {
                    mExitDialog.dismiss();
                }
                HomeActivity.this.finish();
            }
        });
        if (mExitDialog != null) {
            mExitDialog.show();
        }
        AnalyticsManager.onEvent(this, "beva_huawei_pad_app_home_exist_app_click_v1");
    }

    /**
     * Clears the manual flag and signs in automatically only for users who have logged in
     * successfully before, a flag saveUserInfo sets on the first successful sign-in.
     */
    @Override
    public void onConnected() {
        LogUtil.w(TAG, "onConnected");
        logOnManually = false;
        if (SharedPreferencesUtils.isFirstLoginSuc()) {
            login();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.i(TAG, "onConnectionFailed====" + connectionResult);
        // Error code 7 only shows the network toast. A user-resolvable code starts the HMS
        // resolution only after a click-driven login, and the flag is cleared first so that one
        // click leads to at most one resolution screen.
        if (connectionResult.getErrorCode() == 7) {
            ToastUtils.show("网络异常，请检查您的网络");
        } else if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
            if (logOnManually) {
                logOnManually = false;
                HuaweiApiAvailability.getInstance().resolveError(this, connectionResult.getErrorCode(), REQUEST_HMS_RESOLVE_ERROR);
            }
        } else if (connectionResult.getErrorCode() == 1) {

        }
    }


    /**
     * Request codes for the HMS resolution screen, the AndPermission request and the app settings
     * screen; the first and last are told apart in onActivityResult along with 1002 and 1003.
     */
    private static final int REQUEST_HMS_RESOLVE_ERROR = 0x04;
    private static final int REQUEST_PERMISSION = 0x05;
    private static final int REQUEST_SETTING = 6;

    /**
     * Sends the app's version code and version name with the usual nonce, devcode, platform and
     * sign; no progress dialog is shown for this request.
     */
    private void loadUpdateData() {
        String mUrl = "https://api.kidsapp.example/hwpad/v1/info/update";
        HashMap<String, String> map = new HashMap<>();
        //客户端应用版本号
        map.put("vcode", String.valueOf(CurrentAppInfoUtil.getVersionCode(this)));
        //客户端应用版本
        map.put("version", CurrentAppInfoUtil.getVerionName(this));
        map.put("nonce", SystemUtils.getSystemTimeSeconds());
        map.put("devcode", Constant.DEVCODE);
        map.put("platform", String.valueOf(3));
        String mSignMD5 = SignUtils.getSign(map);
        map.put("sign", mSignMD5);
        getNewTaskBuilder().setPath(mUrl).setMethod(FProtocol.HttpMethod.POST).setDataAccessMode(FProtocol.NetDataProtocol.DataMode.DATA_FROM_NET).setPostParameters(map).setRequestCode(REQUEST_UPDATE_DATA).build().execute();

    }

    /**
     * Any failure to parse the remote version as an int, or to read the local package info, ends
     * here without a dialog. The dialog shows only when the local version code is below the target
     * and there is at least one content line.
     */
    private void showUpdateDialog(UpdateBean updateBean) {
        Logger.i(TAG, "showUpdateDialog");
        int versionTarget = 0;
        int versionLocal = 0;
        try {
            versionTarget = Integer.parseInt(updateBean.getVersion());
            Logger.w(TAG, "versionTarget:" + versionTarget);
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionLocal = info.versionCode;
        } catch (Exception e) {
            return;
        }
        if (versionLocal >= versionTarget || updateBean.getContent() == null || updateBean.getContent().size() <= 0) {
            return;
        }
        // Only the exact string "Y" makes the update optional: the left button then ignores it,
        // otherwise the left button exits the app and the dialog cannot be cancelled.
        final boolean isCancelAble = "Y".equals(updateBean.getIgnore());
        CommonDialogInfo info = new CommonDialogInfo();
        if (isCancelAble) {//true表示可以取消，false表示不能取消
            info.leftBtnText = "忽略此版本";
        } else {
            info.leftBtnText = "退出APP";
        }
        info.rightBtnText = "立即更新";
        if (updateBean.getContent() != null && updateBean.getContent().size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < updateBean.getContent().size(); i++) {
                // Numbers the lines from 1, so two content entries give "1.first\n2.second\n" as
                // the body.
                sb.append(i + 1).append(".").append(updateBean.getContent().get(i)).append("\n");
            }
            info.bodyText = sb.toString();
        }
        final BevaUpdateDialog dialog = new BevaUpdateDialog(this, info);
        dialog.setOnBtnClickListener(new BevaUpdateDialog.OnDialogBtnClickListener() {
            public void onCancelClick() {
                dialog.dismiss();
                // For a forced update, declining closes the activity as well as the dialog.
                if (!isCancelAble) {
                    HomeActivity.this.finish();
                }
            }

            public void onConfirmClick() {
                // If the store package named here is installed, its app-detail screen is opened
                // for this app's package through an explicit Intent; otherwise the web download
                // page opens in a browser. The dialog stays open after either choice.
                if (CurrentAppInfoUtil.checkApp(HomeActivity.this, "com.huawei.appmarket")) {
                    Intent intent_hw = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                    intent_hw.setPackage("com.huawei.appmarket");
                    intent_hw.putExtra("APP_PACKAGENAME", CurrentAppInfoUtil.getPackageName(HomeActivity.this));
                    HomeActivity.this.startActivity(intent_hw);
                } else {
                    Uri uri = Uri.parse("http://appstore.huawei.com/dl/C27162");
                    Intent intent_hw = new Intent("android.intent.action.VIEW");
                    intent_hw.setData(uri);
                    HomeActivity.this.startActivity(intent_hw);
                }
            }
        });
        if (!isCancelAble) {
            dialog.setCancelable(false);
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    private static final int REQUEST_HUAWEI_AUTH = 1002;
    private static final int REQUEST_GOTO_HUAWEI_AUTH = 1003;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("login", "onActivityResult::::requestCode::::" + requestCode + "::resultCode:::" + resultCode + "::data::" + data);
        if (requestCode == REQUEST_HUAWEI_AUTH) {
            // 0 is Activity.RESULT_CANCELED, so only a cancelled screen stops here; any other
            // result calls login again.
            if (resultCode == 0) {
                ToastUtils.show("取消登录");
            } else {
                ToastUtils.show("请授权登录");
                login();
            }
        } else if (requestCode == REQUEST_GOTO_HUAWEI_AUTH) {
            // The sign-in result is read from the returned Intent; success stores the account, and
            // the icon is refreshed on both outcomes.
            SignInResult signInResult = HuaweiId.HuaweiIdApi.getSignInResultFromIntent(data);
            if (signInResult.isSuccess()) {
                ToastUtils.show("登录成功");
                AnalyticsManager.onEvent(this, "beva_huawei_pad_app_huawei_auth_login_v1");
                SignInHuaweiId huaweiInfo = signInResult.getSignInHuaweiId();
                saveUserInfo(huaweiInfo);
            } else {
                ToastUtils.show("授权登录失败");
            }
            refreshLoginStatus();
        } else if (requestCode == REQUEST_HMS_RESOLVE_ERROR) {
            if (resultCode == Activity.RESULT_OK) {
                // The resolution result is read from the returned Intent with 0 as the default; 0,
                // 13 and 8 each pick a toast, other values show nothing, and only 0 goes on to
                // reconnect through onLogin.
                int result = data.getIntExtra(EXTRA_RESULT, 0);
                if (result == 0) {
                    ToastUtils.show("安装成功");
                    onLogin();
                } else if (result == 13) {
                    ToastUtils.show("取消安装");
                } else if (result == 8) {
                    ToastUtils.show("安装失败");
                }
            } else {
                ToastUtils.show("解析错误，请重试");
            }
        } else if (requestCode == REQUEST_SETTING) {
            requestPermission();
        }
    }

    /**
     * Extra key holding the result code that the HMS resolution screen returns.
     */
    private static final String EXTRA_RESULT = "intent.extra.RESULT";

    /**
     * A null account changes nothing. Otherwise its fields are copied into a new UserInfoBean that
     * becomes the global Constant.mUserInstance, the first-login flag is set once, and the account
     * is uploaded and its paid albums synced. Callers refresh the login icon themselves.
     */
    private void saveUserInfo(SignInHuaweiId huaweiInfo) {
        if (huaweiInfo != null) {
            Logger.i(TAG, huaweiInfo.toString());
            UserInfoBean userInfo = new UserInfoBean();
            userInfo.setOpenId(huaweiInfo.getOpenId());
            userInfo.setAccessToken(huaweiInfo.getAccessToken());
            userInfo.setDisplayName(huaweiInfo.getDisplayName());
            userInfo.setGender(huaweiInfo.getGender());
            userInfo.setUid(huaweiInfo.getUid());
            userInfo.setPhotoUrl(huaweiInfo.getPhotoUrl());
            userInfo.setStatus(huaweiInfo.getStatus());
            Constant.mUserInstance = userInfo;
            if (!SharedPreferencesUtils.isFirstLoginSuc()) {
                SharedPreferencesUtils.firstLoginSuc();
            }
            uploadUserInfo(userInfo);
            getPayedAlbums();
        }
    }

    /**
     * Gson serialises the whole bean into the userinfo parameter. The request is built with a
     * fresh ExecutorTaskBuilder and a null callback instead of getNewTaskBuilder, so no response
     * reaches success or fail.
     */
    private void uploadUserInfo(UserInfoBean userInfo) {
        HashMap<String, String> mMap = new HashMap<>();
        Gson gson = new Gson();
        String userInfoJson = gson.toJson(userInfo);
        mMap.put("userinfo", userInfoJson);
        mMap.put("version", "1");
        mMap.put("nonce", SystemUtils.getSystemTimeSeconds());
        mMap.put("devcode", Constant.DEVCODE);
        mMap.put("platform", String.valueOf(3));
        String mSignMD5 = SignUtils.getSign(mMap);
        mMap.put("sign", mSignMD5);
        new ExecutorTaskBuilder(BaseApplication.getContext())
                .setPostParameters(mMap)
                .setCallBack(null)
                .setDataAccessMode(FProtocol.NetDataProtocol.DataMode.DATA_FROM_NET)
                .setMethod(FProtocol.HttpMethod.POST)
                .setPath("https://api.kidsapp.example/hwpad/v1/user/sync")
                .build().execute();
    }

    /**
     * Does nothing while logged out. The uid parameter carries the open id, and put evaluates
     * getSign before inserting, so the sign covers only the four other keys. The no-cache mode
     * fetches fresh data on each call.
     */
    private void getPayedAlbums() {
        UserInfoBean mInstance = Constant.mUserInstance;
        if (mInstance != null) {
            HashMap<String, String> mMap = new HashMap<>();
            mMap.put("uid", mInstance.getOpenId());
            mMap.put("nonce", SystemUtils.getSystemTimeSeconds());
            mMap.put("devcode", Constant.DEVCODE);
            mMap.put("platform", String.valueOf(3));
            mMap.put("sign", SignUtils.getSign(mMap));
            getNewTaskBuilder().setMethod(FProtocol.HttpMethod.POST).setDataAccessMode(FProtocol.NetDataProtocol.DataMode.DATA_FROM_NET_NO_CACHE).setPath("https://api.kidsapp.example/hwpad/v1/album/sync").setPostParameters(mMap).setRequestCode(REQUEST_PAYEDALBUM_DATA).build().execute();
        }
    }

    /**
     * Picks the logged-in or logged-out selector for the login icon purely from
     * Constant.mUserInstance, so it must run after anything that changes that field.
     */
    private void refreshLoginStatus() {
        Logger.i(TAG, "refreshLoginStatus");
        UserInfoBean mInstance = Constant.mUserInstance;
        if (mInstance != null) {
            mIvLogin.setBackgroundResource(R.drawable.home_login_selector);
        } else {
            mIvLogin.setBackgroundResource(R.drawable.home_not_login_selector);
        }
    }
}
