/*
 * Opens news.db at version 1 and builds its single table from the COLUMNS list, so adding a name
 * there adds a TEXT column when the table is created.
 */
package com.brivavex.news.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local SQLite store: one table of the news rows that JSONParser builds.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	static final String TABLE_NEWS = "news";
	/**
	 * TableNews reads columns by their index in this array, so this order is the row layout.
	 */
	static final String[] COLUMNS = { "CAT_NAME", "TITLE", "DATE", "DESCRIPTION", "IMG_URL",
			"TAG_DESC", "VIDEO_URL", "ID", "NOTI_FLAG" };

	public DatabaseHandler(Context context) {
		super(context, "news.db", null, 1);
	}

	/**
	 * Creates the store on first use.
	 */
	public void initDatabase() {
		getWritableDatabase();
		close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_NEWS
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : COLUMNS) {
			sql.append(", ").append(column).append(" TEXT");
		}
		db.execSQL(sql.append(")").toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and all stored news, then recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
		onCreate(db);
	}
}
