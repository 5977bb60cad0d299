/*
 * Background thread that posts the installed-apps payload to the resource list endpoint. When the
 * response reports success, it caches the raw response and the time it was stored in the advert
 * preferences, for later reads of the list.
 */
package com.zenlalio.advert.recommend;

import com.zenlalio.advert.common.AdvertPrefs;
import com.zenlalio.advert.net.HttpApi;
import com.zenlalio.advert.stats.AdRequestHelper;

import org.json.JSONObject;

final class FetchListThread extends Thread {

    private RecommendManager manager;

    FetchListThread(RecommendManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
        super.run();
        try {
            String result = HttpApi.request("1", "resapi" + "/API" + "/getResList?key=0",
                    AdRequestHelper.buildInstalledAppsPayload(manager.context));
            // Only a state code of 200 is cached. Any other code, unparsable JSON or network error
            // leaves the previous cached response and its timestamp in place, and the exception is
            // only printed.
            if (new JSONObject(result).getJSONObject("state").getInt("code") == 200) {
                AdvertPrefs.getInstance(manager.context).putString("install_app_request", result);
                // The timestamp is stored as a decimal string of epoch milliseconds, so readers
                // must parse it back to a long.
                AdvertPrefs.getInstance(manager.context).putString("install_app_request_time", String.valueOf(System.currentTimeMillis()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
