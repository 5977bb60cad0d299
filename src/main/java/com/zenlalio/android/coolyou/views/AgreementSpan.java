/*
 * Clickable span for the agreement link: it is drawn underlined in the title colour, and a tap
 * starts an activity chosen by package and action.
 */
package com.zenlalio.android.coolyou.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenlalio.android.coolyou.R;

class AgreementSpan extends ClickableSpan{
    
    final AgreementDialog dialog;
    final Context context;
    AgreementSpan(AgreementDialog dialog, Context context){
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.application_customize_title));
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        
        // No component is set, so the system resolves the activity from package and action alone;
        // if nothing matches, startActivity throws ActivityNotFoundException.
        Intent agreement = new Intent();
        agreement.setPackage("com.zenlalio.android.bugreport.client");
        agreement.setAction("yulong.intent.action.DESCRIBE_AGREEMENT");
        context.startActivity(agreement);    
    }
}
