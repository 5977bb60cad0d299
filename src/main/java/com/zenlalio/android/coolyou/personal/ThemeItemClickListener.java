/*
 * Toggles the selection of the tapped theme in the activity's themeAdapter, using the list
 * position as the adapter index.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;
import android.widget.AdapterView;

class ThemeItemClickListener implements AdapterView.OnItemClickListener{

    final PersonThemesActivity activity;
    
    ThemeItemClickListener(PersonThemesActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        activity.themeAdapter.toggleSelection(position);
    }
}
