/*
 * A payment coordinator reached through a lazily created shared instance. choicePayMethod passes a
 * non-null pay info to getOrder, which logs the chosen pay channel, and reportResult logs a result
 * code together with its order. Two callbacks can be registered and are held until replaced. One
 * is for executing a payment on an order, and one is for showing success, failure or cancellation.
 */
package com.evvator.apps.mobile.bevafamilyedu.ui;

import android.content.Context;

import com.evvator.apps.mobile.bevafamilyedu.bean.OrderBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.PayinfoBean;
import com.evvator.apps.mobile.bevafamilyedu.log.Logger;

public class PurchaseManager {

    /**
     * ALBUM_PAY equals PAY_SUCCESS and VIP_PAY equals PAY_FAIL, so a bare int cannot tell the
     * purchase kinds from the result codes.
     */
    public static final  int ALBUM_PAY = 1;
    public static final  int VIP_PAY = 2;
    /**
     * Result codes for reportResult: 1 means success, 2 failure and 3 cancel.
     */
    public static final  int PAY_SUCCESS = 1;
    public static final  int PAY_FAIL = 2;
    public static final  int PAY_CANCEL = 3;
    private ExePayCallBack mPayCallBack;
    private static PurchaseManager mPurchaseManager;
    private PayFinishCallBack mPayFinishCallBack;
    private String TAG = "PurchaseManager";

    /**
     * The instance is created on the first call and returned on every later call, so callbacks set
     * on it stay until replaced.
     */
    public static PurchaseManager getInstance() {
        if (mPurchaseManager == null) {
            mPurchaseManager = new PurchaseManager();
        }
        return mPurchaseManager;
    }

    /**
     * 获取支付订单
     * @param context
     * @param payinfoBean
     */
    public void choicePayMethod(Context context, PayinfoBean payinfoBean) {
        // A null pay info is ignored here, which lets getOrder read the pay channel without its
        // own check.
        if (payinfoBean != null){
            getOrder(context,payinfoBean);
        }
    }

    /**
     * 获取订单
     * @param context
     */
    public void getOrder(Context context, PayinfoBean payinfoBean) {
        // Callers of getOrder must pass a non-null bean; a null one throws here.
        Logger.i(TAG,"getOrder  pay_chan==="+payinfoBean.getPay_chan());
    }

    /**
     * 上报订单结果
     * @param code
     * @param order
     */
    public void reportResult(int code, OrderBean order) {
        Logger.i(TAG,"reportResult code=="+code+"=====order==="+order);
    }

    public void setPayCallBack(ExePayCallBack exePayCallBack) {
        mPayCallBack = exePayCallBack;
    }

    public void setPayFinishCallBack(PayFinishCallBack payFinishCallBack) {
        mPayFinishCallBack = payFinishCallBack;
    }

    public interface PayFinishCallBack {
        void showPaySuccess();

        void showPayFail();

        void showPayCancel();
    }

    public interface ExePayCallBack {
        void executePay(OrderBean orderBean);
    }
}
