/*
 * Forwards a tap on the refuse button to onRefuse of the owning dialog's listener.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;

class RefuseClickListener implements View.OnClickListener {

    final AgreementDialog dialog;
    
    RefuseClickListener(AgreementDialog dialog) {
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onRefuse();    
    }
    

}
