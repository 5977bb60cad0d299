/*
 * Parses the post-list reply for PostListLoader. The body must be JSON whose result is "1". Only
 * the first entry of list becomes a PostSummary, which is added to the loader's posts before
 * sendPosts is called. Any other result, a JSON error or a network failure ends in sendFailure.
 */
package com.zenlalio.android.coolyou.personal;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.post.ThreadInfo;
import com.zenlalio.android.coolyou.utils.TimingLog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PostListResponseHandler extends AsyncHttpResponseHandler {
    final PostListLoader loader;

    PostListResponseHandler(PostListLoader loader){
        super();
        this.loader = loader;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable e) {

        loader.sendFailure();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
        // The bytes are decoded with the platform's default charset.
        String content = new String(arg2);
        TimingLog.addLine("kupai_content_post", "PostContentDataQuest  request onSuccess!");
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A missing result defaults to "-1", which takes the failure branch.
            String resultValue = jsonObject.optString("result", "-1");
            if (resultValue.equals("1")) {
                // The loop reads index 0 without checking the length. A missing or empty list
                // therefore throws JSONException, which is reported as a failure.
                JSONArray array = jsonObject.getJSONArray("list");
                if (array != null) {
                    JSONObject jsonContent = new JSONObject();
                    int consult = array.length();
                    // only the first entry is read
                    for (int i = 0; i < 1; i++) {
                        // Strict getters are used, so a missing subject, dateline or message
                        // throws JSONException, which is logged and reported as a failure below.
                        jsonContent = array.getJSONObject(i);
                        PostSummary post = new PostSummary();
                        JSONArray mContentArray = jsonContent.getJSONArray("message");
                        post.subject = jsonContent.getString("subject");
                        post.dateline = jsonContent.getString("dateline");
                        // ThreadInfo.parseContents turns the message array into the ContentList
                        // that VersionIntroHandler renders.
                        post.content = ThreadInfo.parseContents(mContentArray);
                        loader.posts.add(post);
                    }
                }
                loader.sendPosts();
            } else {
                loader.sendFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loader.sendFailure();
        }
    }
}
