/*
 * Performs one paged article query and parses the JSON reply into ArticleInfo objects, all in the
 * constructor. A network or JSON error is rethrown as IllegalStateException, so FreshmanLoadTask2
 * gets no object for that page. Otherwise getRequestedNum and getArticles expose the parsed count
 * and list.
 */
package com.zenlalio.android.coolyou.service;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreshmanListResponse {
    private int totalNum;
    private int requestedNum;
    private boolean success;
    private String upTime;

    private ArrayList<ArticleInfo> articles = new ArrayList<ArticleInfo>();

    public FreshmanListResponse(String url, int page, int requestNum, String type, int flag) {
        try {
            String responseBody = NetUtil.readStream(NetUtil.postKeyedQuery(url, page,
                    requestNum, type, flag));

            /**
             * 加载响应字符串
             */
            if (null != responseBody) {

                // Reached only with a body. A null body leaves articles empty and requestedNum 0,
                // which the loader treats as the last page since 0 is below 12.
                JSONObject responseObj = new JSONObject(responseBody);
                // All four keys are required; a missing one throws JSONException.
                totalNum = responseObj.getInt("total_num");
                requestedNum = responseObj.getInt("req_num");
                success = responseObj.getBoolean("result");
                upTime = responseObj.getString("up_time");

                // 拼Article列表数据
                if (success) {
                    // Items come from use_list, and each needs title and url strings; when result
                    // is false the list stays empty.
                    JSONArray articleListArray = responseObj.getJSONArray("use_list");

                    int mJsonLength = articleListArray.length();
                    Log.d("ProductInfoParse", "mJsonLength = " + mJsonLength);

                    for (int i = 0; i < mJsonLength; i++) {

                        JSONObject useInfoObj = articleListArray.getJSONObject(i);
                        ArticleInfo articleInfo = new ArticleInfo();
                        articleInfo.title = useInfoObj.getString("title");
                        articleInfo.url = useInfoObj.getString("url");
                        articles.add(articleInfo);
                    }
                }
            }
        } catch (ServiceException e) {
            e.printStackTrace();
            // A failed page reaches the loader as an exception, so it can ask for the page again.
            throw new IllegalStateException(e);
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply fails the same way as a network error.
            throw new IllegalStateException(e);
        }

    }

    /**
     * @return the requestedNum
     */
    public int getRequestedNum() {
        return requestedNum;
    }

    /**
     * @return the articles
     */
    public ArrayList<ArticleInfo> getArticles() {
        return articles;
    }

}
