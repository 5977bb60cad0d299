/*
 * Fetches a repair policy for a price selection when constructed, blocking the caller until the
 * request ends. The result is the answer's "repair_policy" string, and any failure leaves it null.
 */
package com.zenlalio.android.coolyou.service;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairPolicyLoader {
    String repairPolicy;
    public RepairPolicyLoader(String url,PriceSelection priceSelection) {
        try {
            String response = NetUtil.readStream(NetUtil.postPolicyStream(url, priceSelection));
            if (response != null) {
                JSONObject result = new JSONObject(response);
                repairPolicy = result.getString("repair_policy");
            }
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    public String getRepairPolicy() {
        return repairPolicy;
    }
}
