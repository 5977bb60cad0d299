/*
 * Checks the VIP form before submitting. An empty name or serial field, or no network, shows a
 * toast and stops; otherwise submitVerify(true) starts the request. The toasts use the activity's
 * baseContext.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;

class VipVerifyClickListener implements View.OnClickListener {
    final VipVerifyActivity activity;

    VipVerifyClickListener(VipVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The text is checked exactly as typed, so a field of only spaces counts as non-empty.
        if (this.activity.nameEdit.getText().toString().isEmpty()
                || this.activity.serialEdit.getText().toString().isEmpty()) {
            Toast.makeText(this.activity.baseContext, R.string.toast_vip_request_info_empty, Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.isNetworkAvailable(this.activity)) {
            Toast.makeText(this.activity.baseContext, R.string.singlewall_share_network_exception, Toast.LENGTH_SHORT)
                    .show();
        } else {
            this.activity.submitVerify(true);
        }
    }
}
