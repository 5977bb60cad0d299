/*
 * Receives a text result through onResult or a bare failure through onError.
 */
package com.zenlalio.android.coolyou.utils;

public interface ResultCallback {

    public void onError();

    public void onResult(String s);
}
