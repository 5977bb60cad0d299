/*
 * Turns the HTTP response for a find-list page into messages for the activity's handler. A failure
 * posts 70002; a non-empty body that parses to at least one post posts 70001 with the list and its
 * count; an empty body, a count of zero or less, or a JSON error posts 70008.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Message;

import com.zenlalio.android.coolyou.entity.KupaiInfoList;
import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class KupaiFindResponseHandler implements ResponseCallback
{

	final KupaiFindLoadTask task;

	KupaiFindResponseHandler(KupaiFindLoadTask task)
	{
		super();
		this.task = task;
	}

	/**
	 * Every message passes through here, so nothing is posted once the load task has been
	 * cancelled.
	 */
	private void sendMessage(Message message)
	{
		if (!this.task.isCancelled())
		{
			this.task.activity.handler.sendMessage(message);
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error)
	{
		Message message = this.task.activity.handler.obtainMessage();
		message.what = 70002;
		this.sendMessage(message);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body)
	{
		ArrayList<KupaiPostInfo> list = new ArrayList<KupaiPostInfo>();
		// The body is decoded with the platform's default charset.
		String response = new String(body);
		// A cancelled task skips parsing entirely, so no message is even built.
		if (!this.task.isCancelled())
		{
			if (!response.equals(""))
			{
				list.clear();

				try
				{
					JSONObject json = new JSONObject(response);
					// KupaiInfoList.parse fills list and returns a count; a response giving 12
					// posts sends 70001 with arg1 set to 12.
					int count = KupaiInfoList.parse(json, list);
					if (count > 0)
					{
						Message message = this.task.activity.handler
								.obtainMessage();
						message.what = 70001;
						message.arg1 = count;
						message.obj = list;
						this.sendMessage(message);
					}
					else
					{
						Message message = this.task.activity.handler
								.obtainMessage();
						message.what = 70008;
						this.sendMessage(message);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					Message message = this.task.activity.handler.obtainMessage();
					message.what = 70008;
					this.sendMessage(message);
				}
			}
			else
			{
				Message message = this.task.activity.handler.obtainMessage();
				message.what = 70008;
				this.sendMessage(message);
			}
		}

	}
}
