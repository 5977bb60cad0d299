package com.zenlalio.android.coolyou.personal;

import com.zenlalio.android.coolyou.content.ContentList;

/**
 * Filled by PostListResponseHandler from one list entry's subject, dateline and message.
 */
public class PostSummary {

    /**
     * post date
     */
    public String dateline;

    /**
     * post subject
     */
    public String subject;

    /**
     * post content
     */
    public ContentList content;

}
