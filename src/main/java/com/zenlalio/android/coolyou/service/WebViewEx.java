/*
 * WebView that sends an Accept-Language header of zh-CN with every URL loaded through
 * loadUrl(String). It does this by forwarding to the two-argument loadUrl with a static header
 * map.
 */
package com.zenlalio.android.coolyou.service;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class WebViewEx extends WebView {
    /**
     * One map is shared by all instances, so any change to it affects every later load.
     */
    static HashMap<String, String> extraHeaders;
    
    static {
        HashMap<String, String> headersMap = new HashMap<String, String>();
        extraHeaders = headersMap;
        headersMap.put("Accept-Language", "zh-CN");
    }
    
    public WebViewEx(Context context) {
        super(context);
    }
    
    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public WebViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
	protected WebViewEx(Context context, AttributeSet attrs,
        int defStyleAttr, Map<String, Object> map, boolean privateBrowsing) {
        // The map argument is ignored; only privateBrowsing is passed on to the superclass.
        super(context, attrs, defStyleAttr, privateBrowsing);
    }
    
    @Override
    public void loadUrl(final String url) {
        super.loadUrl(url, extraHeaders);
    }
    
    @Override
    public void reload() {
        super.reload();
    }
    
    @Override
    public void stopLoading() {
        super.stopLoading();
    }
}
