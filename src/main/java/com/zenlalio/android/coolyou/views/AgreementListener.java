/*
 * Callbacks from AgreementDialog for refuse, agree, and checkbox check or uncheck.
 */
package com.zenlalio.android.coolyou.views;

public interface AgreementListener {
    
    void onRefuse();
    void onAgree();
    void onChecked();
    void onUnchecked();
}
