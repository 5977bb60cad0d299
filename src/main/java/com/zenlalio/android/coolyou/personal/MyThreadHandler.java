/*
 * Turns result codes from the fragment's parsers into UI calls on the looper of the thread that
 * creates the fragment. Code 200 passes the fragment's parsed threadInfos to onDataLoaded; 201 and
 * 202 both show the empty view.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.Handler;
import android.os.Message;

class MyThreadHandler extends Handler{

	final MyThreadListFragment fragment;
	
	MyThreadHandler(MyThreadListFragment fragment){
		this.fragment = fragment;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 200:
        	fragment.onDataLoaded(fragment.threadInfos);
			break;
        case 201:
        	fragment.showEmptyView();
			break;
        case 202:
        	fragment.showEmptyView();
			break;	
		default:
			break;
		}
        super.handleMessage(msg);
    }
    
}
