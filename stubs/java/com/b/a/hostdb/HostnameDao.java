// Stand-in for the host store of the cloud upload SDK's bundled library (com.b.a): reads and writes host records in SQLite. Host lists come from the upload service (its stand-in is stubs.UploadServer).
package com.b.a.hostdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.net.Uri;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostnameDao {
	private static final String TAG = "HostnameDao";
	static final String TABLE = "hostnames";
	/** The upload service's host list. */
	static final String HOST_SERVICE = "http://sync.upload-service.example/hostnames";

	static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (file_name TEXT NOT NULL, wh TEXT NOT NULL,"
				+ " up_hosts TEXT NOT NULL, up_errors TEXT NOT NULL, check_uri TEXT NOT NULL,"
				+ " up_index INTEGER NOT NULL, check_time INTEGER NOT NULL, apn TEXT NOT NULL,"
				+ " PRIMARY KEY (file_name, wh))");
	}

	/** Makes sure the table exists; false when it cannot be made. */
	public boolean initHostnames(SQLiteDatabase db, String hostRoot) {
		try {
			createTable(db);
			return true;
		} catch (SQLException e) {
			Log.w(TAG, "initHostnames: " + e);
			return false;
		}
	}

	/** The record for fileName and wh, or null when there is none. */
	public HostnameRecord findHostname(SQLiteDatabase db, String fileName, String wh) {
		Cursor cursor = db.query(TABLE, new String[] {"up_hosts", "up_errors", "check_uri", "up_index",
				"check_time", "apn"}, "file_name = ? AND wh = ?", new String[] {fileName, wh}, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			String[] hosts = TextUtils.split(cursor.getString(0), ",");
			String[] errorTexts = TextUtils.split(cursor.getString(1), ",");
			int[] errors = new int[hosts.length];
			for (int i = 0; i < errors.length && i < errorTexts.length; i++) {
				errors[i] = Integer.parseInt(errorTexts[i]);
			}
			return new HostnameRecord(hosts, errors, cursor.getString(2), cursor.getInt(3), cursor.getLong(4),
					cursor.getString(5));
		} finally {
			cursor.close();
		}
	}

	/**
	 * Asks the upload service (HOST_SERVICE) for the hosts of fileName and wh, JSON {up_hosts: [...],
	 * check_uri}, and stores them unchecked (check time 0), so pickHost checks them first.
	 */
	public void insertFromServer(SQLiteDatabase db, String fileName, String wh, String hostRoot) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(HOST_SERVICE + "?file_name=" + Uri.encode(fileName)
					+ "&wh=" + Uri.encode(wh) + "&app_key=" + Uri.encode(hostRoot)).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			JSONObject answer = new JSONObject(in.hasNext() ? in.next() : "");
			JSONArray hosts = answer.getJSONArray("up_hosts");
			String[] names = new String[hosts.length()];
			String[] errors = new String[hosts.length()];
			for (int i = 0; i < names.length; i++) {
				names[i] = hosts.getString(i);
				errors[i] = "0";
			}
			ContentValues values = new ContentValues();
			values.put("file_name", fileName);
			values.put("wh", wh);
			values.put("up_hosts", TextUtils.join(",", names));
			values.put("up_errors", TextUtils.join(",", errors));
			values.put("check_uri", answer.getString("check_uri"));
			values.put("up_index", 0);
			values.put("check_time", 0L);
			values.put("apn", "");
			db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			Log.w(TAG, "no hosts for " + fileName + " " + wh + ": " + e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Would fetch fresh hosts from the SDK's service; the stand-in keeps the record as it is. */
	public void updateFromServer(SQLiteDatabase db, String fileName, String wh, String hostRoot) {
		Log.i(TAG, "no host service: hosts for " + fileName + " " + wh + " kept");
	}

	/** Stores the record's host index, check time, APN and error counts. */
	public void updateStats(SQLiteDatabase db, String fileName, String wh, HostnameRecord record) {
		ContentValues values = new ContentValues();
		values.put("up_index", record.getUpIndex());
		values.put("check_time", record.getCheckTime());
		values.put("apn", record.apn());
		StringBuilder errors = new StringBuilder();
		for (int count : record.upErrors()) {
			if (errors.length() > 0) {
				errors.append(',');
			}
			errors.append(count);
		}
		values.put("up_errors", errors.toString());
		db.update(TABLE, values, "file_name = ? AND wh = ?", new String[] {fileName, wh});
	}
}
