package com.zenlalio.android.coolyou.kupai;

import android.app.AlertDialog;
import android.view.View;

import com.zenlalio.android.coolyou.R;

/**
 * Submit button of the report screen: asks before the report is sent.
 */
class ReportDialog implements View.OnClickListener {
    final KupaiOffenseActivity activity;

    ReportDialog(KupaiOffenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_tip)
                .setMessage(R.string.offense_post_msg)
                .setPositiveButton(R.string.ok, new ReportConfirmListener(this))
                .setNegativeButton(R.string.cancel, new DialogCancelListener(this))
                .show();
    }
}
