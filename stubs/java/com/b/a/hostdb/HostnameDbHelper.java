// Stand-in for the host store of the cloud upload SDK's bundled library (com.b.a): opens the SQLite database that holds the upload hosts.
package com.b.a.hostdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HostnameDbHelper extends SQLiteOpenHelper {
	private static final String NAME = "upload_hostnames.db";
	private static final int VERSION = 1;

	public HostnameDbHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		HostnameDao.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + HostnameDao.TABLE);
		HostnameDao.createTable(db);
	}
}
