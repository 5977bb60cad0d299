/*
 * Background task that creates a FriendListLoader for AtFriendActivity and starts one request with
 * the activity's current page, page size and keyword. The list does not come back through the
 * task: doInBackground always yields null, and parsed friends reach the activity through its
 * handler.
 */
package com.zenlalio.android.coolyou.sector;

import android.os.AsyncTask;

import com.zenlalio.android.coolyou.entity.AtFriendItem;

import java.util.ArrayList;

class LoadFriendsTask extends AsyncTask<String, Integer, ArrayList<AtFriendItem>>{
		
		final AtFriendActivity activity;
		
		LoadFriendsTask(AtFriendActivity a) {
			activity = a;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<AtFriendItem> doInBackground(String... params) {
			try {
				// A new loader is made per run, so each request starts with an empty friendItems
				// list.
				activity.dataLoader = new FriendListLoader(activity, activity.handler, false);
				activity.dataLoader.load(AtFriendActivity.atUserUrl, activity.curPage, AtFriendActivity.pageSize, activity.keyword);
			} catch (Exception e) {
				// Errors while starting the request are only printed.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<AtFriendItem> result) {
			deliverResult(result);
		}

		protected void deliverResult(ArrayList<AtFriendItem> arrayList) {
			super.onPostExecute(arrayList);
		}
	}
