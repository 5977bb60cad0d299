/*
 * Click handler for the empty, no-data, error and network views, dispatching on the clicked view's
 * id.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.zenlalio.android.coolyou.R;

class SearchSettingsClickListener implements View.OnClickListener {

    final SearchActivityNew searchActivity;

    SearchSettingsClickListener(SearchActivityNew searchactivity) {
        searchActivity = searchactivity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All three data-state views share one action, a fresh load through loadInitialData.
        if (R.id.data_empty == id || R.id.no_data == id || R.id.data_error == id) {
            searchActivity.loadInitialData();
        } else if (R.id.set_network == id) {
            // The catch keeps a failed Settings launch, such as no matching activity, from
            // crashing the search screen.
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_SETTINGS);
                searchActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
