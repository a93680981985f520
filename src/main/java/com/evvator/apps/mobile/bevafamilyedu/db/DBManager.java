/*
 * Keeps a play history of videos and albums in a local SQLite database, reached through one lazily
 * created shared instance. Each public method opens a writable database from the history helper,
 * runs one query, insert-or-replace or delete, and closes the database before returning. The two
 * read methods return rows newest first by the time column and trim their table to the 20 newest
 * rows. Inserts go through replace, so an item saved again under the same id becomes one row with
 * a fresh time.
 */
package com.evvator.apps.mobile.bevafamilyedu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;
import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.VideoBean;

import java.util.ArrayList;

public class DBManager {
	/**
	 * The single shared instance, created on the first getInstance call.
	 */
	private static DBManager manager;

	private PlayHistoryDBHelper historyDBHelper;
	private PayedAlbumDBHelper payedAlbumDBHelper;

	private DBManager(Context context){
		historyDBHelper = new PlayHistoryDBHelper(context);
		payedAlbumDBHelper = new PayedAlbumDBHelper(context);
	}
	
	/**
	 * Double-checked creation: the outer test skips the lock once the instance exists, and the
	 * inner test stops a second thread that waited on the lock from building another one.
	 * BaseApplication.getContext() must already return a context on the first call.
	 */
	public static DBManager getInstance(){
	   if(manager == null){
		   synchronized (DBManager.class) {
			   if(manager == null){
				   manager = new DBManager(BaseApplication.getContext());
			   }
		   }
	   }
	   return manager;
	}
	
