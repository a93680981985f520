/*
 * Opens playhistory.db at version 1 and, when the file is first created, makes the video and album
 * history tables. Both tables key on an integer id, which DBManager's replace and delete calls
 * match on. Both default time to the local current time, which DBManager sorts by.
 */
package com.evvator.apps.mobile.bevafamilyedu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlayHistoryDBHelper extends SQLiteOpenHelper {

	/**
	 * The two create statements are built in the constructor from the column constants and run in
	 * onCreate.
	 */
	private String historyVideoTable;
	private String historyAlbumTable;
	
	public PlayHistoryDBHelper(Context context) {
		super(context, PlayHistoryColumns.HISTORY_DB_NAME, null, 1);
		// The video columns match the set that DBManager.insertOneVideo writes and
		// getHistoryVideoList reads, except time, which only the default fills.
		historyVideoTable = "create table  if not exists " + 
				PlayHistoryColumns.HISTORY_VIDEO_TABLE_NAME + "(" +
				PlayHistoryColumns.ID + " integer primary key, " + 
				PlayHistoryColumns.NAME + " text," + 
				PlayHistoryColumns.ICON + " text," +
				PlayHistoryColumns.PLAYURL + " text," +
				PlayHistoryColumns.FEETYPE + " integer," +
				PlayHistoryColumns.VERSION + " integer," +
				PlayHistoryColumns.TIME + " TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))";
		// The album columns likewise match DBManager.insertOneAlbum and getHistoryAlbumList, with
		// time filled only by the default.
		historyAlbumTable = "create table  if not exists " + 
				PlayHistoryColumns.HISTORY_ALBUM_TABLE_NAME + "(" +
				PlayHistoryColumns.ID + " integer primary key, " + 
				PlayHistoryColumns.NAME + " text," + 
				PlayHistoryColumns.PRODUCTID + " text," + 
				PlayHistoryColumns.DESCRIPTION + " text," + 
				PlayHistoryColumns.IMAGE + " text," +
				PlayHistoryColumns.FEETYPE + " integer," +
				PlayHistoryColumns.TOTAL + " integer," +
				PlayHistoryColumns.CAT + " integer," +
				PlayHistoryColumns.PRICE + " integer," +
				PlayHistoryColumns.EXPIREDATA + " integer," +
				PlayHistoryColumns.TIME + " TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))";
	}

	/**
	 * Runs once when the database file is first created, so both tables are made together in the
	 * same file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(historyVideoTable);
		db.execSQL(historyAlbumTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
