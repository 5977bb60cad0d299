// Stand-in for the Weibo SDK's share-response callback (obfuscated name f): the screen that shared gets the response here.
package com.sina.weibo.sdk.api.share;

public interface f {
    void a(c response);
}
