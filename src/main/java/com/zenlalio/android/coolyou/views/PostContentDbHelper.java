/*
 * SQLite helper for a postcontent table with an integer primary key id and nine text columns.
 */
package com.zenlalio.android.coolyou.views;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PostContentDbHelper extends SQLiteOpenHelper {
	public String createSql = "CREATE TABLE IF NOT EXISTS postcontent(id INTEGER PRIMARY KEY,title VARCHAR,content VARCHAR,postfid VARCHAR,posttypeid VARCHAR,location VARCHAR,piclist VARCHAR,creattime VARCHAR,uid VARCHAR,iskupai VARCHAR)";

	public PostContentDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reruns the create statement; IF NOT EXISTS leaves an existing table and its rows as they
		// are, so a version change alters no schema.
		onCreate(db);
	}
}
