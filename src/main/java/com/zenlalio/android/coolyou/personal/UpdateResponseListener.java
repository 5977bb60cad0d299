/*
 * Receives the result of the forced update check started in SettingsClickListener and turns its
 * status into UI. 0 shows the update dialog with the returned info. 1, 2 and 3 show the no-update,
 * no-Wi-Fi and timeout toasts. Any other code is ignored.
 */
package com.zenlalio.android.coolyou.personal;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.zenlalio.android.coolyou.R;

class UpdateResponseListener implements UmengUpdateListener {
    final SettingsClickListener listener;

    UpdateResponseListener(SettingsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
        case 0:
            // Every dialog and toast uses the application context of the activity held by the
            // click listener.
            UmengUpdateAgent.showUpdateDialog(this.listener.activity.getApplicationContext(), updateInfo);
            break;
        case 1:
            Toast.makeText(this.listener.activity.getApplicationContext(), R.string.toast_no_update, Toast.LENGTH_SHORT)
                    .show();
            break;
        case 2:
            Toast.makeText(this.listener.activity.getApplicationContext(), R.string.toast_no_wifi, Toast.LENGTH_SHORT)
                    .show();
            break;
        case 3:
            Toast.makeText(this.listener.activity.getApplicationContext(), R.string.toast_time_out, Toast.LENGTH_SHORT)
                    .show();
            break;
        default:
            break;
        }
    }
}
