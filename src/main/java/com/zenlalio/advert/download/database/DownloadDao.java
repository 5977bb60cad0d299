package com.zenlalio.advert.download.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The download rows in SQLite. A table URI works on all rows, an id URI on that row only; the
 * id and any selection arguments go in as parameters.
 */
public final class DownloadDao extends SQLiteOpenHelper
{
	private static final String TABLE = "downloads";
	private static DownloadDao instance;

	private DownloadDao(Context context)
	{
		super(context, "advert_downloads.db", null, 1);
	}

	public static synchronized DownloadDao getInstance(Context context)
	{
		if (instance == null) instance = new DownloadDao(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, file_id INTEGER,"
				+ " version TEXT, versionCode INTEGER, icon TEXT, name TEXT, file_path TEXT, from_url TEXT,"
				+ " downloaded_size INTEGER, file_size INTEGER, packagename TEXT, type INTEGER, status INTEGER DEFAULT 190)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	public Uri insert2(Uri uri, ContentValues values)
	{
		return ContentUris.withAppendedId(DownloadsContract.CONTENT_URI, getWritableDatabase().insert(TABLE, null, values));
	}

	public int update2(Uri uri, ContentValues values, String selection, String[] args)
	{
		String[] where = where(uri, selection, args);
		return getWritableDatabase().update(TABLE, values, where[0], args(where, args));
	}

	public int delete2(Uri uri, String selection, String[] args)
	{
		String[] where = where(uri, selection, args);
		return getWritableDatabase().delete(TABLE, where[0], args(where, args));
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
	{
		String[] where = where(uri, selection, args);
		return getReadableDatabase().query(TABLE, projection, where[0], args(where, args), null, null, sortOrder);
	}

	/** [where clause, row id or null]. */
	private static String[] where(Uri uri, String selection, String[] args)
	{
		if (uri.equals(DownloadsContract.CONTENT_URI)) return new String[] { selection, null };
		String clause = "_id=?" + (selection == null ? "" : " AND (" + selection + ")");
		return new String[] { clause, uri.getLastPathSegment() };
	}

	private static String[] args(String[] where, String[] args)
	{
		if (where[1] == null) return args;
		String[] all = new String[1 + (args == null ? 0 : args.length)];
		all[0] = where[1];
		if (args != null) System.arraycopy(args, 0, all, 1, args.length);
		return all;
	}
}
