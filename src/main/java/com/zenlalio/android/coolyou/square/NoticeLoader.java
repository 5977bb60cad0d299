/*
 * Posts a form holding one "op" field in the constructor and handles the JSON reply according to
 * that op. For "get" with rs "success", it builds one NoticeItem from the "info" object. For
 * "saygood" it keeps the "info" string in replyInfo whether or not rs is "success". On success it
 * also increments the activity's tempPage and sends the "noticeComment" analytics event. Any other
 * op leaves only the empty notices list. A JSONException is printed and stops handling at that
 * point.
 */
package com.zenlalio.android.coolyou.square;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.entity.NoticeItem;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeLoader {
    private ArrayList<NoticeItem> notices;
    private String replyInfo;
    final RecommendActivity activity;

    public NoticeLoader(RecommendActivity activity, String url, String op) {
        this.activity = activity;
        notices = new ArrayList<NoticeItem>();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The op value is the only form field sent.
        params.add(new BasicNameValuePair("op", op));
        try {
            String noticeStr = CoolYouUtils.removeSpaces(CoolYouUtils.readStreamToString(CoolYouUtils
                    .postFormStream(url, params, false, false)));
            if (noticeStr != null) {
                JSONObject object = new JSONObject(noticeStr);
                String rs = object.getString("rs");
                // Only the exact string "success" counts; any other value takes the else branch.
                if (rs.equals("success")) {
                    if (op.equals("get")) {
                        JSONObject infoObject = object.getJSONObject("info");
                        NoticeItem noticeItem = new NoticeItem();
                        noticeItem.noticeContent = infoObject
                                .getString("message");
                        noticeItem.noticeUrl = infoObject
                                .getString("message_url");
                        noticeItem.tid = infoObject.getString("tid");
                        noticeItem.pid = infoObject.getString("pid");
                        noticeItem.noticeCommentNum = infoObject.getString("good_count");
                        notices.add(noticeItem);
                    } else if (op.equals("saygood")) {
                        // Increments a counter on the activity, which other code shares.
                        activity.tempPage++;
                        MobclickAgent.onEvent(activity.context, "noticeComment");
                        replyInfo = object.getString("info");
                    }
                } else {
                    // On a non-success reply, only "saygood" reads "info"; "get" adds no notice.
                    if (!op.equals("get")) {
                        if (op.equals("saygood")) {
                            replyInfo = object.getString("info");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds zero or one notice, because the constructor adds at most one.
     */
    public ArrayList<NoticeItem> getNotices() {
        return notices;
    }
}
