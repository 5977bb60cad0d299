/*
 * Turns each check-state change of the agreement checkbox into a call to onChecked or onUnchecked
 * on the owning dialog's listener, chosen by the new isChecked value.
 */
package com.zenlalio.android.coolyou.views;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final AgreementDialog dialog;
    
    AgreementCheckListener(AgreementDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            dialog.listener.onChecked();
        }else{
            dialog.listener.onUnchecked();
        }
    }
}
