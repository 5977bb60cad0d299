/*
 * Background task that builds a BlockListLoader from the activity's context and squareHelper
 * handler and starts a block-list request. Results reach the activity through that handler; the
 * task's own result is always null.
 */
package com.zenlalio.android.coolyou.sector;

import android.os.AsyncTask;

import java.util.List;

class BlockListTask extends AsyncTask<Void, Void, List<BlockListEntity>> {

	final BlockActivityNew activity;
	private BlockListLoader blockLoader;

	BlockListTask(BlockActivityNew activity) {
		this.activity = activity;
	}

	@Override
	protected List<BlockListEntity> doInBackground(Void... params) {
		try {
			this.blockLoader = new BlockListLoader(
					this.activity.activity, this.activity.squareHelper, false);
			this.blockLoader.requestBlocks(BlockActivityNew.cacheDir, 550);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
