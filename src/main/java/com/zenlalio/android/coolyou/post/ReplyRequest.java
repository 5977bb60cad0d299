package com.zenlalio.android.coolyou.post;

/**
 * The form of one reply, built by PostFinalActivity.buildReplyRequest and posted by
 * PostReplyRequest.send.
 */
public class ReplyRequest {
    public String url;
    public String threadId;
    public String formHash;
    public String source;
    public String replyType;
    public String replyPid;
    public String authorId;
    public String message;
    public String formatType;
    public String imageNum;
}
