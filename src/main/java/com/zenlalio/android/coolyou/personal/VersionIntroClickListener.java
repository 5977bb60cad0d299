/*
 * On click, reloads the version info by calling loadVersionInfo on the VersionIntroActivity it was
 * built with.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

class VersionIntroClickListener implements View.OnClickListener {
    final VersionIntroActivity activity;

    VersionIntroClickListener(VersionIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadVersionInfo();
    }
}
