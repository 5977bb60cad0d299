/*
 * Runs on a background thread, fetching a reply through the activity's fetchProjectList and
 * storing whether its code field equals 200 as the hadUserGuid preference that
 * ServiceClickListener reads.
 */
package com.zenlalio.android.coolyou.service;

import org.json.JSONException;
import org.json.JSONObject;

class UserGuideSyncThread extends Thread{

    final ServiceAcitivity activity;
    
    UserGuideSyncThread(ServiceAcitivity serviceAcitivity) {
        this.activity = serviceAcitivity;
    }

    @Override
    public void run() {      
        String jsonObjectString = activity.fetchProjectList();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonObjectString);
            String code = jsonObject.getString("code");
            // Any other code writes false, while a reply that fails to parse, or one with no code
            // field, throws JSONException and leaves the stored value as it was.
            if(code.equals("200")){
                activity.loginPrefs.edit().putBoolean("hadUserGuid", true).commit();
            }else{
                activity.loginPrefs.edit().putBoolean("hadUserGuid", false).commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
