/*
 * Fetches a province's city names off the main thread and shows them in the activity's list.
 * doInBackground builds a CityListParser, which does the request and the parsing. onPostExecute
 * then writes the names into activity.cityNames, binds them to activity.listView and sets the
 * header and footer visibility. Any failure reaches the main thread as a null array.
 */
package com.zenlalio.android.coolyou.service;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

import com.zenlalio.android.coolyou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListLoadTask extends AsyncTask<String, Void, String[]> {
    final CityRepairSiteActivity activity;

    public CityListLoadTask(CityRepairSiteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected String[] doInBackground(String... params) {
        return fetchCityNames(params);
    }

    /**
     * params[0] is the province name. An exception, including a missing parameter, is logged and
     * yields null, as does a parser that found no successful response.
     */
    protected String[] fetchCityNames(String... params) {
        String[] cityNames = null;
        CityListParser provinceRepairSiteParser = null;
        try {
            String provinceName = params[0];

            provinceRepairSiteParser = new CityListParser(activity,
                    CityRepairSiteActivity.CITY_LIST_URL, provinceName);
            cityNames = provinceRepairSiteParser.getCityNames();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityNames;
    }

    @Override
    protected void onPostExecute(String[] strings) {
        showCityNames(strings);
    }

    /**
     * Null hides the header and shows the footer. Otherwise each name becomes a one-entry map
     * under the key text, so three names give three rows, and an empty array gives an empty list
     * with the footer gone.
     */
    protected void showCityNames(String[] cityNames) {
        if (null == cityNames) {
            activity.headerLayout.setVisibility(View.INVISIBLE);
            activity.footerLayout.setVisibility(View.VISIBLE);

        } else {
            activity.cityNames = cityNames;
            List<Map<String, Object>> listems = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < activity.cityNames.length; i++) {
                Map<String, Object> listem = new HashMap<String, Object>();
                listem.put("text", activity.cityNames[i]);
                listems.add(listem);
            }

            // 1，参数：上下文
            // 2，参数：数据源
            // 3，参数：每一行的布局id
            // 4，参数：map集合中的key
            // 5，参数：使用数据展示的控件的id
            SimpleAdapter adapter = new SimpleAdapter(activity, listems, R.layout.single_line_listitem,
                    new String[] {
                        "text"
                    }, new int[] {
                        R.id.firstRowText
                    });
            // 绑定listView
            activity.listView.setAdapter(adapter);
            activity.headerLayout.setVisibility(View.INVISIBLE);
            // GONE, unlike INVISIBLE, also frees the footer's layout space.
            activity.footerLayout.setVisibility(View.GONE);
            super.onPostExecute(cityNames);
        }
    }
}
