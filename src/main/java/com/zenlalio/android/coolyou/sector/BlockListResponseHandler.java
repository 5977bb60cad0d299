/*
 * Handles the reply to a block-list request. When the loader's requestType is 550, it parses a
 * JSON array of named groups and lets the loader fill each group's forums. It then caches and
 * saves them and posts message 10008 carrying the loader's static cached list. Any other request
 * type reads the reply's "message" field and posts it as 552, or posts 553 when parsing fails.
 * Failures are ignored.
 */
package com.zenlalio.android.coolyou.sector;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.entity.BlockInfo;
import com.zenlalio.android.coolyou.utils.TimingLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得所有板块信息，有异步回调处理，请求完成后直接回调Handler发送消息给UI层
 */
class BlockListResponseHandler extends AsyncHttpResponseHandler {

	final BlockListLoader owner;

	BlockListResponseHandler(BlockListLoader blockListLoader) {
		owner = blockListLoader;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Decodes the body with the platform default charset.
		String response = new String(responseBody);
		if (owner.requestType == 550) {
			TimingLog.addLine("Request-BlockList", "send block request onSuccess!");
			try {
				JSONArray array = new JSONArray(response);
				// An empty array returns here, so nothing is cached or saved and no message
				// reaches the UI.
				if (array == null || array.length() < 1) {
					return;
				}
				List<BlockListEntity> details = new ArrayList<BlockListEntity>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					BlockListEntity entity = new BlockListEntity();
					entity.text = jsonObject.getString("name");
					ArrayList<BlockInfo> list = new ArrayList<BlockInfo>();
					owner.parseForums(jsonObject, list);
					entity.blocks = list;
					details.add(entity);
				}
				// An exception on any element jumps to the catch, so a bad element skips caching
				// for the whole batch.
				if (details.size() != 0) {
					owner.cacheBlocks(details);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			TimingLog.addLine("Request-BlockList", "send block request analysis complete!");

			// Saves from the static cache rather than details, so after a parse error it saves
			// whatever an earlier request cached.
			if (BlockListLoader.cachedBlocks != null && BlockListLoader.cachedBlocks.size() > 0) {
				List<BlockListEntity> list = BlockListLoader.cachedBlocks;
				owner.saveBlocks(list, "block");
			}

			if (owner.handler != null) {
				Message message = new Message();
				message.what = 10008;
				// May be null if nothing has ever been cached.
				message.obj = BlockListLoader.cachedBlocks;
				owner.handler.sendMessage(message);
			}
		} else {
			try {
				if (owner.handler != null) {
					JSONObject obj = new JSONObject(response);
					String errorCode = obj.getString("message");
					Message message = new Message();
					message.what = 552;
					message.obj = errorCode;
					owner.handler.sendMessage(message);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Message message = new Message();
				message.what = 553;
				owner.handler.sendMessage(message);
			}

		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {

	}

}
