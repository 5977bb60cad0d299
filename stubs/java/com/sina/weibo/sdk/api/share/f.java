// Stands in for the Weibo share SDK (com.sina.weibo.sdk, obfuscated names): nothing in the app
// starts a Weibo share request, so none is here.
// This is the share-response callback (obfuscated name f): the screen that shared gets the
// response here.
package com.sina.weibo.sdk.api.share;

public interface f {
    void a(c response);
}
