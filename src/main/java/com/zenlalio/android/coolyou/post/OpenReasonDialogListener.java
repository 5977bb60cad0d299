/*
 * Click handler that opens the moderation reason ChoiceDialog with the activity's shared selection
 * listener and restores the row chosen last time.
 */
package com.zenlalio.android.coolyou.post;

import android.view.View;

import com.zenlalio.android.coolyou.views.ChoiceDialog;

class OpenReasonDialogListener implements View.OnClickListener
{
    final FloorManagerActivity activity;
    
    OpenReasonDialogListener(FloorManagerActivity active)
    {
        activity = active;
    }

    
    @Override
    public void onClick(View v)
    {
        ChoiceDialog cd = new ChoiceDialog(activity, activity.dialogListener, 0);
        cd.show();
        // Called after show(), once the dialog has been shown.
        cd.setSelection(activity.selectedIndex);
    }

}
