// Stands in for the Weibo share SDK (com.sina.weibo.sdk, obfuscated names): nothing in the app
// starts a Weibo share or login request, so none is here.
// This is the SDK's exception (obfuscated name c), handed to an authorisation listener on failure.
package com.sina.weibo.sdk.b;

public class c extends RuntimeException {
}
