/*
 * Routes taps on the service screen's buttons by view id. Each case first calls com.a.a.f.a with
 * the activity context and its own tag. It then either opens LoadUrlActivity with a title and a
 * URL, starts an action through the activity's startIntentSafely, or shows the recommendation
 * banner. The guide button chooses its target from the hadUserGuid preference, which
 * UserGuideSyncThread writes.
 */
package com.zenlalio.android.coolyou.service;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.selfcheck.PhoneSelfcheckActivity;
import com.zenlalio.android.coolyou.square.LoadUrlActivity;

public class ServiceClickListener implements View.OnClickListener {

    final ServiceAcitivity activity;
    
    public ServiceClickListener(ServiceAcitivity serviceAcitivity){
        this.activity = serviceAcitivity;
    }
    
    @Override
    public void onClick(View v) {
        // One intent object serves every case, and each case sets either an explicit class or an
        // action on it before starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.sevice_shop_button:
                com.a.a.f.a(activity.context, "serviceshop", "pass", 1);
                intent.setClass(activity.context, LoadUrlActivity.class);
                intent.putExtra("title", activity.getString(R.string.service_shop));
                intent.putExtra("url", "http://shop.vendor.example/");
                activity.startActivity(intent);
                break;
            case R.id.sevice_weidian_button:
                com.a.a.f.a(activity.context, "serviceweidian", "pass", 1);
                intent.setClass(activity.context, LoadUrlActivity.class);
                intent.putExtra("title", activity.getString(R.string.service_weidian));
                intent.putExtra("url", "http://bbs.vendor.example/auction.html");
                activity.startActivity(intent);
                break;
            case R.id.sevice_website_button:
                com.a.a.f.a(activity.context, "servicewebsite", "pass", 1);
                intent.setAction("com.zenlalio.android.coolyou.province");
                activity.startIntentSafely(intent);
                break;
            case R.id.sevice_freshman_button:
                com.a.a.f.a(activity.context, "servicefreshman", "pass", 1);
                intent.setAction("com.zenlalio.android.coolyou.freshman");
                activity.startIntentSafely(intent);
                break;
            case R.id.sevice_guide_button:
                com.a.a.f.a(activity.context, "serviceguid", "pass", 1);
                // hadUserGuid is read again on every tap, so a value that UserGuideSyncThread
                // writes after the screen opens is picked up; the read defaults to false when
                // nothing was ever written.
                activity.loaded = activity.loginPrefs.getBoolean("hadUserGuid", false);
                // When the flag is true the guide page opens in LoadUrlActivity at QA_GUIDE_URL;
                // otherwise the useguid action is started instead.
                if(activity.loaded){
                    intent.setClass(activity.context, LoadUrlActivity.class);
                    intent.putExtra("title", activity.getString(R.string.repair_guide));
                    intent.putExtra("url", activity.QA_GUIDE_URL);
                    activity.startActivity(intent);
                }else{
                    intent.setAction("com.zenlalio.android.coolyou.useguid");
                    activity.startIntentSafely(intent);
                }
                break;
            case R.id.go2_app_store_button:
                com.a.a.f.a(activity.context, "serviceappstore", "pass", 1);
                // This case starts no intent; it only asks the recommend manager to show its
                // banner.
                activity.appState.recommendManager.showBanner();
                break;
            case R.id.service_repair_button:
                com.a.a.f.a(activity.context, "servicepolicy", "pass", 1);
                intent.setAction("com.zenlalio.android.coolyou.policy"); 
                activity.startIntentSafely(intent);
                break;
            case R.id.service_hardware_detect_button:
                com.a.a.f.a(activity.context, "servicehardware", "pass", 1);
                // This case passes the activity itself as the context for the explicit class,
                // where the other explicit cases pass activity.context, and it still starts
                // through startIntentSafely.
                intent.setClass(activity, PhoneSelfcheckActivity.class);
                activity.startIntentSafely(intent);
                break;
            // Ids without a case do nothing, so a new button does nothing on tap until a case is
            // added here.
            default:
                break;
        }
    }
}
