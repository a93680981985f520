/*
 * Creates the payedalbum table in its own database file at schema version 1. Rows are keyed by an
 * integer id, and a row inserted without a time gets the current local date and time.
 */
package com.evvator.apps.mobile.bevafamilyedu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PayedAlbumDBHelper extends SQLiteOpenHelper {
	/**
	 * "if not exists" lets this statement run against a file that already holds the table without
	 * failing.
	 */
	private String payedTable = "create table  if not exists " + 
			PayedAlbumColumns.PAYED_ALBUM_TABLE_NAME + "(" +
			PayedAlbumColumns.ID + " integer primary key, " + 
			PayedAlbumColumns.NAME + " text," + 
			PayedAlbumColumns.DESC + " text," + 
			PayedAlbumColumns.IMAGEURL + " text," + 
			PayedAlbumColumns.FEE + " integer," +
			PayedAlbumColumns.PRICE + " integer," +
			PayedAlbumColumns.TIME + " TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))";
	
	public PayedAlbumDBHelper(Context context) {
		// The null factory gives the default cursor; at version 1, onCreate runs only when the
		// file is first made.
		super(context, PayedAlbumColumns.PAYED_ALBUM_DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(payedTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
