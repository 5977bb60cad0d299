/*
 * Applies the battery self-check's countdown messages on the main thread: 2013 shows the seconds
 * left and 2014 ends the charging wait. The activity is held weakly, so messages arriving after it
 * is gone are dropped.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.R;

import java.lang.ref.WeakReference;

class EnergyActivityHandler extends Handler {
    WeakReference<SelfCheckEnergyActivity> activityRef;

    EnergyActivityHandler(SelfCheckEnergyActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SelfCheckEnergyActivity activity = (SelfCheckEnergyActivity) this.activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 2013:
                    activity.chargeLabel.setText(activity.countdown + activity.getString(R.string.second));
                    break;
                case 2014:
                    // Message 2014 marks charging as checked in both paths; autoCheck decides
                    // whether the labels turn black or the confirm drawable is swapped in.
                    activity.chargeLabel.setText("");
                    if (!activity.autoCheck) {
                        activity.chargeCheck.setChecked(true);
                        // -16777216 is opaque black.
                        activity.levelLabel.setTextColor(-16777216);
                        activity.tempLabel.setTextColor(-16777216);
                        break;
                    }
                    activity.chargeCheck.setButtonDrawable(R.drawable.selfcheck_energy_charge_confirm_selector);
                    activity.chargeCheck.setChecked(true);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
