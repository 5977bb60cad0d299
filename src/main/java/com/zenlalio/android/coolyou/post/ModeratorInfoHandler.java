/*
 * Response handler for the thread's moderator info. On success it parses the JSON reply and saves
 * the thread's stick, highlight, digest and close states, their expirations and the moderator flag
 * into the private "postInfo" preferences. It then enables the activity's admin button. On failure
 * it only logs, so the button is left as it was.
 */
package com.zenlalio.android.coolyou.post;

import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ModeratorInfoHandler extends AsyncHttpResponseHandler
{
    final PostFinalActivity activity;

    ModeratorInfoHandler(PostFinalActivity active)
    {
        this.activity = active;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        Log.i("PostFinalActivity", "onFailure: " + error);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        // The body is decoded with the platform default charset.
        String moderatorInfoStr = new String(responseBody);
        try
        {
            JSONObject moderatorInfoJson = new JSONObject(moderatorInfoStr);
            // "0" is kept when the reply has no "is_moderator" key.
            String isModerator = "0";
            if (moderatorInfoJson.has("is_moderator"))
            {
                isModerator = moderatorInfoJson.getString("is_moderator");
            }
            Log.i("PostFinalActivity", "isModerator:" + isModerator);
            // "data" and each of its eight fields are required. A missing one throws JSONException
            // before the editor is opened, so a partial reply stores nothing.
            JSONObject dataJson = moderatorInfoJson.getJSONObject("data");
            int displayorder = dataJson.getInt("displayorder");
            int highlight = dataJson.getInt("highlight");
            int digest = dataJson.getInt("digest");
            int closed = dataJson.getInt("closed");
            String expirationstick = dataJson.getString("expirationstick");
            String expirationdigest = dataJson.getString("expirationdigest");
            String expirationclose = dataJson.getString("expirationclose");
            String expirationhighlight = dataJson.getString("expirationhighlight");
            SharedPreferences.Editor editor = activity.getSharedPreferences("postInfo", PostFinalActivity.MODE_PRIVATE).edit();
            editor.putInt("displayorder", displayorder);
            editor.putInt("highlight", highlight);
            editor.putInt("digest", digest);
            editor.putInt("closed", closed);
            editor.putString("expirationstick", expirationstick);
            editor.putString("expirationdigest", expirationdigest);
            editor.putString("expirationclose", expirationclose);
            editor.putString("expirationhighlight", expirationhighlight);
            editor.putString("is_moderator", isModerator);
            // commit() writes synchronously, so the values are saved before the admin button
            // becomes usable below.
            editor.commit();
        }
        catch (JSONException e)
        {
            Log.i("PostFinalActivity", "JSONException: " + e);
        }
        // Outside the try block, so the button is enabled even when parsing failed and nothing was
        // saved.
        activity.adminButton.setEnabled(true);
    }
}
