/*
 * Answers the cache-clear confirmation dialog that UserSet shows. Confirm closes the dialog,
 * starts a CacheClearThread, and at once shows a zero cache size and a success toast. Cancel only
 * closes the dialog.
 */
package com.zenlalio.android.coolyou.personal;

import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.views.InputDialogListener;

class CacheClearCallback implements InputDialogListener {
    final UserSet activity;

    CacheClearCallback(UserSet activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (this.activity.confirmDialog != null) {
            this.activity.confirmDialog.dismiss();
        }
        CacheClearThread thread = new CacheClearThread(this);
        thread.start();
        // This formats the same zero-size string that SettingsClickListener compares against, so a
        // later tap on the label shows the nothing-to-clear toast instead of the dialog. It is
        // written without waiting for the thread to finish.
        String showCacheSize = this.activity.getResources().getString(R.string.cache_size, 0.0);
        this.activity.cacheSizeText.setText(showCacheSize);
        Toast.makeText(this.activity, R.string.toast_clear_cache_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        if (this.activity.confirmDialog != null) {
            this.activity.confirmDialog.dismiss();
        }
    }

    @Override
    public void onChecked() {
    }

    @Override
    public void onUnchecked() {
    }
}
