/*
 * Requests one page of the discover list from a background thread. The request goes through an
 * HttpRequester stored in the activity's kupaiCache field, with the activity's currentPage and the
 * class-wide defaultPageSize as paging values and the app's cookie string attached. Responses go
 * to KupaiFindResponseHandler, which posts messages back to the activity's handler.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.AsyncTask;

import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.utils.AppUtils;

class KupaiFindLoadTask extends AsyncTask<Void, Void, Void>
{

	final KupaiFindActivity activity;

	KupaiFindLoadTask(KupaiFindActivity activity)
	{
		super();
		this.activity = activity;
	}

	private void requestFindList()
	{
		// A new requester replaces any earlier one on each run, so kupaiCache always refers to the
		// latest request.
		this.activity.kupaiCache = new HttpRequester(false);
		this.activity.kupaiCache.setListener(new KupaiFindResponseHandler(
				this));
		this.activity.kupaiCache
				.postWithCookie(KupaiApi.BASE_URL, KupaiApi.pageParams(
						"discover", this.activity.currentPage,
						KupaiFindActivity.defaultPageSize),
						AppUtils.getCookieString());
	}

	protected Void loadInBackground(Void... params)
	{
		try
		{
			// A task cancelled before it runs sends no request; any exception from building or
			// posting is logged, and the task still completes with null.
			if (!this.isCancelled())
			{
				this.requestFindList();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	protected void handleResult(Void result)
	{
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		return this.loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result)
	{
		this.handleResult(result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
