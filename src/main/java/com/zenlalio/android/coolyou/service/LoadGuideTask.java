package com.zenlalio.android.coolyou.service;

import android.os.AsyncTask;

public class LoadGuideTask extends AsyncTask<Void, Void, PartOfGuideParser> {

	final CommonProblemFragment fragment;

	public LoadGuideTask(CommonProblemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected PartOfGuideParser doInBackground(Void... params) {
		// Any exception while building the parser, a failed page too, yields null, and showGuides
		// then lets the page be asked for again.
		PartOfGuideParser parser = null;
		try {
			parser = new PartOfGuideParser(CommonProblemFragment.guideUrl,
					fragment.page, 12, "use_guide", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(PartOfGuideParser parser) {
		showGuides(parser);
	}

	protected void showGuides(PartOfGuideParser parser) {
		if (parser != null) {
			// fewer items than a full page: no more pages to load
			if (parser.getReqNum() < 12
					&& fragment.listView.getFooterViewsCount() != 0) {
				fragment.listView.removeFooterView(fragment.footerView);
			}

			for (RepairSiteInfo info : parser.getItems()) {
				fragment.items.add(info);
			}
			
			// Page 0 creates and sets the adapter. Later pages reuse it and reopen loading only
			// while the footer remains.
			if (fragment.page == 0) {
				fragment.adapter = new CommonProblemAdapter(fragment);
				fragment.listView.setAdapter(fragment.adapter);
			} else {
				if (fragment.listView.getFooterViewsCount() != 0) {
					fragment.isLastPage = false;
				}
				fragment.adapter.notifyDataSetChanged();
			}
		} else {
			// A failed page may be asked for again.
			if (fragment.page > 0) {
				fragment.page--;
			}
			fragment.isLastPage = false;
		}
	}
}
