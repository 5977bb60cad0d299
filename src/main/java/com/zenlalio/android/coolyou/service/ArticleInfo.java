/*
 * Holds one list article's title and link, filled from server JSON.
 */
package com.zenlalio.android.coolyou.service;

public class ArticleInfo {
    public ArticleInfo() {
    }

    String title;
    String url;
}
