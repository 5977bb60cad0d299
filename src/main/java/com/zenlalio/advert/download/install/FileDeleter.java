package com.zenlalio.advert.download.install;

import java.io.File;

/** Removes downloaded files from disk. */
public final class FileDeleter
{
	public boolean deleteFile2(String path)
	{
		return path != null && new File(path).delete();
	}
}
