/*
 * Click handler for one tile of the self-check grid: the position fixed at construction picks
 * which check screen to open, by starting an activity for an implicit intent action through the
 * adapter's activity. Positions 0 to 11 map in turn to screen, backlight, key press, headphones,
 * voice, motor, Bluetooth, Wi-Fi, battery, distance, gravity and optical sensing.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.Intent;
import android.view.View;

class IconClickListener implements View.OnClickListener {
    /**
     * Supplies the activity used to start the chosen screen.
     */
    final PhoneSelfcheckAdapter adapter;
    /**
     * Grid index, matching the order of the icon table; getView fixes it when creating the
     * listener.
     */
    final int position;

    IconClickListener(PhoneSelfcheckAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Each case builds a new intent carrying only an action, so the system picks the target
        // among activities declaring that action; if none does, startActivity throws
        // ActivityNotFoundException.
        switch (this.position) {
            case 0:
                Intent intentScreen = new Intent("com.zenlalio.android.bugreport.selfcheck.screen");
                adapter.activity.startActivity(intentScreen);
                return;
            case 1:
                Intent intentBacklight = new Intent("com.zenlalio.android.bugreport.selfcheck.backlit");
                adapter.activity.startActivity(intentBacklight);
                return;
            case 2:
                Intent intentKey = new Intent("com.zenlalio.android.bugreport.selfcheck.keypress");
                adapter.activity.startActivity(intentKey);
                return;
            case 3:
                Intent intentHeadphones = new Intent("com.zenlalio.android.bugreport.selfcheck.headphones");
                adapter.activity.startActivity(intentHeadphones);
                return;
            case 4:
                Intent intentVoice = new Intent("com.zenlalio.android.bugreport.selfcheck.voice");
                adapter.activity.startActivity(intentVoice);
                return;
            case 5:
                Intent intentMotor = new Intent("com.zenlalio.android.bugreport.selfcheck.motor");
                adapter.activity.startActivity(intentMotor);
                return;
            case 6:
                Intent intentBluetooth = new Intent("com.zenlalio.android.bugreport.selfcheck.bluetooth");
                adapter.activity.startActivity(intentBluetooth);
                return;
            case 7:
                Intent intentWifi = new Intent("com.zenlalio.android.bugreport.selfcheck.wifi");
                adapter.activity.startActivity(intentWifi);
                return;
            case 8:
                Intent intentEnergy = new Intent("com.zenlalio.android.bugreport.selfcheck.energy");
                adapter.activity.startActivity(intentEnergy);
                return;
            case 9:
                Intent intentDistance = new Intent("com.zenlalio.android.bugreport.selfcheck.distance");
                adapter.activity.startActivity(intentDistance);
                return;
            case 10:
                Intent intentGravity = new Intent("com.zenlalio.android.bugreport.selfcheck.gravity");
                adapter.activity.startActivity(intentGravity);
                return;
            case 11:
                Intent intentOptical = new Intent("com.zenlalio.android.bugreport.selfcheck.opticalsensing");
                adapter.activity.startActivity(intentOptical);
                return;
            // Positions outside 0 to 11 launch nothing.
            default:
                return;
        }
    }
}
