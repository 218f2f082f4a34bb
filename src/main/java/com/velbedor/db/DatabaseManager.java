/*
 * Keeps one integer in the version table of an SQLite database opened through DatabaseHelper. Each
 * public method opens a connection, acts on it and closes it in a finally block. Opening adds a
 * row with value 0 when the table is empty, so the first read returns 0.
 */
package com.velbedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseManager {

	private Context mContext = null;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	public DatabaseManager(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 開資料庫連線
	 */
	public void openDBConnect() {
		dbHelper = new DatabaseHelper(mContext);
		db = dbHelper.getWritableDatabase();

		if (db.isOpen()) {

			Cursor c = queryTheCursor();
			if (c.getCount() == 0) {
				db.execSQL("INSERT INTO version (version, version_value)" + "VALUES ('version', 0)");
			}
			c.close();

		}
	}

	/**
	 * 關資料庫連線
	 */
	public void closeDBConnect() {
		if (db != null) {
			db.close();
		}

		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	public void updateVersionValue(int ver) {
		try {
			openDBConnect();

			ContentValues cv = new ContentValues();
			cv.put("version_value", ver);
			// Updates every row whose version column is 'version', which includes the row added by
			// openDBConnect.
			db.update("version", cv, "version = ?", new String[] { "version" });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDBConnect();
		}
	}

	public int getCurrentVersion() {
		int ver = 0;

		try {
			openDBConnect();
			Cursor c = queryTheCursor();

			// If there are several rows, the last row read sets the result.
			while (c.moveToNext()) {
				int _id = c.getInt(c.getColumnIndex("_id"));
				String verkey = c.getString(c.getColumnIndex("version"));
				int ver_val = c.getInt(c.getColumnIndex("version_value"));

				Log.i("db", "_id=>" + _id + ", verkey=>" + verkey + ", ver_val=>" + ver_val);
				ver = ver_val;
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDBConnect();
		}

		// Stays 0 if the query throws, because the exception is only printed.
		return ver;
	}

	/**
	 * Needs db to be set first by openDBConnect.
	 */
	private Cursor queryTheCursor() {
		return db.rawQuery("SELECT * FROM version", null);
	}

}
