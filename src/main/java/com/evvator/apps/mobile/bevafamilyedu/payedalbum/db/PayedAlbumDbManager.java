/*
 * Wraps PayedAlbumDbHelper in a lazily created singleton and offers insert, delete,
 * existence-check and read-all operations on the purchased-album table. Each database operation is
 * synchronized on the one instance, opens the writable database, does its work inside a
 * transaction, and closes the database before returning, so no connection is held between calls.
 * Rows go in through album2ContentValues and come back through cursor2Album, which use the same
 * column names in each direction. insertOneAlbum2Db calls checkExistInPayedAlbumDb first, and that
 * check opens and closes the database on its own before the insert opens it again.
 */
package com.evvator.apps.mobile.bevafamilyedu.payedalbum.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;

import java.util.ArrayList;
import java.util.List;

public class PayedAlbumDbManager {
    /**
     * Public and static, so code can read or replace the instance directly without going through
     * getInstants.
     */
    public static PayedAlbumDbManager mManager;
    private PayedAlbumDbHelper mHelper;

    /**
     * Double-checked creation: the first call's context builds the helper, and later calls return
     * that same instance whatever context they pass.
     */
    public static PayedAlbumDbManager getInstants(Context context) {
        if (mManager == null) {
            synchronized (PayedAlbumDbManager.class) {
                if (mManager == null) {
                    mManager = new PayedAlbumDbManager(context);
                }
            }
        }
        return mManager;
    }

    private PayedAlbumDbManager(Context context) {
        mHelper = new PayedAlbumDbHelper(context);
    }

