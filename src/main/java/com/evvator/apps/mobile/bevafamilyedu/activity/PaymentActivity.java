/*
 * Buys one album through Huawei's in-app payment service. actionStartPaymentActivity passes the
 * album in as a Serializable extra, and the screen shows its price and name. The Huawei client
 * connects on every onStart. The confirm button goes through checkNetwork, and the order request
 * is made in onLoad. A successful order reply is turned into a PayReq, and when the payment call
 * reports status 0 the payment UI is started with request code 4001. Its result returns to
 * onActivityResult, where a verified success records the album in the local purchased-album
 * database, sets a result code and closes the screen; a cancel or failure only shows a toast and
 * logs an event.
 */
package com.evvator.apps.mobile.bevafamilyedu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beva.commonlib.request.FProtocol;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseActivity;
import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.OrderBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.OrderInfoBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.UserInfoBean;
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.log.Logger;
import com.evvator.apps.mobile.bevafamilyedu.payedalbum.db.PayedAlbumDbManager;
import com.evvator.apps.mobile.bevafamilyedu.utils.CipherUtil;
import com.evvator.apps.mobile.bevafamilyedu.utils.SharedPreferencesUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SignUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SystemUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.ToastUtils;
import com.evvator.apps.mobile.umenglib.AnalyticsManager;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own Huawei connection callback, connection-failure listener and click listener for
 * the pay and back buttons.
 */
