/*
 * Shows the videos of one album in a grid, with the album description and one status indicator
 * beside it, and sends taps either to the player or to payment. The album comes in as a fragment
 * argument. onLoad posts a signed request for the album's items. success stores the items in
 * mListVideos, marks them paid when the album is in the local paid-album database, hands them to
 * the grid adapter and picks the indicator. A failed request or onError shows the error panel, and
 * its reload button calls checkNetwork again; when the payment or player screen returns with the
 * expected result code, the database is checked again and the view can switch to its purchased
 * state.
 */
package com.evvator.apps.mobile.bevafamilyedu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beva.commonlib.request.FProtocol;
import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.activity.ClassificationActivity;
import com.evvator.apps.mobile.bevafamilyedu.activity.PaymentActivity;
import com.evvator.apps.mobile.bevafamilyedu.activity.PlayVideoActivity;
import com.evvator.apps.mobile.bevafamilyedu.adapter.ClassifyGvAdapter;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseFragment;
import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.VideoBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.VideoInfoBean;
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.payedalbum.db.PayedAlbumDbManager;
import com.evvator.apps.mobile.bevafamilyedu.ui.CustomGridView;
import com.evvator.apps.mobile.bevafamilyedu.utils.NetworkUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SignUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SystemUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.ToastUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.TypeFaceManager;
import com.evvator.apps.mobile.umenglib.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassificationFrag extends BaseFragment {

    private AlbumBean mAlbumBean;

    private TextView mDescriptionTv;

    private ImageView mFreeIV;
    private ImageView mLimitIV;
    private ImageView mPurchasedIV;
    private TextView mBuyTV;

    private ClassifyGvAdapter mGvAdapter;
    private CustomGridView mRightGv;
    private ProgressBar mProgress;

    /**
     * Stays null until a response has a non-empty item list. The grid taps, the buy button,
     * handleRightBtn and refreshView all read this same list, and refreshView calls setPayed on
     * these objects before handing the list back to the adapter.
     */
    private ArrayList<VideoBean> mListVideos;

    private static final int REQUEST_VIDEO_URL = 0x000002;

    private PayedAlbumDbManager manager;
    private RelativeLayout mRlytErrorView;
    private Button mBtnReload;

    /**
     * Starts at 0, so the first tap always passes the one-second check, because the current time
     * minus 0 is far above 1000.
     */
    private long mLastClickTime = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The album comes from the CONTENT_TYPE argument and may be null. initView() tolerates that,
        // but loadGvData() and handleRightBtn() dereference it.
        mAlbumBean = (AlbumBean) getArguments().getSerializable(ClassificationActivity.CONTENT_TYPE);
        return inflater.inflate(R.layout.fragment_classification_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRlytErrorView = (RelativeLayout) view.findViewById(R.id.rlyt_frag_classify_error);
        mBtnReload = (Button) mRlytErrorView.findViewById(R.id.btn_reload);
        mRlytErrorView.setVisibility(View.GONE);

        mProgress = (ProgressBar) view.findViewById(R.id.classify_frag_progress);
        mRightGv = (CustomGridView) view.findViewById(R.id.gv_classify_view);
        mDescriptionTv = (TextView) view.findViewById(R.id.tv_classify_right_description);
        mFreeIV = (ImageView) view.findViewById(R.id.iv_classify_right_free_btn);
        mLimitIV = (ImageView) view.findViewById(R.id.iv_classify_right_limit_btn);
        mPurchasedIV = (ImageView) view.findViewById(R.id.tv_classify_right_purchased_btn);
        mBuyTV = (TextView) view.findViewById(R.id.tv_classify_right_buy_btn);
        TypeFaceManager.setTypeFace(mBuyTV);

        // Asked again on every indicator decision, every paid-video tap and every return from
        // another screen, because a purchase can change its answer while the fragment is alive.
        manager = PayedAlbumDbManager.getInstants(BaseApplication.getContext());

        initView();
        setListeners();

        checkNetwork(getActivity());
    }

    private void initView() {
        mGvAdapter = new ClassifyGvAdapter(getActivity());
        mRightGv.setAdapter(mGvAdapter);
        if (mAlbumBean != null) {
            mDescriptionTv.setText(mAlbumBean.getDescription());
        }
    }

    /**
     * Runs only from success after the item list is known to be non-empty, so get(0) has an
     * element. Each branch shows exactly one of the four indicators and hides the other three. Fee
     * type 3 shows the limit icon. Fee type 2 shows the limit icon when Constant.FLAG is off and
     * the first video's version is below 200. Otherwise it shows the purchased icon if the album
     * is in the paid database, or else the buy label. Any other fee type shows the free icon.
     */
    private void handleRightBtn() {
        if (mAlbumBean.getFee_type() == 3) {
            mFreeIV.setVisibility(View.GONE);
            mLimitIV.setVisibility(View.VISIBLE);
            mPurchasedIV.setVisibility(View.GONE);
            mBuyTV.setVisibility(View.GONE);
        } else if (mAlbumBean.getFee_type() == 2) {
            if (!Constant.FLAG && mListVideos != null && mListVideos.get(0).getVersion() < 200) {
                mFreeIV.setVisibility(View.GONE);
                mLimitIV.setVisibility(View.VISIBLE);
                mPurchasedIV.setVisibility(View.GONE);
                mBuyTV.setVisibility(View.GONE);
            } else {
                if (manager.checkExistInPayedAlbumDb(mAlbumBean)) {
                    mFreeIV.setVisibility(View.GONE);
                    mLimitIV.setVisibility(View.GONE);
                    mPurchasedIV.setVisibility(View.VISIBLE);
                    mBuyTV.setVisibility(View.GONE);
                } else {
                    mFreeIV.setVisibility(View.GONE);
                    mLimitIV.setVisibility(View.GONE);
                    mPurchasedIV.setVisibility(View.GONE);
                    mBuyTV.setVisibility(View.VISIBLE);
                    // The price is divided by 100.0, so a price of 1990 shows as "¥19.9" and 2000
                    // shows as "¥20.0".
                    mBuyTV.setText("¥" + mAlbumBean.getPrice() / 100.0);
                }
            }
        } else {
            mFreeIV.setVisibility(View.VISIBLE);
            mLimitIV.setVisibility(View.GONE);
            mPurchasedIV.setVisibility(View.GONE);
            mBuyTV.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetwork(getActivity());
                AnalyticsManager.onEvent(BaseApplication.getContext(), "beva_huawei_pad_app_reload_click_event_v1");
            }
        });
        mRightGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps closer than one second to the last accepted tap are dropped. If the last
                // tap was at 10000 ms, a tap at 10600 gives 600 and is ignored; a tap at 11000
                // gives 1000, is accepted and becomes the new mark.
                long currentTime = System.currentTimeMillis();
                /*防止多次点击*/
                if (currentTime - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = currentTime;

                // Before data has loaded, or when the list is empty, taps do nothing apart from
                // the debounce update above.
                if (mListVideos != null && mListVideos.size() > 0) {
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
                        ToastUtils.show("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
                    } else {
                        VideoBean videoBean = mListVideos.get(position);
                        // With Constant.FLAG on, a fee-type-2 video in an album that is not in the
                        // paid database needs a logged-in user. With no user it shows a toast and
                        // logs an analytics event; with a user it opens payment. Every other video
                        // is played starting at the tapped position.
                        if (videoBean.getFee_type() == 2) {
                            if (Constant.FLAG) {
                                if (videoBean.getFee_type() == 2 && !manager.checkExistInPayedAlbumDb(mAlbumBean)) {
                                    if (Constant.mUserInstance == null) {
                                        ToastUtils.show("\u60a8\u8fd8\u6ca1\u6709\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u518d\u5c1d\u8bd5\u8d2d\u4e70\u5427");
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("beva_huawei_pad_app_pay_click_v1", "beva_huawei_pad_app_purchase_login_toast_pop_event_v1");
                                        AnalyticsManager.onEvent(BaseApplication.getContext(), "beva_huawei_pad_app_login_toast_pop_event_v1", map);
                                    } else {
                                        buyAlbum(mAlbumBean);
                                    }
                                } else {
                                    videoClick(position, mListVideos, mAlbumBean);
                                }
                            } else {
                                // With Constant.FLAG off, a fee-type-2 video plays only when its
                                // version is below 200. Otherwise the user sees the update-version
                                // message.
                                if (videoBean.getVersion() < 200) {
                                    videoClick(position, mListVideos, mAlbumBean);
                                } else {
                                    ToastUtils.show(getString(R.string.please_update_version_and_play_pay_album));
                                }
                            }
                        } else {
                            videoClick(position, mListVideos, mAlbumBean);
                        }
                    }
                }
            }
        });
        mBuyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the paid-video branch of the grid tap: it checks login and then opens
                // payment. With Constant.FLAG off, it only shows the update message when the first
                // video's version is at least 200; in every other case it does nothing.
                if (Constant.FLAG) {
                    if (Constant.mUserInstance == null) {
                        ToastUtils.show("\u60a8\u8fd8\u6ca1\u6709\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u518d\u5c1d\u8bd5\u8d2d\u4e70\u5427");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("beva_huawei_pad_app_pay_click_v1", "beva_huawei_pad_app_purchase_login_toast_pop_event_v1");
                        AnalyticsManager.onEvent(BaseApplication.getContext(), "beva_huawei_pad_app_login_toast_pop_event_v1", map);
                    } else {
                        buyAlbum(mAlbumBean);
                    }
                } else {
                    if (mListVideos != null && mListVideos.get(0).getVersion() >= 200) {
                        ToastUtils.show(getString(R.string.please_update_version_and_play_pay_album));
                    }
                }
            }
        });
    }

    private void videoClick(int playpoint, ArrayList<VideoBean> playlist, AlbumBean albumBean) {
        if (playlist != null && playlist.size() != 0) {
            // Sends the whole album list together with the tapped index as playpoint, not just one
            // video.
            Bundle bundle = new Bundle();
            bundle.putInt("playtype", 0);
            bundle.putSerializable("playlist", playlist);
            bundle.putSerializable("playalbum", albumBean);
            bundle.putInt("playpoint", playpoint);

            Intent mIntent = new Intent(getActivity(), PlayVideoActivity.class);
            mIntent.putExtras(bundle);
            // Request code 24582 is the one onActivityResult matches for returns from the player.
            startActivityForResult(mIntent, 24582);
        }
    }

    private void buyAlbum(AlbumBean mItemBean) {
        if (mItemBean != null && getActivity() != null) {
            Intent intent = new Intent(getActivity(), PaymentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("itembean", mAlbumBean);
            intent.putExtras(bundle);
            startActivityForResult(intent, 24581);
        }
        // This event is logged even when no payment screen opens, that is, when the bean is null
        // or the fragment has no activity.
        AnalyticsManager.onEvent(BaseApplication.getContext(), "beva_huawei_pad_app_buy_btn_click_event_v1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A return from payment (24581) with result 24579, or a return from the player (24582)
        // with result 24583, leads to a check of the paid database. Any other pair is ignored.
        if (requestCode == 24581) {
            if (resultCode == 24579) {
                refreshView();
            }
        } else if (requestCode == 24582) {
            if (resultCode == 24583) {
                refreshView();
            }
        }
    }

    private void refreshView() {
        // If the album is still not in the database, nothing changes and the buy label stays on
        // screen.
        if (manager.checkExistInPayedAlbumDb(mAlbumBean)) {
            mFreeIV.setVisibility(View.GONE);
            mLimitIV.setVisibility(View.GONE);
            mPurchasedIV.setVisibility(View.VISIBLE);
            mBuyTV.setVisibility(View.GONE);

            for (VideoBean bean : mListVideos) {
                bean.setPayed(true);
            }
            mGvAdapter.setDataList(mListVideos);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onError() {
        super.onError();
        changeErrorViewStatus(View.VISIBLE);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        loadGvData();
    }

    private void loadGvData() {
        showProgress();
        changeErrorViewStatus(View.GONE);

        HashMap<String, String> params = new HashMap<>();
        // The nonce is the current system time in seconds, so each request carries a fresh value.
        params.put("nonce", SystemUtils.getSystemTimeSeconds());
        params.put("devcode", Constant.DEVCODE);
        params.put("album", String.valueOf(mAlbumBean.getId()));
        params.put("platform", String.valueOf(3));
        // The signature is computed over the four parameters above before it is added, so it is
        // not part of its own input.
        String sign = SignUtils.getSign(params);
        params.put("sign", sign);

        // The request is tagged with REQUEST_VIDEO_URL so that success sends the response to the
        // parsing branch. It bypasses the cache and fetches fresh data every time.
        getNewTaskBuilder().setMethod(FProtocol.HttpMethod.POST)
                .setDataAccessMode(FProtocol.NetDataProtocol.DataMode.DATA_FROM_NET_NO_CACHE)
                .setPostParameters(params).setRequestCode(REQUEST_VIDEO_URL)
                .setPath("https://api.example/hwpad/v1/album/info")
                .build().execute();
    }

    /**
     * The reload-page event fires only when the view becomes visible.
     */
    private void changeErrorViewStatus(int status) {
        if (mRlytErrorView != null) {
            mRlytErrorView.setVisibility(status);
            if (status == View.VISIBLE) {
                AnalyticsManager.onEvent(BaseApplication.getContext(), "beva_huawei_pad_app_reload_page_event_v1");
            }
        }
    }

    @Override
    public void success(int requestCode, String data) {
        super.success(requestCode, data);
        // The progress bar is hidden for every response, even one that is later rejected.
        hideProgress();

        switch (requestCode) {
            case REQUEST_VIDEO_URL:
                VideoInfoBean infoBean = parseData(data, VideoInfoBean.class);
                // If parsing fails or the error code is not zero, nothing else changes: the grid,
                // the list and the indicator keep their earlier state.
                if (infoBean != null && infoBean.getErrorCode() == 0) {
                    if (infoBean.getData() != null) {
                        mListVideos = (ArrayList<VideoBean>) infoBean.getData().getItems();
                        if (mListVideos != null && mListVideos.size() > 0) {
                            if (mAlbumBean != null) {
                                // Setting the paid flag before the adapter gets the list means
                                // paid albums show their videos as bought on first display.
                                if (manager.checkExistInPayedAlbumDb(mAlbumBean)) {
                                    for (VideoBean bean : mListVideos) {
                                        bean.setPayed(true);
                                    }
                                }
                            }
                            mGvAdapter.setDataList(mListVideos);
                            handleRightBtn();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void fail(int requestCode, FProtocol.NetDataProtocol.ResponseStatus status, String errorMessage) {
        super.fail(requestCode, status, errorMessage);
        hideProgress();
        // Showing the panel also logs the reload-page analytics event through
        // changeErrorViewStatus.
        changeErrorViewStatus(View.VISIBLE);
    }

    private void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
    }
}
