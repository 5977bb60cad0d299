/*
 * Requests the city list for one province and parses the JSON reply into an array of names, all
 * inside the constructor, so it runs on CityListLoadTask's background thread. getCityNames then
 * only returns the stored result.
 */
package com.zenlalio.android.coolyou.service;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListParser {
    final CityRepairSiteActivity activity;
    private int totalNum;
    private boolean success;
    private String upTime;
    private String[] cityNames;

    public CityListParser(CityRepairSiteActivity activity, String url, String provinceName) {
        this.activity = activity;
        try {
            String responseBody = NetUtil.readStream(NetUtil.postProvinceStream(url, provinceName));
            /**
             * 加载响应字符串
             */
            if (null != responseBody) {
                JSONObject responseObj = new JSONObject(responseBody);
                // total_num, result and up_time are all required; a missing key throws
                // JSONException, which is logged, leaving cityNames null.
                totalNum = responseObj.getInt("total_num");
                success = responseObj.getBoolean("result");
                upTime = responseObj.getString("up_time");

                // 拼CityInfo列表数据
                if (success) {
                    // Reached only when result is true. Otherwise, or with a null body, cityNames
                    // stays null, which CityListLoadTask shows as a failure.
                    JSONArray cityListArray = responseObj.getJSONArray("city_list");

                    int mJsonLength = cityListArray.length();
                    cityNames = new String[mJsonLength];
                    Log.d("RepairSiteParse", "mJsonLength = " + mJsonLength);

                    for (int i = 0; i < mJsonLength; i++) {

                        JSONObject useInfoObj = cityListArray.getJSONObject(i);
                        // Each element must carry a name string; the array keeps the server's
                        // order.
                        cityNames[i] = useInfoObj.getString("name");

                    }
                }
            }
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the cityNames
     */
    public String[] getCityNames() {
        return cityNames;
    }

}
