package com.zenlalio.android.coolyou.letter;

import com.zenlalio.android.coolyou.entity.Entity;

/**
 * Simple implementation of {@link Entity} to store letter data from remote requesting.
 */
public class LetterEntity extends Entity {

    public String senderName;

    public String senderUserId;

    public String commName;

    public String commUserId;

    /**
     * Message content.
     */
    public String content;

    /**
     * Time of the message.
     */
    public String dateLine;

    public String avatarUrl;

    /**
     * Non-zero means unread. Only list entries read it from the server; conversation messages keep
     * 0.
     */
    public int unread = 0;

    /**
     * These are boxed; unboxing a null throws, so keep them non-null.
     */
    public Boolean selected = false;

    public Boolean checked = false;

    public Boolean starred = false;
}
