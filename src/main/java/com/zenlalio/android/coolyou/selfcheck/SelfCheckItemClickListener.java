/*
 * List item click handler for the self-check menu. It only logs the clicked position and starts no
 * check, so a tap has no other effect.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class SelfCheckItemClickListener implements AdapterView.OnItemClickListener{
    final PhoneSelfcheckActivity activity;
    SelfCheckItemClickListener(PhoneSelfcheckActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position,
            long what) {
        Log.i("SelfCheckActivity", "seft position = " + position);
    }
}
