/*
 * Video player screen for one album: it gets the album, and either a ready playlist or only the
 * album, from the launching Intent, fetches the list over the network when needed, checks paid
 * items, and plays each entry with TXLivePlayer inside a TXCloudVideoView. Playback runs
 * checkMobileNetWork, then getPlayList and success when there is no list, then start, checkPlay
 * and play. onPlayEvent callbacks drive the loading state, the seek bar and completion, which
 * moves playpoint and restarts that chain. Shared flags (mVideoPause, isPressdPause,
 * isHomePressed, phoneCalling, netDialogShow, netErrorShow) are read by lifecycle callbacks, the
 * call-state listener, the network receiver and audio-focus handling to decide whether to pause or
 * resume on their own.
 */
package com.evvator.apps.mobile.bevafamilyedu.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beva.commonlib.request.FProtocol;
import com.beva.commonlib.utils.LogUtil;
import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseActivity;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;
import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.CommonDialogInfo;
import com.evvator.apps.mobile.bevafamilyedu.bean.VideoBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.VideoInfoBean;
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.db.DBManager;
import com.evvator.apps.mobile.bevafamilyedu.log.Logger;
import com.evvator.apps.mobile.bevafamilyedu.payedalbum.db.PayedAlbumDbManager;
import com.evvator.apps.mobile.bevafamilyedu.receiver.NetworkChangeBroadcastReceiver;
import com.evvator.apps.mobile.bevafamilyedu.ui.BevaCommonDialog;
import com.evvator.apps.mobile.bevafamilyedu.ui.PlayerStatus;
import com.evvator.apps.mobile.bevafamilyedu.utils.CanResetTimer;
import com.evvator.apps.mobile.bevafamilyedu.utils.NetworkUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SharedPreferencesUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SignUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SystemUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.ToastUtils;
import com.evvator.apps.mobile.umenglib.AnalyticsManager;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频播放界面
 */
