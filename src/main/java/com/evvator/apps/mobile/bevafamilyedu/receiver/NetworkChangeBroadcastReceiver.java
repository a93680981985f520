/*
 * Reacts to connectivity-change broadcasts by checking the active network and calling one method
 * on an optional listener: onWifi for Wi-Fi, onMobile for mobile, and onNoConnection when no
 * available network exists. The first connectivity broadcast this instance receives is skipped,
 * and Ethernet changes notify nothing. The listener can be set or replaced at any time; with none
 * set, handled broadcasts have no effect.
 */
package com.evvator.apps.mobile.bevafamilyedu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接发生变化时的广播接收器
 */
public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {

    private ConnectivityManager mConnectivityManager; // 连接管理器

    private OnNetworkChangeListener mListener;

    /**
     * Only ever moves from 0 to 1: the first matching broadcast raises it, and every later
     * broadcast is handled.
     */
    private int initFlag = 0;

    // 设置网络变化的监听
    public void setListener(OnNetworkChangeListener listener) {
        this.mListener = listener;
    }


    @Override
    public void onReceive(final Context context, Intent intent) {
        // 如果相等的话就说明网络状态发生了变化
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if(initFlag == 0){//第一次收到的广播跳过
                initFlag ++;
            } else {
                mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
                // An active network that reports itself unavailable falls to the no-connection
                // branch, the same as having no active network at all.
                if (netInfo != null && netInfo.isAvailable()) {

                    @SuppressWarnings("unused")
                    String name = netInfo.getTypeName();
                    /** WIFI */
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (mListener != null) {
                            mListener.onWifi();
                        }

                    } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        // 有线网络不通知

                    /** 移动网络*/
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if (mListener != null) {
                            mListener.onMobile();
                        }
                    }
                    // 网络断开
                } else {
                    // 无网络
                    if (mListener != null) {
                        mListener.onNoConnection();
                    }
                }
            }
        }
    }



    // 网络发生变化时要通知的接口
    public interface OnNetworkChangeListener {
        void onWifi();//WIFI网络改变
        void onMobile();//移动网络改变
        void onNoConnection();//网络断开
    }
}
