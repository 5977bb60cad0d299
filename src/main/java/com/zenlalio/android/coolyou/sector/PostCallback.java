/*
 * Callback interface for post results, status codes, text, failure messages and key-value pairs.
 */
package com.zenlalio.android.coolyou.sector;

public interface PostCallback {

    void onResult(String report, String desc, String thread, Object post);

    void onStatus(int code);

    void onText(String text);

    void onFailure(String msg);

    void onPair(String key, String value);
}
