/*
 * Turns battery broadcasts into check marks and label colors on the battery self-check screen,
 * using the platform status codes 2 charging, 3 discharging, 4 not charging and 5 full. A charging
 * broadcast stops the countdown timer and clears autoCheck, which the discharging branch requires
 * before it can run.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenlalio.android.coolyou.R;

public class EnergyBatteryReceiver extends BroadcastReceiver {
    final SelfCheckEnergyActivity energyActivity;

    public EnergyBatteryReceiver(SelfCheckEnergyActivity activity) {
        this.energyActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing status key reads as 0 from getInt, which matches no branch, so nothing
        // changes.
        int status = intent.getExtras().getInt("status");
        Log.i("SelfCheckEnergyActivity", "battery status = " + status);
        if (status == 2) {
            this.energyActivity.autoCheck = false;
            // autoCheck is cleared before message 2014 is sent, so the handler takes its
            // black-label branch.
            this.energyActivity.handler.sendEmptyMessage(2014);
            // Cancelling the timer keeps the countdown task from posting further ticks.
            this.energyActivity.timer.cancel();
            this.energyActivity.chargeCheck.setButtonDrawable(R.drawable.selfcheck_energy_checked_selector);
            this.energyActivity.chargeCheck.setChecked(true);
            // -16777216 is opaque black and -7829368 is the platform's gray.
            this.energyActivity.levelLabel.setTextColor(-16777216);
            this.energyActivity.levelCheck.setChecked(true);
            this.energyActivity.tempLabel.setTextColor(-16777216);
            this.energyActivity.tempCheck.setChecked(false);
            this.energyActivity.voltageLabel.setTextColor(-7829368);
        } else if ((status == 3 || status == 4) && !this.energyActivity.autoCheck) {
            // Reached only for status 3 or 4 while autoCheck is false, for example after a
            // charging broadcast; it reverses most of the charging branch's marks and colors.
            this.energyActivity.tempCheck.setChecked(true);
            this.energyActivity.voltageLabel.setTextColor(-16777216);
            this.energyActivity.levelCheck.setChecked(false);
            this.energyActivity.tempLabel.setTextColor(-7829368);
            this.energyActivity.chargeCheck.setButtonDrawable(R.drawable.selfcheck_energy_checked_selector);
            this.energyActivity.chargeCheck.setChecked(false);
            this.energyActivity.levelLabel.setTextColor(-7829368);
        } else if (status == 5) {
            // A full battery is handled regardless of autoCheck and then clears it, which also
            // lets later discharge broadcasts through.
            this.energyActivity.levelCheck.setChecked(true);
            this.energyActivity.tempLabel.setTextColor(-16777216);
            this.energyActivity.levelCheck.setText(R.string.energy_item_charge_level);
            this.energyActivity.tempCheck.setChecked(false);
            this.energyActivity.voltageLabel.setTextColor(-7829368);
            this.energyActivity.autoCheck = false;
        }
    }
}
