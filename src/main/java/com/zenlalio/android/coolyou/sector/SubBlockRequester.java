/*
 * Posts sub-block list requests with paging, type, block, sort and banner parameters plus the
 * screen size. Each reply goes to a SubBlockResponseHandler, which fills the subBlocks list and
 * reports through the handler. Two request forms exist; the second also sends the user's uid.
 * parseSubBlocks is the static parser the handler uses to turn a JSON array into SubBlockInfo
 * entries.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.entity.SubBlockInfo;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;
import com.zenlalio.android.coolyou.utils.TimingLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubBlockRequester {

	private AsyncHttpClient client;
	private Context context;
	Handler handler;
	/**
	 * Created once and never cleared in this class, so a second request on the same requester
	 * appends to the entries from the first.
	 */
	ArrayList<SubBlockInfo> subBlocks;
	/**
	 * Passed to HttpClientFactory for every client this requester builds.
	 */
	private boolean subscribed;

	public SubBlockRequester(Context context, Handler handler,
			boolean subscribed) {
		this.subBlocks = new ArrayList<SubBlockInfo>();
		this.context = context;
		this.handler = handler;
		this.subscribed = subscribed;
	}

	// Items that fail to parse are skipped; the array length is returned.
	public static int parseSubBlocks(JSONArray json, List<SubBlockInfo> infos)
			throws JSONException {
		// A null infos list returns 0 without reading json.
		if (infos != null) {
			int count = json.length();

			for (int i = 0; i < json.length(); i++) {
				// getJSONObject runs outside the try. A non-object element therefore throws out of
				// the method after earlier items were added: for [obj, obj, 5], two are added,
				// then JSONException.
				JSONObject item = json.getJSONObject(i);
				try {
					SubBlockInfo info = SubBlockInfo.parseItem(item);
					if (info != null) {
						infos.add(info);
					}
				} catch (JSONException err) {
				}
			}
			// A 5-element array whose parseItem returns null once adds 4 entries and still returns
			// 5.
			return count;
		}
		return 0;
	}

	private RequestParams buildParams(String action, int page, int count,
			String typeid, String b_fid, String sort, String banner) {
		RequestParams params = new RequestParams();
		params.put("action", action);
		// page and count are sent as decimal strings, such as page 2 as "2".
		params.put("page", Integer.toString(page));
		params.put("count", Integer.toString(count));
		params.put("typeid", typeid);
		params.put("b_fid", b_fid);
		params.put("sorttype", sort);
		params.put("banner_block_id", banner);
		params.add("mobile_width",
				String.valueOf(CoolYouUtils.getScreenWidth(this.context)));
		params.add("mobile_height",
				String.valueOf(CoolYouUtils.getScreenHeight(this.context)));
		return params;
	}

	private RequestParams buildUidParams(String action, int page, int count,
			String typeid, String b_fid, String sort, String banner, String uid) {
		// Builds the same fields as buildParams plus uid; both lists must be kept in step.
		RequestParams params = new RequestParams();
		params.put("action", action);
		params.put("uid", uid);
		params.put("page", Integer.toString(page));
		params.put("count", Integer.toString(count));
		params.put("typeid", typeid);
		params.put("b_fid", b_fid);
		params.put("sorttype", sort);
		params.put("banner_block_id", banner);
		params.add("mobile_width",
				String.valueOf(CoolYouUtils.getScreenWidth(this.context)));
		params.add("mobile_height",
				String.valueOf(CoolYouUtils.getScreenHeight(this.context)));
		return params;
	}

	protected AsyncHttpResponseHandler createResponseHandler() {
		return new SubBlockResponseHandler(this);
	}

	public void requestSubBlocks(String url, String action, int page,
			int count, String typeid, String b_fid, String sort, String banner) {
		// A new client is built per call, so overlapping requests each get their own client.
		this.client = HttpClientFactory.createClient(this.subscribed);
		RequestParams params = buildParams(action, page, count, typeid, b_fid,
				sort, banner);
		Log.d("BlockInfoParseData", "block list reqest url:" + url);
		Log.d("BlockInfoParseData", "block list is mParams:" + params);
		TimingLog.addLine("Request-SubBlockList",
				"send sub block request post begin!");
		// 30 * 1000 gives a 30000 ms timeout.
		this.client.setTimeout(30 * 1000);
		this.client.post(url, params, createResponseHandler());
	}

	public void requestSubBlocksWithUid(String url, String action, int page,
			int count, String typeid, String b_fid, String sort,
			String banner, String uid) {
		this.client = HttpClientFactory.createClient(this.subscribed);
		RequestParams params = buildUidParams(action, page, count, typeid,
				b_fid, sort, banner, uid);
		Log.d("BlockInfoParseData", "block list reqest url:" + url);
		Log.d("BlockInfoParseData", "block list  uid:" + uid);
		Log.d("BlockInfoParseData", "block list is mParams:" + params);
		TimingLog.addLine("Request-SubBlockList",
				"send sub block request post begin!");
		this.client.setTimeout(30 * 1000);
		this.client.post(url, params, createResponseHandler());
	}
}
