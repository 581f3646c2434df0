/*
 * Each method opens its own connection from the handler and closes it before returning, so no
 * connection is held between calls. Reads turn every row into a ContentValues keyed by COLUMNS.
 */
package com.brivavex.news.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;

/**
 * The stored news rows, kept in insertion order. A category's rows are its NOTI_FLAG "0" rows;
 * notifications are the NOTI_FLAG "1" rows.
 */
public class TableNews {
	private final DatabaseHandler handler;

	public TableNews(Context context) {
		handler = new DatabaseHandler(context);
	}

	/**
	 * Only category rows are deleted. Notification rows with the same CAT_NAME stay.
	 */
	public void deleteAll(String catName) {
		SQLiteDatabase db = handler.getWritableDatabase();
		db.delete(DatabaseHandler.TABLE_NEWS, "CAT_NAME = ? AND NOTI_FLAG = ?",
				new String[] { catName, "0" });
		db.close();
	}

	public void insertAll(LinkedList<ContentValues> list) {
		SQLiteDatabase db = handler.getWritableDatabase();
		// One transaction covers the batch. An exception before setTransactionSuccessful rolls the
		// whole batch back.
		db.beginTransaction();
		try {
			for (ContentValues row : list) {
				db.insert(DatabaseHandler.TABLE_NEWS, null, row);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public LinkedList<ContentValues> selectAll(String catName) {
		return select("CAT_NAME = ? AND NOTI_FLAG = ?", catName, "0");
	}

	public LinkedList<ContentValues> selectAllNotification() {
		return select("NOTI_FLAG = ?", "1");
	}

	private LinkedList<ContentValues> select(String where, String... args) {
		LinkedList<ContentValues> list = new LinkedList<ContentValues>();
		SQLiteDatabase db = handler.getReadableDatabase();
		Cursor c = db.query(DatabaseHandler.TABLE_NEWS, DatabaseHandler.COLUMNS, where, args,
				null, null, "_id");
		while (c.moveToNext()) {
			ContentValues row = new ContentValues();
			for (int i = 0; i < DatabaseHandler.COLUMNS.length; i++) {
				// c.getString(i) matches COLUMNS[i] because the query projects COLUMNS in that
				// same order.
				row.put(DatabaseHandler.COLUMNS[i], c.getString(i));
			}
			list.add(row);
		}
		c.close();
		db.close();
		return list;
	}
}