    /**
     * 插入一个已购买的专辑,已存在时不插入
     *
     * @param albumBean
     */
    public synchronized void insertOneAlbum2Db(AlbumBean albumBean) {
        // A null bean is reported as absent by the check, so it is passed on here, and
        // album2ContentValues returns null for it.
        if (!checkExistInPayedAlbumDb(albumBean)) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // The insert is kept only if setTransactionSuccessful runs before endTransaction;
            // ending the transaction without that mark rolls the insert back.
            db.beginTransaction();
            db.insert(PayedAlbumConstants.PAYED_ALBUM_TABLE_NAME, null, album2ContentValues(albumBean));
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 批量插入数据库专辑列表
     *
     * @param albumBeanList 专辑列表
     */
    public synchronized void insertAlbumList2Db(List<AlbumBean> albumBeanList) {
        // A null or empty list opens no database. Unlike insertOneAlbum2Db, no existence check
        // runs here, and the table has no unique constraint. An album already stored therefore
        // gains a second row with the same id. All rows in the list commit together in one
        // transaction.
        if (albumBeanList != null && albumBeanList.size() > 0) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.beginTransaction();
            for (AlbumBean bean : albumBeanList) {
                db.insert(PayedAlbumConstants.PAYED_ALBUM_TABLE_NAME, null, album2ContentValues(bean));
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 删除全部用户已购买的内容
     */
    public synchronized void deleteAllPayedAlbum() {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        // A null where clause removes every row, while the table and its schema remain.
        db.delete(PayedAlbumConstants.PAYED_ALBUM_TABLE_NAME, null, null);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * 从已购买的信息列表中删除指定的专辑列表数据
     *
     * @param albumBeanList 指定的列表数据
     */
    public synchronized void deletePayedAlbumList(List<AlbumBean> albumBeanList) {
        if (albumBeanList != null && albumBeanList.size() > 0) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.beginTransaction();
            for (AlbumBean bean : albumBeanList) {
                // Rows match on id only. Every row that shares a bean's id is removed, and an id
                // with no row deletes nothing. Example: beans with ids 5 and 7 run two deletes,
                // with arguments "5" and "7", inside one transaction.
                db.delete(PayedAlbumConstants.PAYED_ALBUM_TABLE_NAME, PayedAlbumColum.ID + "=?", new String[]{String.valueOf(bean.getId())});
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns null for a null bean. The keys are PayedAlbumColum names, matching the names
     * cursor2Album reads back. The time column is never put, so the table default fills it.
     */
    private ContentValues album2ContentValues(AlbumBean albumBean) {
        ContentValues cv = null;
        if (albumBean != null) {
            cv = new ContentValues();
            cv.put(PayedAlbumColum.ID, albumBean.getId());
            cv.put(PayedAlbumColum.DESCRIPTION, albumBean.getDescription());
            cv.put(PayedAlbumColum.FEE_TYPE, albumBean.getFee_type());
            cv.put(PayedAlbumColum.IMAGE, albumBean.getImage());
            cv.put(PayedAlbumColum.FEE_TYPE, albumBean.getFee_type());
            cv.put(PayedAlbumColum.PRICE, albumBean.getPrice());
            cv.put(PayedAlbumColum.NAME, albumBean.getName());
            cv.put(PayedAlbumColum.PRODUCT_ID, albumBean.getProduct_id());
            cv.put(PayedAlbumColum.CAT, albumBean.getCat());
            cv.put(PayedAlbumColum.TOTAL, albumBean.getTotal());
            cv.put(PayedAlbumColum.EXPIRE_DATA, albumBean.getExpire_data());
        }
        return cv;
    }

    /**
     * 根据专辑的id查询该专辑的信息是否存在
     *
     * @param albumBean 专辑的信息
     * @return 存在返回true，否则返回false
     */
    public synchronized boolean checkExistInPayedAlbumDb(AlbumBean albumBean) {
        boolean flag = false;
        if (albumBean != null) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.beginTransaction();
            // A null column array selects every column. Only the first moveToNext decides the
            // result, so several rows with this id still give true, and no row gives false.
            Cursor cursor = db.query(PayedAlbumConstants.PAYED_ALBUM_TABLE_NAME, null,
                    PayedAlbumColum.ID + "=?",
                    new String[]{String.valueOf(albumBean.getId())},
                    null, null, null);
            if (cursor.moveToNext()) {
                flag = true;
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
            db.close();
        }
        return flag;
    }

    /**
     * 获取所有用户已购买专辑的信息
     *
     * @return
     */
    public synchronized List<AlbumBean> getAllDataFromDb() {
        // An empty table yields an empty list, never null.
        List<AlbumBean> albumBeanList = new ArrayList<>();
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query(PayedAlbumConstants.PAYED_ALBUM_TABLE_NAME, null, null,
                null, null, null, null);
        // The list is filled before the transaction ends and before the cursor and database close,
        // so callers get plain beans instead of a live cursor.
        cursor2Album(albumBeanList, cursor);
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return albumBeanList;
    }

    /**
     * 将Cursor下的全部数据转换为专辑数据
     *
     * @param albumBeanList
     * @param cursor
     */
    private void cursor2Album(List<AlbumBean> albumBeanList, Cursor cursor) {
        // From the cursor's starting position before the first row, moveToNext visits each row
        // once. getColumnIndex finds each column by name, so the order of columns in the table
        // does not matter. The time column is not read back, and expire_data is read as an int.
        while (cursor.moveToNext()) {
            AlbumBean albumBean = new AlbumBean();
            albumBean.setId(cursor.getInt(cursor.getColumnIndex(PayedAlbumColum.ID)));
            albumBean.setCat(cursor.getInt(cursor.getColumnIndex(PayedAlbumColum.CAT)));
            albumBean.setFee_type(cursor.getInt(cursor.getColumnIndex(PayedAlbumColum.FEE_TYPE)));
            albumBean.setPrice(cursor.getInt(cursor.getColumnIndex(PayedAlbumColum.PRICE)));
            albumBean.setTotal(cursor.getInt(cursor.getColumnIndex(PayedAlbumColum.TOTAL)));
            albumBean.setProduct_id(cursor.getString(cursor.getColumnIndex(PayedAlbumColum.PRODUCT_ID)));
            albumBean.setDescription(cursor.getString(cursor.getColumnIndex(PayedAlbumColum.DESCRIPTION)));
            albumBean.setImage(cursor.getString(cursor.getColumnIndex(PayedAlbumColum.IMAGE)));
            albumBean.setName(cursor.getString(cursor.getColumnIndex(PayedAlbumColum.NAME)));
            albumBean.setExpire_data(cursor.getInt(cursor.getColumnIndex(PayedAlbumColum.EXPIRE_DATA)));
            albumBeanList.add(albumBean);
        }
    }
}
