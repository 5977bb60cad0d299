/*
 * Creates one FileStoreThread per holder and returns that same unstarted thread.
 */
package com.zenlalio.android.coolyou;

public class ThreadHolder {

	private FileStoreThread thread;

	public ThreadHolder() {
		thread = new FileStoreThread(this);
	}

	public FileStoreThread getThread() {
		return thread;
	}
}
