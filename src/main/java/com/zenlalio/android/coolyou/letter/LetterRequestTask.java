/*
 * Background task that turns a PrivateMsgFragment's requestType string into one POST to the
 * private-message API. "privatemsg", "refresh" and "loadmore" fetch the owner's currentPage,
 * "delete" sends the commUserIds of selectedForDelete, and "unread" sends those of
 * selectedForUnread to the setpmstatus operation. Each RequestHelper has the owner as its
 * listener, and doRequest itself returns null.
 */
package com.zenlalio.android.coolyou.letter;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.utils.RequestHelper;

import java.util.ArrayList;

class LetterRequestTask extends
		AsyncTask<Void, Integer, ArrayList<LetterEntity> >
{
	final PrivateMsgFragment owner;
	
	LetterRequestTask(PrivateMsgFragment ref)
	{
		this.owner = ref;
	}
	
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	
	protected ArrayList<LetterEntity> doRequest(Void... params)
	{
		try
		{
			// Local codes for the three request kinds; an unrecognised requestType leaves mode at
			// 0, which matches no case, so nothing is sent.
			final int REQUEST_MODE_PRIVATEMSG = 1;
			final int REQUEST_MODE_DELETE_MESSAGE = 2;
			final int REQUEST_MODE_SET_UNREAD = 3;
			
			int mode = 0;
			
			// A null requestType throws here; the catch below prints it and the task ends without
			// a request.
			if (owner.requestType.equals("privatemsg") ||
					owner.requestType.equals("refresh") ||
					owner.requestType.equals("loadmore"))
			{
				mode = REQUEST_MODE_PRIVATEMSG;
			}
			else if (owner.requestType.equals("delete"))
			{
				mode = REQUEST_MODE_DELETE_MESSAGE;				
			}
			else if (owner.requestType.equals("unread"))
			{
				mode = REQUEST_MODE_SET_UNREAD;				
			}

			switch (mode)
			{
			case REQUEST_MODE_PRIVATEMSG:
				
				{
					RequestParams reqParams = new RequestParams();
					RequestHelper requestHelper = new RequestHelper(false);
					requestHelper.setListener(owner);
					// The page comes from owner.currentPage when the task runs, so the owner sets
					// it before starting the task.
					requestHelper.post("http://bbs.forum.example/apkapi/space_pm_apk.php?op="
							+ "privatemsg&page=" + String.valueOf(owner.currentPage),
							reqParams,
							true);
				}
	
				break;
			
			case REQUEST_MODE_DELETE_MESSAGE:
				ArrayList<String> uids = new ArrayList<String>();
				
				for (int i = 0; i < owner.selectedForDelete.size(); i++)
				{
					uids.add(owner.selectedForDelete.get(i).commUserId);
				}
				
				RequestParams reqParams = new RequestParams();
				reqParams.put("deluid", uids);		
				
				RequestHelper requestHelper = new RequestHelper(false);
				requestHelper.setListener(owner);
				requestHelper.post("http://bbs.forum.example/apkapi/space_pm_apk.php?op=" + "delete",
						reqParams,
						true);
				
				break;
				
			case REQUEST_MODE_SET_UNREAD:
				ArrayList<String> uids2 = new ArrayList<String>();
				
				for (int i = 0; i < owner.selectedForUnread.size(); i++)
				{
					uids2.add(owner.selectedForUnread.get(i).commUserId);
				}
				
				// The unread-status request also sends its id list under the "deluid" key.
				RequestParams reqParams2 = new RequestParams();
				reqParams2.put("deluid", uids2);		
				
				RequestHelper requestHelper2 = new RequestHelper(false);
				requestHelper2.setListener(owner);
				requestHelper2.post("http://bbs.forum.example/apkapi/space_pm_apk.php?op="
						+ "setpmstatus",
						reqParams2,
						true);
				
				break;				
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Passes the result, always null from doRequest, on to the base AsyncTask post-execute step.
	 */
	protected void deliverResult(ArrayList<LetterEntity> result)
	{
		super.onPostExecute(result);
	}
	
	@Override
	protected ArrayList<LetterEntity> doInBackground(Void... params)
	{
		return doRequest(params);
	}
	
	protected void onPostExecute(ArrayList<LetterEntity> result)
	{
		deliverResult(result);
	}
}
