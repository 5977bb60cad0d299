/*
 * SAX handler that turns an app list XML response into an AppListResult of AppInfo items. A res
 * start tag creates a new item with its id and name and adds it to the result at once. Closing
 * tags of its children then fill the remaining fields, and the closing res tag computes resPath
 * from what was gathered by then. Picture URLs are collected between the pics tags and copied into
 * the item's array when pics closes. The base class supplies result, isInBody, readText and the
 * parse helpers.
 */
package com.zenlalio.advert.recommend.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlalio.advert.util.device.DeviceUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Parses app info list xml into AppInfo items.
 */
public final class AppInfoXmlHandler extends BaseResponseHandler {

    private Context context;
    private AppInfo currentItem;
    /**
     * Reused across items and cleared at each pics start, so it only ever holds the URLs of the
     * current pics block.
     */
    private ArrayList picUrlList;

    public AppInfoXmlHandler(Context cx) {
        context = cx;
        picUrlList = new ArrayList();
    }

    @Override
    protected final SequencedResult createResult() {
        return new AppListResult();
    }

    @Override
    protected final void onElementStart(String localName, Attributes attrs) {
        if (localName.equals("res")) {
            // Each res element replaces currentItem, so child elements always fill the most
            // recently opened app.
            currentItem = new AppInfo();
            currentItem.resId = parseInt(attrs.getValue("rid"), 0);
            currentItem.appName = attrs.getValue("name");
            ((AppListResult) result).addApp(currentItem);
        } else if (localName.equals("pics")) {
            picUrlList.clear();
        }
    }

    @Override
    protected final void onElementEnd(String localName) {
        // End tags outside the body, or before a result exists, are ignored.
        if (isInBody() && result != null) {
            if (localName.equals("res")) {
                // Reads packageName, versionCode and resId, so those elements must close before
                // res does; otherwise null and 0 are passed in.
                currentItem.resPath = DeviceUtils.buildResPath(context,
                        currentItem.packageName, currentItem.versionCode,
                        currentItem.resId);
            } else if ("timestamp".equalsIgnoreCase(localName)) {
                // Only timestamp is matched ignoring case, and it sets the result's sequence
                // rather than a field of the current item. Every other element name must match
                // exactly.
                result.setSequence(parseLong(readText(), 0));
            } else if (localName.equals("level")) {
                currentItem.level = parseInt(readText(), 0);
            } else if (localName.equals("levelname")) {
                currentItem.levelName = readText();
            } else if (localName.equals("icon")) {
                currentItem.iconUrl = readText();
            } else if (localName.equals("size")) {
                currentItem.size = parseLong(readText(), 0);
            } else if (localName.equals("version")) {
                currentItem.versionName = readText();
            } else if (localName.equals("version_code")) {
                currentItem.versionCode = parseInt(readText(), 0);
            } else if (localName.equals("rcmdReason")) {
                currentItem.recommendReason = readText();
            } else if (localName.equals("package_name")) {
                currentItem.packageName = readText();
            } else if (localName.equals("auther")) {
                currentItem.author = readText();
            } else if (localName.equals("shortCompany")) {
                currentItem.shortCompany = readText();
            } else if (localName.equals("pubtime")) {
                currentItem.publishTime = readText();
            } else if (localName.equals("score")) {
                currentItem.score = parseFloat(readText(), 0);
            } else if (localName.equals("downloadtimes")) {
                currentItem.downloadTimes = parseInt(readText(), 0);
            } else if (localName.equals("summary")) {
                currentItem.summary = readText();
            } else if (localName.equals("weburl")) {
                currentItem.webUrl = readText();
            } else if (localName.equals("picurl")) {
                // Empty picurl values are skipped, so the array holds only non-empty URLs.
                String url = readText();
                if (!TextUtils.isEmpty(url)) {
                    picUrlList.add(url);
                }
            } else if (localName.equals("pics")) {
                // An empty pics block leaves picUrls as it was, null for a new item, instead of an
                // empty array.
                if (picUrlList.size() > 0) {
                    currentItem.picUrls = new String[picUrlList.size()];
                    for (int i = 0, size = picUrlList.size(); i < size; i++) {
                        currentItem.picUrls[i] = (String) picUrlList.get(i);
                    }
                }
            }
        }
    }
}
