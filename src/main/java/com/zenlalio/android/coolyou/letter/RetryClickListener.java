/*
 * Retries by calling loadMessages again, without resetting requestMode or any other request state
 * first.
 */
package com.zenlalio.android.coolyou.letter;

import android.view.View;
import android.view.View.OnClickListener;

class RetryClickListener implements OnClickListener {

    final LetterContentActivity activity;

    RetryClickListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMessages();
    }
}
