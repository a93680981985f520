/*
 * Names the playhistory.db file, its video and album history tables, and their columns. ID, NAME,
 * FEETYPE and TIME are shared by both tables; ICON, PLAYURL and VERSION belong to the video table
 * only.
 */
package com.evvator.apps.mobile.bevafamilyedu.db;

import android.provider.BaseColumns;

public class PlayHistoryColumns implements BaseColumns{
	public static final String HISTORY_VIDEO_TABLE_NAME = "historyvideo";
	public static final String HISTORY_ALBUM_TABLE_NAME = "historyalbum";
	public static final String HISTORY_DB_NAME = "playhistory.db";
	
	/**
	 * "id" is distinct from BaseColumns "_id"; both history tables use it as their integer primary
	 * key.
	 */
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String ICON = "icon";
	public static final String PLAYURL = "play_url";
	public static final String FEETYPE = "fee_type";
	public static final String VERSION = "version";
	public static final String TIME = "time";
	
	/**
	 * Columns from here on appear only in the album history table.
	 */
	public static final String PRICE = "price";
	public static final String CAT = "cat";
	public static final String DESCRIPTION = "description";
	public static final String PRODUCTID = "product_id";
	public static final String EXPIREDATA = "expire_data";
	public static final String IMAGE = "image";
	public static final String TOTAL = "total";
}