	public ArrayList<VideoBean> getHistoryVideoList(){
		SQLiteDatabase db = historyDBHelper.getWritableDatabase();
		
		// No selection and all columns, ordered by time descending, so index 0 is the most
		// recently inserted or replaced video.
		Cursor cursor = db.query(PlayHistoryColumns.HISTORY_VIDEO_TABLE_NAME, null, null, null, null, null, PlayHistoryColumns.TIME + " desc");
		ArrayList<VideoBean> list = new ArrayList<VideoBean>();
		while(cursor.moveToNext()){
			VideoBean bean = new VideoBean();
			// Each field is looked up by column name, so column order in the create statement does
			// not matter here.
			bean.setId(cursor.getInt(cursor.getColumnIndex(PlayHistoryColumns.ID)));
			bean.setName(cursor.getString(cursor.getColumnIndex(PlayHistoryColumns.NAME)));
			bean.setImage(cursor.getString(cursor.getColumnIndex(PlayHistoryColumns.ICON)));
			bean.setFee_type(cursor.getInt(cursor.getColumnIndex(PlayHistoryColumns.FEETYPE)));
			bean.setUrl(cursor.getString(cursor.getColumnIndex(PlayHistoryColumns.PLAYURL)));
			bean.setVersion(cursor.getInt(cursor.getColumnIndex(PlayHistoryColumns.VERSION)));
			list.add(bean);
		}
		
		// Trimming happens on read, so the table can grow past 20 between reads. Example: with 25
		// rows, the loop deletes the rows at indexes 20 to 24 (the five oldest), and the list is
		// cut to the first 20.
		if(list != null && list.size() > 20){
			for (int i = 20; i < list.size(); i++) {
				db.delete(PlayHistoryColumns.HISTORY_VIDEO_TABLE_NAME, PlayHistoryColumns.ID + "=?", new String[]{String.valueOf(list.get(i).getId())});
			}
			
			// subList is only a view of the old list, so it is copied into a new ArrayList before
			// being returned.
			list = new ArrayList<VideoBean>(list.subList(0, 20));
		}
		// The cursor is closed only after the trim, which reads ids from the list rather than from
		// the cursor.
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * A null bean is ignored and the database is not opened.
	 */
	public void insertOneVideo(VideoBean bean){
		if(bean != null){
			SQLiteDatabase db = historyDBHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(PlayHistoryColumns.ID, bean.getId());
			values.put(PlayHistoryColumns.NAME, bean.getName());
			values.put(PlayHistoryColumns.PLAYURL, bean.getUrl());
			values.put(PlayHistoryColumns.ICON, bean.getImage());
			values.put(PlayHistoryColumns.FEETYPE, bean.getFee_type());
			values.put(PlayHistoryColumns.VERSION, bean.getVersion());
			
			// Time is not put into the values, so replace removes any row with this id and the new
			// row takes the default current local time, moving the video to the top of the
			// history.
			db.replace(PlayHistoryColumns.HISTORY_VIDEO_TABLE_NAME, null, values);
			db.close();
		}
	}
	
	/**
	 * Empties the video table only; the album history is left as is.
	 */
	public void deleteAllVideos(){
		SQLiteDatabase db = historyDBHelper.getWritableDatabase();
		db.delete(PlayHistoryColumns.HISTORY_VIDEO_TABLE_NAME, null, null);
		db.close();
	}
	
	/**
	 * Rows are matched by id alone; a null bean does nothing.
	 */
	public void deleteOneVideo(VideoBean bean){
		if(bean != null){
			SQLiteDatabase db = historyDBHelper.getWritableDatabase();
			
			db.delete(PlayHistoryColumns.HISTORY_VIDEO_TABLE_NAME, PlayHistoryColumns.ID + "=?", new String[]{String.valueOf(bean.getId())});
			db.close();
		}
	}
	
	/**
	 * Same flow as getHistoryVideoList, on the album table with the album columns, newest first.
	 */
	public ArrayList<AlbumBean> getHistoryAlbumList(){
		SQLiteDatabase db = historyDBHelper.getWritableDatabase();
		
		Cursor cursor = db.query(PlayHistoryColumns.HISTORY_ALBUM_TABLE_NAME, null, null, null, null, null, PlayHistoryColumns.TIME + " desc");
		ArrayList<AlbumBean> list = new ArrayList<AlbumBean>();
		while(cursor.moveToNext()){
			AlbumBean bean = new AlbumBean();
			bean.setId(cursor.getInt(cursor.getColumnIndex(PlayHistoryColumns.ID)));
			bean.setName(cursor.getString(cursor.getColumnIndex(PlayHistoryColumns.NAME)));
			bean.setCat(cursor.getInt(cursor.getColumnIndex(PlayHistoryColumns.CAT)));
			bean.setDescription(cursor.getString(cursor.getColumnIndex(PlayHistoryColumns.DESCRIPTION)));
			bean.setExpire_data(cursor.getInt(cursor.getColumnIndex(PlayHistoryColumns.EXPIREDATA)));
			bean.setFee_type(cursor.getInt(cursor.getColumnIndex(PlayHistoryColumns.FEETYPE)));
			bean.setImage(cursor.getString(cursor.getColumnIndex(PlayHistoryColumns.IMAGE)));
			bean.setPrice(cursor.getInt(cursor.getColumnIndex(PlayHistoryColumns.PRICE)));
			bean.setProduct_id(cursor.getString(cursor.getColumnIndex(PlayHistoryColumns.PRODUCTID)));
			bean.setTotal(cursor.getInt(cursor.getColumnIndex(PlayHistoryColumns.TOTAL)));
			
			list.add(bean);
		}
		
		// Example: 22 stored albums leave the two oldest deleted and the 20 newest returned.
		if(list != null && list.size() > 20){
			for (int i = 20; i < list.size(); i++) {
				db.delete(PlayHistoryColumns.HISTORY_ALBUM_TABLE_NAME, PlayHistoryColumns.ID + "=?", new String[]{String.valueOf(list.get(i).getId())});
			}
			
			list = new ArrayList<AlbumBean>(list.subList(0, 20));
		}
		cursor.close();
		db.close();
		return list;
	}
	
	public void insertOneAlbum(AlbumBean mAlbumBean){
		if(mAlbumBean != null){
			SQLiteDatabase db = historyDBHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(PlayHistoryColumns.ID, mAlbumBean.getId());
			values.put(PlayHistoryColumns.NAME, mAlbumBean.getName());
			values.put(PlayHistoryColumns.PRICE, mAlbumBean.getPrice());
			values.put(PlayHistoryColumns.FEETYPE, mAlbumBean.getFee_type());
			values.put(PlayHistoryColumns.CAT, mAlbumBean.getCat());
			values.put(PlayHistoryColumns.DESCRIPTION, mAlbumBean.getDescription());
			values.put(PlayHistoryColumns.PRODUCTID, mAlbumBean.getProduct_id());
			values.put(PlayHistoryColumns.EXPIREDATA, mAlbumBean.getExpire_data());
			values.put(PlayHistoryColumns.IMAGE, mAlbumBean.getImage());
			values.put(PlayHistoryColumns.TOTAL, mAlbumBean.getTotal());
			
			// Same replace-by-id rule as insertOneVideo: the omitted time column takes the current
			// local time.
			db.replace(PlayHistoryColumns.HISTORY_ALBUM_TABLE_NAME, null, values);
			db.close();
		}
	}
	
	/**
	 * Empties the album table only; video history stays.
	 */
	public void deleteAllAlbums(){
		SQLiteDatabase db = historyDBHelper.getWritableDatabase();
		db.delete(PlayHistoryColumns.HISTORY_ALBUM_TABLE_NAME, null, null);
		db.close();
	}
	
	/**
	 * Deletes by id alone; a null bean does nothing.
	 */
	public void deleteOneAlbum(AlbumBean mAlbumBean){
		if(mAlbumBean != null){
			SQLiteDatabase db = historyDBHelper.getWritableDatabase();
			
			db.delete(PlayHistoryColumns.HISTORY_ALBUM_TABLE_NAME, PlayHistoryColumns.ID + "=?", new String[]{String.valueOf(mAlbumBean.getId())});
			db.close();
		}
	}
	
}
