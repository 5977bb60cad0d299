/*
 * Background task that fetches a page of sub-block data for SubBlockActivity. doInBackground hands
 * off to loadBlockInfo. That method builds a SubBlockRequester bound to the activity's handler and
 * issues the request with the activity's current page, forum, block, sort and banner block values.
 * onPostExecute passes the result through deliverResult to the base implementation.
 */
package com.zenlalio.android.coolyou.sector;

import android.os.AsyncTask;
import android.util.Log;

import com.zenlalio.android.coolyou.entity.BlockInfo;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.ArrayList;

class BlockInfoLoadTask extends AsyncTask {

	final SubBlockActivity activity;

	BlockInfoLoadTask(SubBlockActivity subblockactivity) {
		super();
		activity = subblockactivity;
	}

	/**
	 * Always returns null, so onPostExecute receives null. Any exception raised while building or
	 * sending the request is printed and swallowed.
	 */
	protected ArrayList<BlockInfo> loadBlockInfo(Void avoid[]) {
		try {
			SubBlockRequester subblockrequester = new SubBlockRequester(activity, activity.handler, false);
			Log.d(SubBlockActivity.TAG, (new StringBuilder()).append("REQUEST_PAGE:").append(activity.curPage).append(",REQUEST_PAGE_SIZE:").append(SubBlockActivity.PAGE_SIZE).append(" ,mSortID:").append(activity.forumId).append(" ,mBlockID:").append(activity.blockId).toString());
			// Logged-in users get the request variant that carries their uid; otherwise the same
			// parameters are sent without one.
			if (CoolYouUtils.isLoggedIn(activity.appContext)) {
				String s = KupaiApi.getUid(activity.appContext);
				subblockrequester.requestSubBlocksWithUid(SubBlockActivity.threadListUrl, SubBlockActivity.threadListAction, activity.curPage, SubBlockActivity.PAGE_SIZE, activity.forumId, activity.blockId, activity.getSortType(), activity.bannerBlockId, s);
			} else {
				subblockrequester.requestSubBlocks(SubBlockActivity.threadListUrl, SubBlockActivity.threadListAction, activity.curPage, SubBlockActivity.PAGE_SIZE, activity.forumId, activity.blockId, activity.getSortType(), activity.bannerBlockId);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	protected void deliverResult(ArrayList<BlockInfo> arraylist) {
		super.onPostExecute(arraylist);
	}

	protected Object doInBackground(Object aobj[]) {
		return loadBlockInfo(null);
	}

	protected void onPostExecute(Object obj) {
		deliverResult((ArrayList) obj);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}
}
