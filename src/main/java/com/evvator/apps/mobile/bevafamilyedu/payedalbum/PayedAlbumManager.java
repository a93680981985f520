/*
 * Provides one shared manager, built on the first call with the context given then, and returns
 * purchased albums by DataMode. DATA_FROM_DB reads through the public mDbManager field, and every
 * other mode goes to getDataUpdateDb. The manager never assigns mDbManager itself, so a caller
 * must set it before the database path is used.
 */
package com.evvator.apps.mobile.bevafamilyedu.payedalbum;

import android.content.Context;

import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.payedalbum.db.PayedAlbumDbManager;

import java.util.List;

/**
 * 获取用户的已购买列表,用静态方法获取该类的引用
 */
public class PayedAlbumManager {

    public enum DataMode{
        /**
         * 获取用户已购买列表数据的模式
         * 1.从本地数据库获取
         * 2.从网络更新数据,并获取最新的数据
         */
        DATA_FROM_DB, DATA_UPDATE_DB
    }

    private static PayedAlbumManager mManager;

    private Context mContext;

    private PayedAlbumManager(Context context) {
        mContext = context;
    }

    /**
     *
     * @param context 初始化前必须要调用该方法传入上下文参数
     * @return 获取用户已购买列表数据的管理类
     */
    public static PayedAlbumManager getManager(Context context) {
        // Double-checked locking: only the first call builds the instance, and later calls return
        // it and ignore their context.
        if (mManager == null) {
            synchronized (PayedAlbumManager.class) {
                if (mManager == null) {
                    mManager = new PayedAlbumManager(context);
                }
            }
        }
        return mManager;
    }

    //获取数据库管理者
    public PayedAlbumDbManager mDbManager;

    /**
     *
     * @param dataMode 获取已购买列表数据的方式
     * @return 返回用户已购买的列表
     */
    public List<AlbumBean> getPayedAlbum(DataMode dataMode) {
        // A null mode does not equal DATA_FROM_DB, so it takes the update path.
        return dataMode == DataMode.DATA_FROM_DB ? getDataFromDb() : getDataUpdateDb();
    }

    /**
     * 从数据库获取数据,并返回
     * @return
     */
    public List<AlbumBean> getDataFromDb() {
        return mDbManager.getAllDataFromDb();
    }

    /**
     * 从网络更新数据,并返回
     * @return
     */
    public List<AlbumBean> getDataUpdateDb() {
        return null;
    }
}
