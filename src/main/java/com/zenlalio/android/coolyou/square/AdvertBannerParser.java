/*
 * Fetches advert and banner data in the constructor and parses the JSON reply into two lists that
 * the getters return. The request carries the screen width, clamped to 720 with the height scaled
 * to match, plus the app version and the cookie. The reply has spaces removed, its header counts
 * are read, and items are built only when "result" equals 1. Each banner carries a type object
 * whose extra fields depend on its type string. A JSONException ends parsing at that point and
 * leaves the lists holding whatever was already added.
 */
package com.zenlalio.android.coolyou.square;

import android.util.Log;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.AdvertItem;
import com.zenlalio.android.coolyou.entity.BannerItem;
import com.zenlalio.android.coolyou.entity.BannerType;
import com.zenlalio.android.coolyou.entity.BlockInfo;
import com.zenlalio.android.coolyou.entity.BlockInfo.SubListInfo;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertBannerParser {
    private int totalNum;
    private int reqNum;
    private String upTime;
    /**
     * Starts at 0 and becomes the reply's "result" value; only 1 lets the advert and banner arrays
     * be read.
     */
    private int result;
    private ArrayList<AdvertItem> advertItems;
    private ArrayList<BannerItem> bannerItems;
    /**
     * Used for resources, dimensions and the context passed to the version lookup.
     */
    final RecommendActivity activity;

    public AdvertBannerParser(RecommendActivity activity, String url,
            int version, int width, String cookie) {
        this.activity = activity;
        // Reset to 0 so that a null or unparsable reply never leaves it at 1.
        result = 0;
        // Both lists are created before the request, so the getters return an empty list rather
        // than null when nothing parses.
        advertItems = new ArrayList<AdvertItem>();
        bannerItems = new ArrayList<BannerItem>();
        try {
            // 获取广告和横幅资源
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            // The height comes from a dimension resource and the int cast drops its fraction.
            int screenHeight = (int) activity.getResources().getDimension(
                    R.dimen.fs_advert_actionbar_height);
            String appVersion = AppUtils.getVersionName(activity.context);
            // 宽度超过720时按比例缩小高度
            while (true) {
                if (screenWidth > 720) {
                    screenHeight = screenHeight * 720 / screenWidth;
                    screenWidth = 720;
                } else {
                    break;
                }
            }
            // The body is read to a string and stripped of spaces before parsing; a null result
            // skips parsing entirely.
            String advertStr = CoolYouUtils.removeSpaces(CoolYouUtils.readStreamToString(CoolYouUtils
                    .postWithRetry(url, version, width, cookie, screenWidth,
                            screenHeight, appVersion)));
            Log.e("advertStr == ", advertStr);
            Log.e("result == ", String.valueOf(result));
            if (advertStr != null) {
                JSONObject object = new JSONObject(advertStr);
                // Each getInt or getString throws JSONException when its key is missing, so all
                // four header keys must be present before the arrays are read.
                totalNum = object.getInt("total_num");
                reqNum = object.getInt("req_num");
                result = object.getInt("result");
                upTime = object.getString("up_time");
                if (result == 1) {
                    // Both arrays are fetched before either loop runs, so a missing "banner_block"
                    // also discards every advert.
                    JSONArray advertArray = object.getJSONArray("advert");
                    JSONArray bannerArray = object.getJSONArray("banner_block");
                    int advertLength = advertArray.length();
                    int bannerLength = bannerArray.length();
                    // Each advert needs all five keys; one missing key stops this loop and skips
                    // every banner after it.
                    for (int i = 0; i < advertLength; i++) {
                        JSONObject advertObject = advertArray.getJSONObject(i);
                        AdvertItem advertItem = new AdvertItem();
                        advertItem.imageUrl = advertObject.getString("img");
                        advertItem.chainUrl = advertObject.getString("url");
                        advertItem.special = advertObject.getInt("special");
                        advertItem.common = advertObject.getString("common");
                        advertItem.updateTime = advertObject.getString("up_time");
                        advertItems.add(advertItem);
                    }

                    for (int j = 0; j < bannerLength; j++) {
                        JSONObject bannerObject = bannerArray.getJSONObject(j);
                        BannerItem bannerItem = new BannerItem();
                        bannerItem.blockId = bannerObject
                                .getString("banner_block_id");
                        bannerItem.blockTitle = bannerObject
                                .getString("banner_block_tile");
                        bannerItem.imgUrl = bannerObject
                                .getString("banner_block_icon");
                        bannerItem.loadImgflag = bannerObject
                                .getString("valid");
                        JSONObject bannerBlockTypeObject = bannerObject
                                .getJSONObject("banner_block_type");
                        // The type is compared as a string. A value other than "1" to "4" leaves
                        // only typeValue set on the BannerType.
                        String type = bannerBlockTypeObject.getString("type");
                        bannerItem.blockType = new BannerType();
                        bannerItem.blockType.typeValue = type;
                        if (type.equals("1")) {
                            bannerItem.blockType.coPosId = bannerBlockTypeObject
                                    .getString("block_id");
                        } else if (type.equals("2")) {
                            // For type "2", builds a BlockInfo from "fid" and the "threadclass"
                            // array, keeping each name and typeid pair in array order.
                            BlockInfo bInfo = new BlockInfo();
                            bInfo.fid = bannerBlockTypeObject.getString("fid");

                            List<SubListInfo> lists = new LinkedList<SubListInfo>();
                            JSONArray threadClassArray = bannerBlockTypeObject
                                    .getJSONArray("threadclass");
                            int classLength = threadClassArray.length();
                            for (int n = 0; n < classLength; n++) {
                                JSONObject info = threadClassArray
                                        .getJSONObject(n);
                                SubListInfo typeInfo = new SubListInfo();
                                typeInfo.name = info.getString("name");
                                typeInfo.typeid = info.getString("typeid");
                                lists.add(typeInfo);
                            }
                            bInfo.types = lists;
                            bannerItem.blockType.bInfo = bInfo;
                        } else if (type.equals("3")) {
                            bannerItem.blockType.packageName = bannerBlockTypeObject
                                    .getString("package_name");
                        } else if (type.equals("4")) {
                            bannerItem.blockType.webUrl = bannerBlockTypeObject
                                    .getString("webview_url");
                        }
                        // A banner is added only after its type fields parse, so a failure
                        // part-way through one banner never adds it half-filled.
                        bannerItems.add(bannerItem);
                    }
                }
            }
        } catch (JSONException e) {
            // Only prints the trace; items added before the failure stay in the lists.
            e.printStackTrace();
        }
    }

    /**
     * Returns the list owned by this parser, not a copy, so changes made by callers show up here
     * too.
     */
    public ArrayList<AdvertItem> getAdvertItems() {
        return advertItems;
    }

    public ArrayList<BannerItem> getBannerItems() {
        return bannerItems;
    }
}