public class PaymentActivity extends BaseActivity implements HuaweiApiClient.ConnectionCallbacks,
    HuaweiApiClient.OnConnectionFailedListener, View.OnClickListener {
    /**
     * Built once in initHuaweiPay, connected in onStart, and disconnected in onDestroy and goback;
     * loadOrderData refuses to order unless it is connected.
     */
    private HuaweiApiClient client;

    private TextView mTvPrice;
    private TextView mTvProInfo;
    private TextView mValidTime;
    private ImageView mIvPay;
    private ImageView mIvBack;

    private static final int REQUEST_ORDER_DATA = 0x01;

    /**
     * Null when the intent carries no extras; initWidget and pay then do nothing with it.
     */
    private AlbumBean mItemBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // initData must run before initWidget, which reads mItemBean, and initViews before
        // initWidget and initListener, which use the views.
        initData();
        initViews();
        initWidget();
        initHuaweiPay();
        initListener();

    }

    private void initListener() {
        mIvPay.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    private void initHuaweiPay(){
        client = new HuaweiApiClient.Builder(this)
                .addApi(HuaweiPay.PAY_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    private void initWidget() {
        if (mItemBean != null) {
            // The stored price is divided by 100 for display; for example, 1990 shows as ￥19.9 and
            // 1000 as ￥10.0.
            mTvPrice.setText("￥" + String.valueOf(mItemBean.getPrice() / 100f));
            mTvProInfo.setText(mItemBean.getName());
            // The validity text is the same fixed one-year label for every album.
            mValidTime.setText("1年");
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        client.connect();
    }

    private void initData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mItemBean = (AlbumBean) bundle.getSerializable("itembean");
        }

    }

    /**
     * Does nothing if either argument is null; the album travels under the key "itembean", which
     * initData reads back.
     */
    public static void actionStartPaymentActivity(Activity activity, AlbumBean albumBean) {
        if (activity == null || albumBean == null)
            return;

        Intent intent = new Intent(activity, PaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("itembean",albumBean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void initViews() {
        mIvPay = (ImageView) findViewById(R.id.puw_confirm);
        mIvBack = (ImageView) findViewById(R.id.puw_return);
        mTvPrice = (TextView) findViewById(R.id.goods_price);
        mTvProInfo = (TextView) findViewById(R.id.goods_name);
        mValidTime = (TextView) findViewById(R.id.valid_time);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(TAG,"onActivityResult::::requestCode::::"+ requestCode+"::resultCode:::"+resultCode+"::data::"+data);
        // 4001 is the request code pay uses when it starts the payment resolution, so only payment
        // results are handled here.
        if (4001 == requestCode) {
            String msg = "Payment failed";
            PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
            // If no result info can be read from the intent, none of the handlers run and only the
            // default message is logged.
            if (payResultInfo != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("returnCode", payResultInfo.getReturnCode());
                Logger.i(TAG,"onActivityResult::returnCode::"+ payResultInfo.getReturnCode());

                if (payResultInfo.getReturnCode() == 0) {
                    map.put("returnCode", payResultInfo.getReturnCode());
                    map.put("userName", payResultInfo.getUserName());
                    map.put("orderID", payResultInfo.getOrderID());
                    map.put("amount", payResultInfo.getAmount());
                    map.put("errMsg", payResultInfo.getErrMsg());
                    map.put("time", payResultInfo.getTime());
                    map.put("requestId", payResultInfo.getRequestId());
                    // The returned fields are collected into the map, turned into sign content by
                    // CipherUtil, and checked against the result's sign with the embedded key
                    // string.
                    String content = CipherUtil.getSignData(map);
                    boolean checkSign = CipherUtil.doCheck(content, payResultInfo.getSign(),
                        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgeQqX3vVao0r7Sd2ITzxFTgztqzPj+p2nEa3uhVeessRIsxBeIAi+8AyQsAdusRpcjJD04B6F8y3SmRJS6MMcRyqItjYPK1JhhWRFgzXXKWz5QTvgMKgDGJdXrskYWKoN5ZJZoK3mYGI6pg+OcRirUrX87SY6zG7YogFdbWCAAoOnJGN90l45SaQJmWQiZQewuVXZiL4oKRu8ldA+MTuRguSzSF99vAvwa1Ccc+oOzIJJ2sB/JZLqsfv0S6+/uNvP3wRSt0D1ChOBblYwdGs3qNMG+C0qQLONf5nivx7wCFReCiqBew+BliPNwORGkk5pm4sVvr8LBeYIdM83nUV3QIDAQAB");
                    // Only a result whose signature checks counts as paid; an unverified success
                    // is handled as a failure and nothing is written to the database.
                    if (checkSign) {
                        msg = "Payment successful";
                        handlePaySuccess();
                    } else {
                        msg = "Payment successful, but sign failed, the request should query from CP server.";
                        handlePayFail();
                    }
                } else if (30000 == payResultInfo.getReturnCode()) {
                    msg = "Payment is canceled.";
                    handlePayCancel();
                } else {
                    msg = "Payment failed, the ERROR CODE is " + payResultInfo.getReturnCode();
                    handlePayFail();
                }
            }
            Logger.i(TAG, "Payment result " + msg);
        }
    }

    @Override
    public void onConnected() {
        Logger.e(TAG, "huaweiClient链接成功");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(client!=null){
            client.disconnect();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.e(TAG, "huaweiClient链接失败：：：errorCode-----"+connectionResult.getErrorCode());
        // Code 5 clears the stored login and asks the user to check their Huawei account; code 1
        // asks them to install Huawei Mobile Services; other codes are only logged.
        if(connectionResult != null && connectionResult.getErrorCode()== 5){
            SharedPreferencesUtils.logout();
            ToastUtils.show("您的华为账号验证失败，请检查您的华为账号登录状态");
        }else if(connectionResult.getErrorCode()== 1){
            ToastUtils.show("请先在应用市场下载\"华为移动服务\",才能登录");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.puw_return: {
                goback();
                break;
            }
            case R.id.puw_confirm: {
                // The order is not requested here directly; the request is made in onLoad, and
                // onError only shows a no-network toast.
                checkNetwork(this);
                AnalyticsManager.onEvent(this, "beva_huawei_pad_app_confirm_click_event_v1");
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onError() {
        super.onError();
        ToastUtils.show("无网络");
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        loadOrderData();
    }

    /**
     * Needs a logged-in user and a connected Huawei client; if either is missing, a toast is shown
     * and no request is sent.
     */
    private void loadOrderData() {
        UserInfoBean user = Constant.mUserInstance;
        if (user == null){
            ToastUtils.show("您还没有登录，请登录后再尝试购买吧");
            return;
        }
        if(client == null || !client.isConnected()){
            ToastUtils.show("您的华为账号验证失败，请检查您的华为账号登录状态");
            return;
        }
        showProgressDialog();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("uid", user.getOpenId());
        parameters.put("album", String.valueOf(mItemBean.getId()));
        parameters.put("name", mItemBean.getName());
        parameters.put("product_id", mItemBean.getProduct_id());
        parameters.put("price", String.valueOf(mItemBean.getPrice()));
        parameters.put("version", "v1");
        // The nonce is the current time in seconds, as a string.
        parameters.put("nonce", String.valueOf(SystemUtils.getSystemTimeSeconds()));
        parameters.put("devcode", Constant.DEVCODE);
        parameters.put("platform", String.valueOf(3));
        // Added last so the sign covers every other order parameter.
        parameters.put("sign", SignUtils.getSign(parameters));

        getNewTaskBuilder()
                .setMethod(FProtocol.HttpMethod.POST)
                .setDataAccessMode(FProtocol.NetDataProtocol.DataMode.DATA_FROM_NET_NO_CACHE)
                .setPostParameters(parameters)
                .setPath("https://iface.example/hwpad/v1/order/create")
                .setRequestCode(REQUEST_ORDER_DATA)
                .build().execute();
    }

    @Override
    public void success(int requestCode, String data) {
        super.success(requestCode, data);
        closeProgressDialog();
        switch (requestCode) {
            case REQUEST_ORDER_DATA:
                // Payment only starts for a parsed reply with error code 0 and order data;
                // otherwise nothing further happens after the dialog closes.
                OrderInfoBean orderInfoBean = (OrderInfoBean) parseData(data, OrderInfoBean.class);
                if(orderInfoBean!=null){
                    if(orderInfoBean.getErrorCode() == 0){
                        OrderBean orderBean = orderInfoBean.getData();
                        if(orderBean != null){
                            pay(orderBean);
                        }
                    }
                }
            break;
        default:
            break;
        }
    }

    @Override
    public void fail(int requestCode, FProtocol.NetDataProtocol.ResponseStatus responseStatus, String data) {
        super.fail(requestCode, responseStatus, data);
        closeProgressDialog();
        ToastUtils.show("请求订单失败,请重试！");
    }

    /**
     * Disconnects here as well as in onDestroy; both paths check that the client is non-null
     * first.
     */
    private void goback(){
        finish();
        if(client!=null){
            client.disconnect();
        }
    }
    /**
     * Decodes the Base64 PKCS#8 private key, signs the UTF-8 bytes of content with SHA256withRSA
     * and returns the signature as Base64. It returns null if either argument is null or if any
     * step throws.
     */
    public static String rsaSign(String content, String privateKey) {
        String charset = "UTF-8";
        String signature = null;
        if(content == null || privateKey == null){
            return signature;
        }
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64.decode(privateKey,Base64.DEFAULT));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature2 = Signature.getInstance("SHA256WithRSA");
            signature2.initSign(priKey);
            signature2.update(content.getBytes(charset));
            byte[] signed = signature2.sign();
            signature = Base64.encodeToString(signed,Base64.DEFAULT);
        } catch (Exception e) {
        }
        return signature;
    }

    /**
     * Does nothing unless both the album and the server order are present.
     */
    private void pay(OrderBean info){
        if(mItemBean == null || info == null)
        return;

        String productName = mItemBean.getName();
        String productDesc = mItemBean.getDescription();
        HashMap<String, String> map = new HashMap<>();
        map.put("merchantId", info.getMerchant_id());
        map.put("applicationID", info.getApplication_id());
        map.put("amount", info.getAmount());
        map.put("productName", info.getProduct_name());
        map.put("productDesc", info.getProduct_desc());
        map.put("requestId", info.getRequest_id());
        map.put("sdkChannel", info.getSdk_channel()+"");
        map.put("urlver", info.getUrl_version());
        map.put("url", info.getUrl());

        // Product name and description come from the album shown on screen; every other field,
        // including the sign, is copied from the server's order.
        PayReq request = new PayReq();
        request.productName = productName;
        request.productDesc = productDesc;
        request.merchantId = info.getMerchant_id();
        request.applicationID = info.getApplication_id();
        request.amount = info.getAmount();
        request.requestId = info.getRequest_id();
        request.sdkChannel = info.getSdk_channel();
        request.urlVer = info.getUrl_version();
        request.url = info.getUrl();
        request.sign = info.getSign();
        request.merchantName = info.getMerchant_name();
        request.extReserved = info.getExt_reserved();
        request.serviceCatalog = info.getService_catlog();
        PendingResult<PayResult> payResult = HuaweiPay.HuaweiPayApi.pay(client, request);
        payResult.setResultCallback(new ResultCallback<PayResult>() {
            @Override
            public void onResult(PayResult result) {
                Status status = result.getStatus();
                Logger.i(TAG, "Status====" + status);
                // Only status 0 opens the payment UI, whose result comes back to onActivityResult
                // under 4001; any other status ends the attempt without a message.
                if (status.getStatusCode() == 0) {
                    try {
                        status.startResolutionForResult(PaymentActivity.this, 4001);
                    } catch (IntentSender.SendIntentException e) {
                        Logger.e("hwpay", "SendIntentException e");
                    }
                }
            }
        });
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    /**
     * Stores just this album so the purchased list includes it before the next server sync, then
     * hands result code 0x06003 to the caller and closes.
     */
    private void handlePaySuccess() {
        ToastUtils.show("支付成功！");

        List<AlbumBean> albumBeans = new ArrayList<>();
        albumBeans.add(mItemBean);
        // 更新购买信息到数据库
        PayedAlbumDbManager.getInstants(this).insertAlbumList2Db(albumBeans);
        setResult(0x06003);

        AnalyticsManager.onEvent(this, "beva_huawei_pad_app_pay_success_event_v1");

        finish();
    }

    /**
     * Stays on this screen, so the user can confirm again.
     */
    private void handlePayCancel() {
        ToastUtils.show("取消支付！");

        AnalyticsManager.onEvent(this, "beva_huawei_pad_app_pay_cancel_event_v1");
    }

    /**
     * Reached for error return codes and for unverified successes; the screen stays open for a
     * retry.
     */
    private void handlePayFail() {
        ToastUtils.show("支付失败, 请重试！");

        AnalyticsManager.onEvent(this, "beva_huawei_pad_app_pay_fail_event_v1");
    }
}
