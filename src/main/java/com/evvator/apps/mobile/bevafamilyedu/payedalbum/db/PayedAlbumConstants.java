/*
 * Names the purchased-album table and the SQLite database file that PayedAlbumDbHelper opens.
 */
package com.evvator.apps.mobile.bevafamilyedu.payedalbum.db;

public class PayedAlbumConstants {
    public static final String PAYED_ALBUM_TABLE_NAME = "huawei_pad_payed_album_table";
    public static final String PAYED_ALBUM_DB_NAME = "huawei_pad_payed_album.db";
}
