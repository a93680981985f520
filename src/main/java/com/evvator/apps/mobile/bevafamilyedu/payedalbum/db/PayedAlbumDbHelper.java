/*
 * Opens the purchased-album SQLite database at version 1 and, when the database is first created,
 * runs the statement that builds its one table. The table declares no primary key or unique
 * constraint, so keeping one row per id is left to callers such as insertOneAlbum2Db.
 */
package com.evvator.apps.mobile.bevafamilyedu.payedalbum.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类，用于创建数据库以及表结构
 */
public class PayedAlbumDbHelper extends SQLiteOpenHelper {
    /**
     * Ten columns come from PayedAlbumColum. The extra time column gets the current timestamp from
     * SQLite whenever an insert omits it, and album2ContentValues always omits it.
     */
    public static final String CREATE_PAYED_ALBUM_TABLE = "create table if not exists "
            + PayedAlbumConstants.PAYED_ALBUM_TABLE_NAME
            + "("
            + PayedAlbumColum.ID + " integer,"
            + PayedAlbumColum.NAME + " text,"
            + PayedAlbumColum.PRODUCT_ID + " text,"
            + PayedAlbumColum.DESCRIPTION + " text,"
            + PayedAlbumColum.IMAGE + " text,"
            + PayedAlbumColum.PRICE + " integer,"
            + PayedAlbumColum.FEE_TYPE + " integer,"
            + PayedAlbumColum.CAT + " integer,"
            + PayedAlbumColum.TOTAL + " integer,"
            + PayedAlbumColum.EXPIRE_DATA + " integer,"
            + "time" + " timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP)";

    public PayedAlbumDbHelper(Context context) {
        super(context, PayedAlbumConstants.PAYED_ALBUM_DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建存储已购买专辑信息的数据库表
        db.execSQL(CREATE_PAYED_ALBUM_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
