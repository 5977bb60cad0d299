/*
 * Forwards a tap on the agree button to onAgree of the listener stored on the owning
 * AgreementDialog.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;

class AgreeClickListener implements View.OnClickListener {

    final AgreementDialog dialog;
    
    AgreeClickListener(AgreementDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.listener.onAgree();        
    }

}
