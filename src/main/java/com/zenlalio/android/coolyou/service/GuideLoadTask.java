/*
 * Loads one page of up to 12 "use_guide" entries for FunctionOperateFragment on a background
 * thread, then on the main thread appends them to the fragment's items and refreshes its list. The
 * fragment owns the paging state (page, isLoading, adapter and footer), and this task reads and
 * updates it. On failure the task steps page back by one, so the same page is requested again.
 */
package com.zenlalio.android.coolyou.service;

import android.os.AsyncTask;

import java.util.Iterator;

public class GuideLoadTask extends AsyncTask<Void, Void, PartOfGuideParser> {

	final FunctionOperateFragment activity;
	
	public GuideLoadTask(FunctionOperateFragment activity) {
		super();
		this.activity = activity;
	}
	
	protected PartOfGuideParser loadGuides(Void... params) {
		try	{
			// Any exception, including one from building the parser, becomes a null result, which
			// showGuides treats as a failed load.
			PartOfGuideParser parser = new PartOfGuideParser(FunctionOperateFragment.guideUrl, activity.page, 12, "use_guide", 1);
			return parser;
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	protected void showGuides(PartOfGuideParser parser) {
		if (parser != null) {
			// Fewer than a full page means there is nothing more to load
			if ((parser.getReqNum() < 12) && (activity.listView.getFooterViewsCount() != 0)) {
				// For example, 7 results on a page remove the footer, while a full 12 keep it so
				// more can be loaded.
				activity.listView.removeFooterView(activity.footerView);
			}
			Iterator<RepairSiteInfo> iter = parser.getItems().iterator();
			while (iter.hasNext()){ 
				activity.items.add(iter.next());
			}

			// Page 0 creates and sets a new adapter; later pages only notify the existing one, so
			// the adapter must already exist when page is above 0.
			if (activity.page == 0) {
				activity.adapter = new FunctionOperateAdapter(activity);
				activity.listView.setAdapter(activity.adapter);
			} else {
				if (activity.listView.getFooterViewsCount() != 0){
					// isLoading is cleared only while the footer is still attached; once the
					// footer is gone, it stays set.
					activity.isLoading = false;
				}
				activity.adapter.notifyDataSetChanged();
			}
		} else {
			// 加载失败，允许重新加载同一页
			if (activity.page > 0) {
				activity.page--;
			}
			activity.isLoading = false;
		}
	}

	@Override
	protected PartOfGuideParser doInBackground(Void... params) {
		return loadGuides(params);
	}

	@Override
	protected void onPostExecute(PartOfGuideParser result) {
		showGuides(result);
	}
}
