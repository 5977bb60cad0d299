/*
 * Stores one Java-serialized object per file in the app's private files directory, using the
 * application context taken from AppState. Loads report failure as null and saves report it as
 * false.
 */
package com.zenlalio.android.coolyou;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileStorage {

	final FileStoreThread thread;
	private Context context;

	FileStorage(FileStoreThread fileStoreThread) {
		thread = fileStoreThread;	
		AppState.getInstance();
		context = AppState.getApplicationContext();
	}

	public Serializable loadObject(String fileName) {

		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Serializable obj;
		// A missing file short-circuits to null before any stream is opened.
		if (!exists2(fileName)) {
			return null;
		}
		try {
			fis = context.openFileInput(fileName);
			ois = new ObjectInputStream(fis);
			obj = (Serializable) ois.readObject();
			return obj;
		} catch (FileNotFoundException e) {

		} catch (Exception e) {
			// a stored object from an incompatible class version is discarded
			if (e instanceof InvalidClassException) {
				context.getFileStreamPath(fileName).delete();
			}
		} finally {
			// The object stream is closed before the file stream it wraps; close errors are
			// swallowed so one failure does not skip the other close.
			try {
				if (ois != null)
					ois.close();
			} catch (Exception e) {
			}
			try {
				if (fis != null)
					fis.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	public boolean saveObject(Serializable obj, String fileName) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		boolean successful = false;
		try {
			// MODE_PRIVATE replaces any previous content of the file, so each save overwrites
			// rather than appends.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
			oos.flush();

			// Reached only after both the write and the flush succeed; any exception leaves false.
			successful = true;
		} catch (Exception e) {
			
		} finally {
			try {
				if (oos != null)
					oos.close();
			} catch (Exception e) {
			}
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
		return successful;
	}

	public boolean exists2(String fileName) {
		File path = context.getFileStreamPath(fileName);
		return path.exists();
	}
}
