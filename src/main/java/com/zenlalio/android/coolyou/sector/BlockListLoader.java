/*
 * Posts a request for a block list with the stored cookie and gives the reply to a
 * BlockListResponseHandler built with this loader. requestBlocks sets the package-visible
 * requestType before it sends, so the type is in place for the reply. parseForums turns a JSON
 * "forums" field into BlockInfo entries. cacheBlocks fills a static list that all loaders share,
 * and saveBlocks writes a list through AppState.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.entity.BlockInfo;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;
import com.zenlalio.android.coolyou.utils.TimingLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockListLoader {

	/**
	 * Static, so every loader instance reads and replaces the same list.
	 */
	public static List<BlockListEntity> cachedBlocks;
	private AsyncHttpClient client;
	int requestType;
	Handler handler;
	private boolean secure;
	private AppState appState;
	/**
	 * Holds the last Gson result; the entries copied from it are what callers receive.
	 */
	private List<BlockInfo> parsedForums;

	static {
		cachedBlocks = new ArrayList();
	}

	public BlockListLoader(Context context, Handler handler, boolean secure) {
		this.handler = handler;
		this.appState = AppState.getInstance();
		this.secure = secure;
	}

	void parseForums(JSONObject json, List<BlockInfo> forums) {
		try {
			String body = json.getString("forums");
			// A missing "forums" key throws JSONException, which is printed and leaves forums
			// unchanged; the literal "false" adds nothing either.
			if (body != null && !"false".equals(body)) {
				this.parsedForums = (List) new Gson().fromJson(body,
						new BlockInfoListToken(this).getType());
				// Each parsed entry is copied field by field into a new BlockInfo and appended. If
				// 4 forums parse, forums grows by 4 after anything it already held.
				for (int i = 0; i < this.parsedForums.size(); i++) {
					BlockInfo info = new BlockInfo();
					info.fid = this.parsedForums.get(i).fid;
					info.name = this.parsedForums.get(i).name;
					info.icon = this.parsedForums.get(i).icon;
					info.types = this.parsedForums.get(i).types;
					info.favtimes = this.parsedForums.get(i).favtimes;
					info.todayposts = this.parsedForums.get(i).todayposts;
					info.moderators = this.parsedForums.get(i).moderators;
					info.threads = this.parsedForums.get(i).threads;
					info.posts = this.parsedForums.get(i).posts;
					forums.add(info);
				}
			}
		} catch (JSONException err) {
			err.printStackTrace();
		}
	}

	protected AsyncHttpResponseHandler createResponseHandler() {
		return new BlockListResponseHandler(this);
	}

	public void requestBlocks(String url, int requestType) {
		this.requestType = requestType;
		// A fresh client is built for every request from the secure flag, so headers and timeout
		// are set again each time.
		this.client = HttpClientFactory.createClient(this.secure);
		this.client
				.addHeader("cookie", AppUtils.getCookieString());
		TimingLog.addLine("Request-BlockList", "send block request post begin!");
		// 30 * 1000 gives a 30000 ms timeout.
		this.client.setTimeout(30 * 1000);
		this.client.post(url, createResponseHandler());
	}

	// Replaces the shared cache with the given blocks and empties the source list.
	public void cacheBlocks(List<BlockListEntity> blocks) {
		// The public static field can be reassigned from outside, so it is recreated here if it is
		// null.
		if (cachedBlocks == null) {
			cachedBlocks = new ArrayList();
		}
		cachedBlocks.clear();
		cachedBlocks.addAll(blocks);
		blocks.clear();
	}

	public void saveBlocks(List<BlockListEntity> blocks, String filePath) {
		// A null list is skipped. Any other list must be Serializable at run time, such as an
		// ArrayList, or the cast throws.
		if (blocks != null) {
			this.appState.saveObject((Serializable) blocks, filePath);
		}
	}

	public List<BlockListEntity> getCachedBlocks() {
		// Returns the shared static list itself, so callers see later cacheBlocks changes.
		return cachedBlocks;
	}
}
