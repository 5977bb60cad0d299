// Stand-in for the Umeng update SDK: the listener told the result of an update check.
package com.umeng.update;

public interface UmengUpdateListener {

	/** updateStatus 1 means there is no update; updateResponse is then null. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
