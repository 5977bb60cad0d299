package com.zenlalio.advert.download.database;

import android.content.ContentUris;
import android.net.Uri;

/** Addresses of the download rows in DownloadDao: the table, or one row by id. */
public final class DownloadsContract
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.zenlalio.advert.downloads/downloads");

	public static Uri buildIdUri(long id, boolean unused)
	{
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}
}
