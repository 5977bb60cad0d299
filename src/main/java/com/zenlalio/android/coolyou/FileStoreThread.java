/*
 * Background thread that performs one save or one load through its own FileStorage. Call
 * requestSave or requestLoad before start(); the last request wins, and with neither the default
 * mode 700 matches no case and run does nothing.
 */
package com.zenlalio.android.coolyou;

import java.io.Serializable;
import java.util.ArrayList;

public class FileStoreThread extends Thread {

	final ThreadHolder holder;
	private ArrayList<Object> pendingObjects;
	private Serializable result;
	private FileStorage storage;
	private String fileName;
	private int mode;

	/**
	 * Null until a load finishes; call after join() so the write made in run is visible.
	 */
	public Serializable getResult() {
		return result;
	}

	public FileStoreThread(ThreadHolder threadHolder) {
		holder = threadHolder;
		storage = new FileStorage(this);
		mode = 700;
		fileName = "";
		pendingObjects = new ArrayList<Object>();
	}

	public void requestLoad(String fileName) {
		mode = 702;
		this.fileName = fileName;
	}

	public void requestSave(ArrayList<Object> objects, String fileName) {
		mode = 701;
		pendingObjects = objects;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		switch (mode) {
		case 701:
			for (int i = 0; i < pendingObjects.size(); i++) {
				storage.saveObject((Serializable) pendingObjects.get(i),
						fileName);
			}
			break;

		case 702:
			result = (Serializable) storage.loadObject(fileName);
			break;
		}

	}

}