public class PlayVideoActivity extends BaseActivity implements View.OnClickListener, ITXLivePlayListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Log tag used by every Logger and LogUtil call in this class.
     */
    private String TAG = PlayVideoActivity.class.getSimpleName();//设置TAG
    /**
     * Request code given to the network task in getPlayList and matched in success; it is the only
     * request this screen sends.
     */
    private static final int REQUEST_PLAY_LIST = 1;
    /**
     * Pay prompt, built once by showPayDialog and reused after that; onActivityResult also
     * dismisses it.
     */
    private BevaCommonDialog dialog;
    private RelativeLayout mRlytToolbar;
    /***流媒体对象***/
    private TXLivePlayer mLivePlayer;
    /**
     * The player is bound to this view in initPlayer, so the view must be found before initPlayer
     * runs.
     */
    private TXCloudVideoView mPlayerVV;/***视频播放View***/
    private ImageView mPrevIV;/***上一个***/
    private ImageView mPlayIV;/***播放/暂停***/
    private ImageView mNextIV;/***下一个***/
    private ImageView mLoopIV;/***循环***/
    private ImageView mFullscreenIV;/***全屏***/
    private TextView mVideoNameTV;
    private RelativeLayout mTopLayout;
    private RelativeLayout mBottomLayout;
    private ImageButton mPauseLabel;
    private RelativeLayout mRlytErrorView; // 错误显示的试图
    private SeekBar mSeekBar;
    private Button mBtnReload; // 重新加载

    /**
     * Started by showToolbar; its timeout listener, set in initToolbarStatus, hides the top and
     * bottom control bars.
     */
    private CanResetTimer toolbarTimer = new CanResetTimer(5000, 5000, 1);
    /****移动网络播放***/
    private AtomicBoolean netDialogShow = new AtomicBoolean(false);
    private NetworkChangeBroadcastReceiver mNetworkReceiver;
    /**
     * Mirrors whether the error view is visible and is kept in step by changeErrorViewStatus;
     * netDialogShow, just above, is true while the mobile-network dialog is open. While either is
     * true, resumePlay will not resume playback on its own.
     */
    private AtomicBoolean netErrorShow = new AtomicBoolean(false);
    /**
     * Time of the last seek release or of the last accepted progress update; onPlayEvent drops
     * progress events that arrive within 500 ms of it.
     */
    private long mTrackingTouchTS = 0;
    /**
     * True when playback is paused as far as the UI is concerned; the play button, the network
     * receiver, phone calls and audio-focus loss all write it.
     */
    private boolean mVideoPause = false;//判断视频是否暂停的标记
    /**
     * Set in onPause while a call is active, so resumePlay knows the pause came from the call and
     * not from the user.
     */
    private boolean isPhoneCalled = false;//设置电话监听状态
    private RelativeLayout mFullscreenLayout;
    /**
     * True after the user pauses with the play button; it blocks every automatic resume path until
     * the user resumes.
     */
    private boolean isPressdPause = false;//标记是否是Pause按下
    private boolean IS_CLICK = false;//标记是否为点击事件
    /**
     * True from startPlay or a loading event until the first-frame event; while set, the play
     * button is ignored and focus loss does not pause.
     */
    private boolean isVideoLoading = false;
    /**
     * True while the seek bar is being dragged, so progress events do not move the thumb under the
     * finger.
     */
    private boolean isTouchSeek = false;
    /**
     * Toggled by setFullScreen; when true, the next call shows the control bars.
     */
    private boolean IS_FULL_SCREEN = true;//是否为全屏
    /**
     * Set in onPause and cleared in onResume; while true, completion does not auto-advance and a
     * first-frame event pauses at once.
     */
    private boolean isHomePressed = false;//设置是否按了home键
    /**
     * Playlist, taken from the Intent when playType is 0 or from the server reply otherwise;
     * playpoint indexes into it.
     */
    private ArrayList<VideoBean> beans;//播放List数据
    private AlbumBean mAlbumBean;//专辑信息

    /**
     * IDLE before the first play and after completion or error, PREPARING after play(); many paths
     * read non-IDLE as "a video is loaded" when deciding to pause or resume.
     */
    private PlayerStatus playerStatus = PlayerStatus.PLAYER_IDLE;
    /**
     * Index into beans; setNext and setPrev wrap it around the list ends.
     */
    private int playpoint; /*播放点*/
    /**
     * From the Intent: 0 means a playlist came with the album, 1 means only the album came and the
     * list must be fetched.
     */
    private int playType; /*播放类型*/

    private MyPhoneStateListener mPhoneStateListener;
    private AudioManager audioManager;// 音频获取源
    private TelephonyManager telephony;

    /**
     * Last progress value recorded by onPlayEvent; it is used to spot a near-end stall and, when
     * above zero, as the start offset in play(). Stopping the player clears it, so it never
     * carries over to the next video or to a restart after completion.
     */
    private int lastPlayPosition = 0;
    /**
     * One map reused for click analytics and cleared on each use.
     */
    private HashMap<String, String> playMap = new HashMap<String, String>();

    /**
     * Makes playPrepare record the album in DBManager and send the album analytics event only once
     * per screen.
     */
    private volatile boolean firstPlay = true;//判断是否是首次播放
    private ProgressBar mProgress; // 加载过程中progressbar

    /**
     * Written by requestAudioFocus and onAudioFocusChange; playResume asks for focus only when
     * this is false.
     */
    private boolean hasAudioFocus;
    private AudioManager mAudioManager;
    private PayedAlbumDbManager payedAlbumDbManager;
    /**
     * True while the phone is ringing or off-hook; it blocks resumePlay and the pause-cover click.
     */
    private AtomicBoolean phoneCalling = new AtomicBoolean(false);
    /**
     * Time of the last back press; a second press within 3000 ms leaves the screen.
     */
    private long preTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.i(TAG, "onCreate=======");
        setContentView(R.layout.activity_play_video);
        // Registered in the application's activity queue; onDestroy removes it.
        BaseApplication.addToActivityQueue(this);
        // Order matters: views must exist before initPlayer binds the player and setListeners
        // wires them, and initData must run before playPrepare, which reads mAlbumBean. initData
        // may already start playback or open the mobile-network dialog; playPrepare then sets the
        // pause image.
        findViewById();
        initPlayer();//加载播放器
        setListeners();//加载监听器
        registerNetworkReceiver();
        createPhoneListener();
        initToolbarStatus();
        initData();
        playPrepare();//播放准备

    }

    /**
     * 创建手机监听
     */
    private void createPhoneListener() {
        // Call states reach MyPhoneStateListener from here on; goBack stops it with LISTEN_NONE.
        mPhoneStateListener = new MyPhoneStateListener();
        telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void initData() {
        final Intent mIntent = getIntent();
        Bundle bundle = mIntent.getExtras();
        payedAlbumDbManager = PayedAlbumDbManager.getInstants(PlayVideoActivity.this);
        // Assumes the Intent carries extras. For type 0 the list is marked paid if needed and then
        // gated by network type; for type 1 beans stays null, so checkMobileNetWork goes on to
        // fetch the list. Any other type starts nothing.
        playType = bundle.getInt("playtype", 0);
        if (playType == 0) {
            mAlbumBean = (AlbumBean) bundle.getSerializable("playalbum");
            beans = (ArrayList<VideoBean>) bundle.getSerializable("playlist");
            playpoint = bundle.getInt("playpoint", 0);
            handlePlayList();
            checkMobileNetWork();
        } else if (playType == 1) {
            mAlbumBean = (AlbumBean) bundle.getSerializable("playalbum");
            checkMobileNetWork();
        }
    }

    private void initToolbarStatus() {
        // The listener must be set before showToolbar starts the timer, or the first timeout would
        // hide nothing.
        toolbarTimer.setOnTimingListener(new CanResetTimer.OnTimingListener() {
            @Override
            public void onTimeout() {
                hideToolbar();
            }
        });
        showToolbar();
    }

    /**
     * 初始化
     */
    private void findViewById() {
        mRlytToolbar = (RelativeLayout) findViewById(R.id.rlyt_toolbar_parent);
        mPlayerVV = (TXCloudVideoView) findViewById(R.id.play_video_view);
        mPlayerVV.disableLog(true);
        mVideoNameTV = (TextView) findViewById(R.id.tv_video_name);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar_play_video_view);
        mPrevIV = (ImageView) findViewById(R.id.iv_play_prev);
        mPlayIV = (ImageView) findViewById(R.id.iv_play_or_stop);
        // Stays disabled until the first-frame event enables it.
        mPlayIV.setEnabled(false);
        mNextIV = (ImageView) findViewById(R.id.iv_play_next);
        mLoopIV = (ImageView) findViewById(R.id.iv_loop_play_view);
        mFullscreenIV = (ImageView) findViewById(R.id.iv_full_screen_view);
        mTopLayout = (RelativeLayout) findViewById(R.id.play_video_top_layout);
        mBottomLayout = (RelativeLayout) findViewById(R.id.play_video_bottom_layout);
        mFullscreenLayout = (RelativeLayout) findViewById(R.id.full_screen_layout);
        mPauseLabel = (ImageButton) findViewById(R.id.full_screen_play_label);
        mRlytErrorView = (RelativeLayout) findViewById(R.id.rlyt_play_video_error);
        mBtnReload = (Button) findViewById(R.id.btn_reload);
        mProgress = (ProgressBar) findViewById(R.id.cacheProcessBar);
        // The back button is only needed here to attach this click listener, so it is kept as a
        // local.
        ImageView mBackBtn = (ImageView) findViewById(R.id.iv_play_video_back_btn);
        mBackBtn.setOnClickListener(this);

    }

    /**
     * 监听状态
     */
    private void setListeners() {
        //控件监听
        mRlytToolbar.setOnClickListener(this);
        mPrevIV.setOnClickListener(this);
        mPlayIV.setOnClickListener(this);
        mNextIV.setOnClickListener(this);
        mLoopIV.setOnClickListener(this);
        mFullscreenIV.setOnClickListener(this);
        mPauseLabel.setOnClickListener(this);
        // Prev, play and next start disabled; play() enables prev and next, and the first-frame
        // event enables play. The loop icon below shows the stored mode, where true means
        // single-item loop.
        mPrevIV.setEnabled(false);
        mPlayIV.setEnabled(false);
        mNextIV.setEnabled(false);
        //判断是不是单曲循环
        if (SharedPreferencesUtils.getPlayMode()) {
            mLoopIV.setBackgroundResource(R.drawable.single_loop_selector);
        } else {
            mLoopIV.setBackgroundResource(R.drawable.sequent_loop_selector);
        }
        // Gives the play button focus for key navigation.
        mPlayIV.requestFocus();

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the thumb position. The bar's max is set from the player's duration in
                // onPlayEvent, so progress and seek use the same units. The release time is stored
                // so that progress events in the next 500 ms do not pull the thumb back.
                Logger.i(TAG, "onStopTrackingTouch");
                isTouchSeek = false;
                if (mLivePlayer != null) {
                    mLivePlayer.seek(seekBar.getProgress());
                    mTrackingTouchTS = System.currentTimeMillis();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.i(TAG, "onStartTrackingTouch");
                // Turning this on makes onPlayEvent skip progress updates until release.
                isTouchSeek = true;
                analyPlayClick("beva_huawei_pad_app_seek_click_event_v1");
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

        });
        mFullscreenLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch so the pause cover stops touches reaching the views under
                // it.
                return true;
            }
        });

        mRlytErrorView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch so the error view blocks the player controls under it.
                return true;
            }
        });

        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload runs the network gate again, which resumes, restarts or refetches
                // depending on state.
                checkMobileNetWork();
                AnalyticsManager.onEvent(PlayVideoActivity.this, "beva_huawei_pad_app_reload_click_event_v1");

            }
        });

    }

    private void changeErrorViewStatus(int visible) {
        // The flag is set before the view changes; any value other than VISIBLE, such as GONE or
        // INVISIBLE, clears it. Nothing happens when the view is null.
        if (mRlytErrorView != null) {
            if (visible == View.VISIBLE) {
                netErrorShow.getAndSet(true);
            } else {
                netErrorShow.getAndSet(false);
            }

            mRlytErrorView.setVisibility(visible);

            if (visible == View.VISIBLE) {
                AnalyticsManager.onEvent(PlayVideoActivity.this, "beva_huawei_pad_app_reload_page_event_v1");
            }
        }
    }

    /*****
     * 显示工具条
     *****/
    public void showToolbar() {
        // Each call restarts the hide timer, so the bars stay up for a full timer period after the
        // last show.
        mTopLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
        toolbarTimer.start();
    }

    /*****
     * 隐藏工具条
     *****/
    public void hideToolbar() {
        // The hide timer is not stopped here; the toolbar click path stops it before calling this.
        mBottomLayout.setVisibility(View.GONE);
        mTopLayout.setVisibility(View.GONE);
    }

    /*****
     * 数据获取
     ****/
    private void getPlayList() {
        // Needs a non-null mAlbumBean. It hides the error view and shows the loading dialog; the
        // reply arrives in success or fail under REQUEST_PLAY_LIST.
        changeErrorViewStatus(View.GONE);
        showProgressDialog();           // 显示加载框
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nonce", SystemUtils.getSystemTimeSeconds());
        params.put("devcode", Constant.DEVCODE);
        params.put("album", String.valueOf(mAlbumBean.getId()));
        params.put("platform", String.valueOf(3));
        // The signature is computed over the parameters before "sign" is added, so any field added
        // after this line would not be covered by it.
        String sign = SignUtils.getSign(params);
        params.put("sign", sign);
        getNewTaskBuilder()
                .setMethod(FProtocol.HttpMethod.POST)
                .setDataAccessMode(FProtocol.NetDataProtocol.DataMode.DATA_FROM_NET_NO_CACHE)
                .setPostParameters(params)
                .setRequestCode(REQUEST_PLAY_LIST)
                .setPath("https://api.provider.example/hwpad/v1/album/info")
                .build()
                .execute();
    }

    @Override
    public void success(int requestCode, String data) {
        // Closes the loading dialog before parsing. A parse failure or a non-zero error code shows
        // the error view. A good reply with null data or no items does nothing, so no error view
        // and no playback. On success the list is replaced, playback starts at index 0 and paid
        // marks are applied.
        super.success(requestCode, data);
        closeProgressDialog();          // 加载框消失
        switch (requestCode) {
            case REQUEST_PLAY_LIST:
                VideoInfoBean infoBean = parseData(data, VideoInfoBean.class);
                if (infoBean != null && infoBean.getErrorCode() == 0) {
                    if (infoBean.getData() != null && infoBean.getData().getItems() != null
                            && !infoBean.getData().getItems().isEmpty()) {
                        beans = (ArrayList<VideoBean>) infoBean.getData().getItems();
                        playpoint = 0;
                        handlePlayList();
                        start();
                    }
                } else {
                    changeErrorViewStatus(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void fail(int requestCode, FProtocol.NetDataProtocol.ResponseStatus status, String errorMessage) {
        // Any transport failure shows the error view so the user can press reload.
        super.fail(requestCode, status, errorMessage);
        changeErrorViewStatus(View.VISIBLE);
        closeProgressDialog();
    }

    /**
     * 分析播放点击事件
     *
     * @param value
     */
    private void analyPlayClick(String value) {
        // Clearing first keeps exactly one key per event in the shared map.
        playMap.clear();
        playMap.put("beva_huawei_pad_app_play_page_click_v1", value);
        AnalyticsManager.onEvent(PlayVideoActivity.this, "beva_huawei_pad_app_common_click_event_v1", playMap);
    }

    /**
     * Central gate before playing. On mobile data it only opens the confirm dialog. Otherwise it
     * re-enables analytics and, with a list: resumes a loaded video unless the user paused it, or
     * starts from playpoint when idle. With no list it fetches one.
     */
    private void checkMobileNetWork() {
        if (NetworkUtils.is3G(this)) {
            showChangeNetDialog();
        } else {
            AnalyticsManager.IS_ALLOW_ANALY = true;
            if (beans != null && beans.size() > 0) {
                changeErrorViewStatus(View.GONE);
                if (playerStatus != PlayerStatus.PLAYER_IDLE) {
                    IS_CLICK = true;
                    if (!isPressdPause) {
                        playResume();
                        mPlayIV.setBackgroundResource(R.drawable.video_pause_selector);
                        mFullscreenLayout.setVisibility(View.GONE);
                        mVideoPause = false;
                    }
                } else {
                    start();
                }
            } else {
                getPlayList();
            }
        }
    }

    private void showChangeNetDialog() {
        // The flag stops a second dialog when several mobile-network broadcasts arrive. Cancel,
        // back-cancel and confirm all clear it again.
        if (!netDialogShow.get()) {
            netDialogShow.getAndSet(true);
            CommonDialogInfo dialogInfo = new CommonDialogInfo();
            dialogInfo.bodyText = "当前为移动网络，是否继续？";
            dialogInfo.leftBtnText = "取消";
            dialogInfo.rightBtnText = "确定";
            final BevaCommonDialog mobileDlg = new BevaCommonDialog(PlayVideoActivity.this, dialogInfo);
            mobileDlg.setOnBtnClickListener(new BevaCommonDialog.OnDialogBtnClickListener() {
                @Override
                public void onCancelClick() {
                    // Declining shows the error view and turns analytics off; reload later runs
                    // the gate again.
                    changeErrorViewStatus(View.VISIBLE);
                    AnalyticsManager.IS_ALLOW_ANALY = false;
                    mobileDlg.dismiss();
                    netDialogShow.getAndSet(false);
                }

                @Override
                public void onConfirmClick() {
                    // Confirming runs the same steps as the non-mobile branch of
                    // checkMobileNetWork.
                    netDialogShow.getAndSet(false);
                    AnalyticsManager.IS_ALLOW_ANALY = true;
                    mobileDlg.dismiss();
                    if (beans != null && beans.size() > 0) {
                        changeErrorViewStatus(View.GONE);
                        if (playerStatus != PlayerStatus.PLAYER_IDLE) {
                            IS_CLICK = true;
                            if (!isPressdPause) {
                                playResume();
                                mPlayIV.setBackgroundResource(R.drawable.video_pause_selector);
                                mFullscreenLayout.setVisibility(View.GONE);
                                mVideoPause = false;
                            }
                        } else {
                            start();
                        }
                    } else {
                        getPlayList();
                    }
                }
            });

            mobileDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // A back-press cancel is treated like the cancel button.
                    changeErrorViewStatus(View.VISIBLE);
                    AnalyticsManager.IS_ALLOW_ANALY = false;
                    netDialogShow.getAndSet(false);
                }
            });
            // Outside touches are ignored, so only the buttons or back close the dialog.
            mobileDlg.setCanceledOnTouchOutside(false);
            if (mobileDlg != null && !mobileDlg.isShowing()) {
                mobileDlg.show();
            }
        }
    }

    /*****
     * 播放前端校验
     *****/
    private void checkPlay() {
        // Needs beans non-null and playpoint in range, since get throws otherwise. fee_type 2
        // needs payment: paid albums play; if not paid, Constant.FLAG shows the pay dialog; with
        // FLAG false, only items with version below 200 play. For example, an unpaid item with
        // FLAG false plays at version 150 and shows the update toast at version 200.
        VideoBean bean = beans.get(playpoint);
        if (bean != null) {
            if (bean.getFee_type() == 2) {
                if (checkIsPayed()) {
                    play(bean);
                } else {
                    if (Constant.FLAG) {
                        //如果flag为true,显示可以支付，提示用户支付
                        showPayDialog();
                    } else {
                        if (bean.getVersion() < 200) {
                            play(bean);
                        } else {
                            ToastUtils.show(getString(R.string.please_update_version_and_play_pay_album));
                        }
                    }
                }
            } else {
                play(bean);
            }
        }
    }

    /*****
     * 判断专辑是否已经支付
     *****/
    private boolean checkIsPayed() {
        // A null album counts as not paid.
        if (mAlbumBean != null) {
            boolean isExist = PayedAlbumDbManager.getInstants(BaseApplication.getContext()).checkExistInPayedAlbumDb(mAlbumBean);
            return isExist;
        } else {
            return false;
        }
    }

    /**
     * 显示支付弹出框
     */
    private void showPayDialog() {
        // Built only on the first call; later calls show the same dialog with its listeners. It is
        // not cancelable, so the user must press exit or pay.
        if (dialog == null) {
            CommonDialogInfo info = new CommonDialogInfo();
            info.bodyText = "小朋友,你还没有购买该专辑，赶快去购买吧！";
            info.leftBtnText = "退出";
            info.rightBtnText = "去支付";
            dialog = new BevaCommonDialog(PlayVideoActivity.this, info);
            dialog.setCancelable(false);
            dialog.setOnBtnClickListener(new BevaCommonDialog.OnDialogBtnClickListener() {

                @Override
                public void onCancelClick() {
                    // Exit dismisses the prompt and leaves the player.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    goBack();
                }

                @Override
                public void onConfirmClick() {
                    // With no logged-in user it only shows a toast and logs an event, and the
                    // dialog stays open.
                    if (Constant.mUserInstance == null) {
                        ToastUtils.show("您还没有登录！");

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("beva_huawei_pad_app_pay_click_v1", "beva_huawei_pad_app_go_pay_login_toast_pop_event_v1");
                        AnalyticsManager.onEvent(PlayVideoActivity.this, "beva_huawei_pad_app_login_toast_pop_event_v1", map);
                    } else {
                        Intent mIntent = new Intent(PlayVideoActivity.this, PaymentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("itembean", mAlbumBean);
                        mIntent.putExtras(bundle);
                        // The result comes back in onActivityResult under this request code.
                        startActivityForResult(mIntent, 24577);
                        AnalyticsManager.onEvent(BaseApplication.getContext(), "beva_huawei_pad_app_payment_click_event_v1");
                    }
                }
            });

        }
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request and result code pair is handled: the pay prompt is closed, a result is
        // set for the caller, and checkPlay runs again for the same playpoint, checking the
        // paid-album store once more.
        super.onActivityResult(requestCode, resultCode, data);
        // 支付页返回支付成功
        if (requestCode == 24577 && resultCode == 24579) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            setResult(24583);
            // 检查权限播放权限
            checkPlay();
        }
    }

    /***
     * 播方法
     **/
    private void play(VideoBean videoBean) {
        // The title comes from beans at playpoint. A null, empty or "#" URL shows a toast and
        // leaves the screen.
        Logger.i(TAG, "videoBean====" + videoBean);
        if (mPlayerVV != null) {
            if (beans != null && beans.get(playpoint) != null) {
                mVideoNameTV.setText(beans.get(playpoint).getName());

            }
            if (videoBean != null && !TextUtils.isEmpty(videoBean.getUrl()) && !"#".equals(videoBean.getUrl())) {
                // The listener is set again on each play because stopPlayRtmp clears it.
                mLivePlayer.setPlayListener(this);
                mProgress.setVisibility(View.VISIBLE);
                isVideoLoading = true;
                // The play button stays disabled until the first-frame event.
                mPlayIV.setEnabled(false);
                mLivePlayer.startPlay(videoBean.getUrl(), TXLivePlayer.PLAY_TYPE_VOD_MP4);
                DBManager.getInstance().insertOneVideo(videoBean);
                // A lastPlayPosition above zero is applied once as a start offset and then
                // cleared.
                if (lastPlayPosition > 0) {
                    mLivePlayer.seek(lastPlayPosition);
                    lastPlayPosition = 0;
                }
                // PREPARING marks a loaded video for the pause and resume paths; prev and next
                // become usable.
                playerStatus = PlayerStatus.PLAYER_PREPARING;
                mPrevIV.setEnabled(true);
                mNextIV.setEnabled(true);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("beva_huawei_pad_app_play_video_v1", videoBean.getName());
                AnalyticsManager.onEvent(PlayVideoActivity.this, "beva_huawei_pad_app_play_video_event_v1", map);
            } else {
                ToastUtils.showLong(getResources().getString(R.string.empty_video_url));
                goBack();
            }


        }
    }

    /**
     * 判断列表是否已经支付
     */
    private void handlePlayList() {
        // If the album is in the paid store, every item is marked paid; a null or empty list is
        // left alone. payedAlbumDbManager must already be set by initData.
        if (payedAlbumDbManager.checkExistInPayedAlbumDb(mAlbumBean)) {
            if (beans != null && beans.size() > 0) {
                for (VideoBean bean : beans) {
                    bean.setPayed(true);
                }

            }
        }
    }

    /*****
     * 检查之后播放
     ****/
    private void start() {
        // Thin wrapper so that every playback start goes through checkPlay's payment checks.
        Logger.i(TAG, "start---1");
        checkPlay();
        Logger.i(TAG, "start---2");
    }

    /**
     * 准备播放
     */
    private void playPrepare() {
        // On the first call with an album, the album is stored in DBManager and the album-play
        // event is sent; a list handed without an album records nothing here.
        mPrevIV.setEnabled(true);
        mNextIV.setEnabled(true);
        mPlayIV.setBackgroundResource(R.drawable.video_pause_selector);
        if (firstPlay && mAlbumBean != null) {
            DBManager.getInstance().insertOneAlbum(mAlbumBean);
            firstPlay = false;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("beva_huawei_pad_app_play_video_v1", mAlbumBean.getName());
            AnalyticsManager.onEvent(PlayVideoActivity.this, "beva_huawei_pad_app_play_album_event_v1", map);
        }
    }

    /**
     * 播放结束
     */
    private void playComplete() {
        // Marks idle and disables the controls. In the foreground, list mode (stored mode false)
        // moves to the next index and single-loop mode keeps the same one; the player is torn down
        // and started again. In the background nothing restarts and the status stays IDLE, so
        // resumePlay will not resume.
        playerStatus = PlayerStatus.PLAYER_IDLE;
        // 取消播放
        mPrevIV.setEnabled(false);
        mPlayIV.setEnabled(false);
        mNextIV.setEnabled(false);
        if (!isHomePressed) {
            if (!SharedPreferencesUtils.getPlayMode()) {
                setNext();
            }
            IS_CLICK = false;
            distoryView();
            start();
        }

        // Hides the pause cover so the next video does not start under it.
        if (mFullscreenLayout.getVisibility() == View.VISIBLE) {
            mFullscreenLayout.setVisibility(View.GONE);
        }
    }

    /*****
     * 播放错误
     *****/
    private void playError() {
        // Marks idle so goBack skips teardown, shows a toast unless already finishing, then
        // leaves.
        playerStatus = PlayerStatus.PLAYER_IDLE;
        if (!isFinishing()) {
            ToastUtils.showLong("网络连接失败，请重试");
        }
        goBack();
    }

    /**
     * 播放上一条
     */
    private void playPrev() {
        // The current player is stopped before start so the old video's listener cannot send
        // events into the new one.
        IS_CLICK = true;
        setPrev();
        distoryView();
        start();
    }

    /**
     * 播放下一条
     */
    private void playNext() {
        // Same order as playPrev: move index, tear down, then start through checkPlay.
        IS_CLICK = true;
        setNext();
        distoryView();
        start();
    }

    /*****
     * 前进一首
     *****/
    private void setNext() {
        // Wraps to the start: with 3 items and playpoint 2, it becomes 3, which is above 2, so it
        // resets to 0.
        Logger.i(TAG, "setNext=====" + playpoint);
        playpoint += 1;
        if (playpoint > beans.size() - 1) {
            playpoint = 0;
        }
    }

    /*****
     * 后退一首
     *****/
    private void setPrev() {
        // Wraps to the end: with 3 items and playpoint 0, it becomes -1, so it is set to 2.
        Logger.i(TAG, "setPrev=====" + playpoint);
        playpoint -= 1;
        if (playpoint < 0) {
            playpoint = beans.size() - 1;
        }
    }

    /****
     * 恢复视频播放
     *****/
    private void playResume() {
        // Focus is asked for again only when not held; after any focus loss, the next resume asks
        // for it again.
        if (mLivePlayer != null) {
            mLivePlayer.resume();
            if (!hasAudioFocus) {
                requestAudioFocus();
            }
        }
    }

    /***
     * 界面点击事件
     ***/
    @Override
    public void onClick(View v) {
        // Toolbar tap toggles the bars; when hiding, the timer is stopped since the bars are
        // already gone.
        Logger.i(TAG, "onClick=====");
        switch (v.getId()) {
            case R.id.rlyt_toolbar_parent: // 当工具栏存在的时候
                if (mTopLayout.getVisibility() == View.VISIBLE) {
                    toolbarTimer.stop();
                    hideToolbar();
                } else {
                    showToolbar();
                }
                break;
            case R.id.iv_loop_play_view: {
                changeLoopWay();
                break;
            }
            case R.id.iv_play_prev: {
                playPrev();
                analyPlayClick("beva_huawei_pad_app_pre_click_event_v1");
                break;
            }
            case R.id.iv_play_or_stop: {
                // While loading, the click returns before any flag changes. Pausing shows the
                // cover and moves focus to its label. mVideoPause flips on every accepted press
                // and isPressdPause follows it, so a resume clears it whatever made the pause.
                if (!mVideoPause) {
                    if (isVideoLoading) {
                        return;
                    }
                    mPlayIV.setBackgroundResource(R.drawable.video_play_selector);
                    mFullscreenLayout.setVisibility(View.VISIBLE);
                    mPauseLabel.requestFocus();
                    mLivePlayer.pause();
                    analyPlayClick("beva_huawei_pad_app_playing_click_event_v1");
                } else {
                    mPlayIV.setBackgroundResource(R.drawable.video_pause_selector);
                    playResume();
                    analyPlayClick("beva_huawei_pad_app_pause_click_event_v1");
                }
                isPressdPause = !mVideoPause;
                mVideoPause = !mVideoPause; // 将值取反，因为此刻的状态于mVideoPause所应该显示出现状是相反的
                break;
            }
            case R.id.iv_play_next: {
                playNext();
                analyPlayClick("beva_huawei_pad_app_next_click_event_v1");
                break;
            }
            case R.id.iv_full_screen_view:
            case R.id.full_screen_layout:
                setFullScreen();
                break;
            case R.id.full_screen_play_label:
                // Ignored during a call. If paused, it resumes and clears the user-pause flag,
                // then hides the cover, toggles the control bars and gives focus back to the play
                // button.
                if (!phoneCalling.get()) {
                    if (mVideoPause) {
                        playResume();
                        mVideoPause = !mVideoPause;
                        isPressdPause = false;
                        mPlayIV.setBackgroundResource(R.drawable.video_pause_selector);
                    }
                    mFullscreenLayout.setVisibility(View.GONE);
                    setFullScreen();
                    mPlayIV.requestFocus();
                    analyPlayClick("beva_huawei_pad_app_pause_cover_click_event_v1");
                }
                break;
            case R.id.iv_play_video_back_btn:
                SystemUtils.sendBackEvent();
                break;
            default:
                break;
        }
    }

    /*****
     * 播放循环方式
     ****/
    private void changeLoopWay() {
        // Flips the stored mode: false (list loop) becomes true (single loop) and the reverse;
        // playComplete reads it on the next completion.
        Logger.i(TAG, "changeLoopWay=====");
        boolean flag = !SharedPreferencesUtils.getPlayMode();
        if (flag) {
            mLoopIV.setBackgroundResource(R.drawable.single_loop_selector);
            ToastUtils.showLong("单曲循环");
            analyPlayClick("beva_huawei_pad_app_single_click_event_v1");
        } else {
            mLoopIV.setBackgroundResource(R.drawable.sequent_loop_selector);
            ToastUtils.showLong("列表循环");
            analyPlayClick("beva_huawei_pad_app_loop_click_event_v1");
        }
        SharedPreferencesUtils.setPlayMode(flag);
    }

    /****
     *设置全屏方法
     ****/
    private void setFullScreen() {
        // Starting at true, the first call shows the bars and sets false, the next hides them and
        // sets true.
        Logger.i(TAG, "setFullScreen=====");
        if (!IS_FULL_SCREEN) {
            mTopLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mTopLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
        }
        IS_FULL_SCREEN = !IS_FULL_SCREEN;
    }

    /*****
     * 添加广播监听网络变化
     ******/
    private void registerNetworkReceiver() {
        // Only the mobile callback acts; wifi and no-connection changes are ignored. onDestroy
        // unregisters the receiver.
        mNetworkReceiver = new NetworkChangeBroadcastReceiver();
        mNetworkReceiver.setListener(new NetworkChangeBroadcastReceiver.OnNetworkChangeListener() {

            @Override
            public void onWifi() {
            }

            @Override
            public void onNoConnection() {
            }

            @Override
            public void onMobile() {
                // Pauses only a loaded, unpaused video. isPressdPause is left alone, so confirming
                // the dialog resumes it.
                if (mLivePlayer != null && !mVideoPause && playerStatus != PlayerStatus.PLAYER_IDLE) {
                    System.out.println("收到手机网络变化的广播了！！！");
                    mLivePlayer.pause();
                    mVideoPause = !mVideoPause;
                    mPlayIV.setBackgroundResource(R.drawable.video_play_selector);
                }

                showChangeNetDialog();
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkReceiver, filter);

    }

    @Override
    public void onBackPressed() {
        // The first press stores the time and shows a hint. A press at 10000 ms then 12500 ms is
        // 2500 apart, under 3000, so it exits; a second press at 14000 ms would only start a new
        // window.
        Logger.i(TAG, "onBackPressed====" + playerStatus);
        long curtime = System.currentTimeMillis();
        if ((curtime - preTime) < 3000) {
            goBack();
        } else {
            preTime = curtime;
            ToastUtils.show("再按一次将退出播放");
        }
    }

    /**
     * pop Back方法
     */
    private void goBack() {
        // Stops the player only when a video is loaded, destroys the hide timer and stops call
        // listening before finishing. The receiver and audio focus are released in onDestroy.
        if (playerStatus != PlayerStatus.PLAYER_IDLE) {
            distoryView();
        }
        toolbarTimer.destroy();
        if (mPhoneStateListener != null && telephony != null) {
            telephony.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        finish();
    }

    /*******
     * 生命方法
     *******/
    @Override
    protected void onResume() {
        // Clears the background flag before resumePlay so that completion and first-frame handling
        // act normally again.
        super.onResume();
        Logger.i(TAG, "onResume=====");
        isHomePressed = false;
        resumePlay();

    }

    private void resumePlay() {
        // If playback was not paused, the player paused in onPause is resumed. If it was paused
        // only by a call, the UI is restored and mVideoPause flips back to false. A pause from the
        // user or from focus loss stays paused.
        if (!isPressdPause && playerStatus != PlayerStatus.PLAYER_IDLE && !netDialogShow.get() && !netErrorShow.get() && !phoneCalling.get()) {// 如果手动点击了pause和切换网络没有点击确认播放，播放状态是否是空闲的，都不会自动播放
            if (!mVideoPause) {
                playResume();
            } else if (mVideoPause && isPhoneCalled) {
                mPlayIV.setBackgroundResource(R.drawable.video_pause_selector);
                mFullscreenLayout.setVisibility(View.GONE);
                playResume();
                isPhoneCalled = false;
                mVideoPause = !mVideoPause;
            }
        }
    }

    @Override
    protected void onPause() {
        // Marks background and pauses a playing video. During a call it also shows the cover and
        // records that the call caused the pause, so the hang-up or onResume can undo it.
        super.onPause();
        Logger.i(TAG, "onPause=====");
        isHomePressed = true;
        if (!mVideoPause && playerStatus != PlayerStatus.PLAYER_IDLE) {
            mLivePlayer.pause();
        }
        if (phoneCalling.get()) {
            mPlayIV.setBackgroundResource(R.drawable.video_play_selector);
            mFullscreenLayout.setVisibility(View.VISIBLE);
            mPauseLabel.requestFocus();
            mVideoPause = true;
            isPhoneCalled = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the network receiver, the queue entry and audio focus.
        Logger.i(TAG, "onDestroy=====");
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
        }
        BaseApplication.removeFromActivityQueue(this);
        abandonAudioFocus();
        super.onDestroy();
    }

    /*****
     * 初始化播放器
     *****/
    private void initPlayer() {
        // Creates the player and binds it to the video view before any play call can use it.
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(mPlayerVV);
        // 按视频分辨率适应显示，竖屏不旋转
        mLivePlayer.setRenderMode(1);
        // Rotation 0 keeps the picture unrotated.
        mLivePlayer.setRenderRotation(0);

    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // On first frame: hide the spinner and enable play. If the screen went to the background
        // while loading, it pauses at once so the video does not play unseen.
        if (event == 2004) { // 开始播放
            mProgress.setVisibility(View.GONE);
            isVideoLoading = false;
            mPlayIV.setEnabled(true);
            if (isHomePressed) {
                if (mLivePlayer != null) {
                    mLivePlayer.pause();
                }
            }
        } else if (event == 2005) { // 播放进度
            // Progress is skipped while dragging. The check below also limits seek bar updates to
            // one per 500 ms, since the timestamp is reset on each accepted update.
            if (isTouchSeek) { // 拖机进度条，直接返回，恢复进度条
                return;
            }
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");

            long curTS = System.currentTimeMillis();
            // 防止滑动进度条时，操作与播放器进度更新的练习
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = curTS;

            if (mSeekBar != null) {
                mSeekBar.setProgress(progress);
            }
            if (mSeekBar != null) {
                mSeekBar.setMax(duration);
            }
            // Completion check: with duration 120 and a last value of 118, a progress of 117 (one
            // or two below the last) leaves 3 seconds, under 5, so it completes; 120 of 120 also
            // completes. Otherwise progress is stored. Neither completion branch updates
            // lastPlayPosition.
            if (progress > 0 && (progress == lastPlayPosition - 2 || progress == lastPlayPosition - 1)) {
                if (duration - progress < 5) {
                    playComplete();
                }
            } else if (duration > 0 && progress == duration) {
                playComplete();
            } else {
                lastPlayPosition = progress;
            }

        } else if (event == -2301) { // 网络断开
            // playError shows a toast and leaves the screen.
            playError();
        } else if (event == 2006) { // 播放结束
            // End-of-stream goes through the same completion path as the progress-based check.
            playComplete();
        } else if (event == 2007) { // 加载中
            // Buffering brings the loading state back: the spinner shows and the play button is
            // disabled.
            mProgress.setVisibility(View.VISIBLE);
            isVideoLoading = true;
            mPlayIV.setEnabled(false);
        }
    }

    /**
     * Network status callbacks are not used.
     */
    @Override
    public void onNetStatus(Bundle status) {
    }

    /*****
     * 停止
     *****/
    private void stopPlayRtmp() {
        // The listener is removed before stopping so the stopped video sends no more events to
        // onPlayEvent.
        mProgress.setVisibility(View.GONE);
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
        lastPlayPosition = 0;

    }

    /*****
     * 界面销毁操作
     *****/
    private void distoryView() {
        // Stops the player first, then releases the video view.
        stopPlayRtmp();
        if (mPlayerVV != null) {
            mPlayerVV.onDestroy();
        }
    }

    /**
     * Ringing or off-hook sets phoneCalling. Idle clears it and, when a video is loaded and the
     * screen is in front, resumes unless the user paused or the mobile-network dialog or the error
     * view is up. A pause made during the call is undone in the UI first. In the background,
     * resuming is left to resumePlay in onResume.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:// 电话被挂断或者拒接
                    phoneCalling.getAndSet(false);
                    if (playerStatus != PlayerStatus.PLAYER_IDLE && !isHomePressed && !netDialogShow.get() && !netErrorShow.get()) {// 如果播放器是正在播放则不做处理，不然电话挂断触发onResume错误进入应用也会自动播放
                        if (isPressdPause) {
                            isPhoneCalled = false;
                            return;
                        }
                        if (mVideoPause) {
                            mPlayIV.setBackgroundResource(R.drawable.video_pause_selector);
                            mFullscreenLayout.setVisibility(View.GONE);
                            mVideoPause = !mVideoPause;
                        }
                        playResume();
                        isPhoneCalled = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:// 电话接通
                    phoneCalling.getAndSet(true);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:// 电话号码到达
                    phoneCalling.getAndSet(true);
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * 放弃音频焦点
     */
    private void abandonAudioFocus() {
        // The manager exists only after a first focus request, so nothing is released if focus was
        // never requested.
        if (mAudioManager != null)
            mAudioManager.abandonAudioFocus(this);
    }


    /**
     * 申请音频焦点
     *
     * @return
     */
    private boolean requestAudioFocus() {
        // The manager is fetched once. It asks for full focus on the music stream and stores
        // whether it was granted.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        int requestAudioFocusResult = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager
                .AUDIOFOCUS_GAIN);
        hasAudioFocus = (requestAudioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);

        LogUtil.w(TAG, "申请音频焦点：" + hasAudioFocus);
        return hasAudioFocus;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every loss type pauses unless a video is loading, and sets mVideoPause and the cover
        // without setting isPressdPause. resumePlay will not undo this; the cover label or play
        // button resumes. Gaining focus only records it and does not resume.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 失去音频焦点
                LogUtil.w(TAG, "AUDIOFOCUS_LOSS " + mVideoPause);
                hasAudioFocus = false;
                if (!isVideoLoading && mLivePlayer != null) {
                    mLivePlayer.pause();
                    mVideoPause = true;
                    mPlayIV.setBackgroundResource(R.drawable.video_play_selector);
                    mFullscreenLayout.setVisibility(View.VISIBLE);
                    mPauseLabel.requestFocus();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                // 获得音频焦点
                LogUtil.w(TAG, "AUDIOFOCUS_GAIN");
                hasAudioFocus = true;
                break;
        }
    }
}
