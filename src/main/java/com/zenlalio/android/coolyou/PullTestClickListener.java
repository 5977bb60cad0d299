package com.zenlalio.android.coolyou;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class PullTestClickListener implements android.view.View.OnClickListener
{
    final pullTestActivity activity;

    PullTestClickListener(pullTestActivity testActivity)
    {
        activity = testActivity;
    }

    /**
     * Sends at most one broadcast per 8000 ms. clickTime moves only when a broadcast goes out,
     * so after a send at 0, a click at 5000 is refused and one at 9000 is sent. A click at exactly
     * 8000 is refused.
     */
    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent("com.zenlalio.android.coolyou.pulltest");
        long timenow = System.currentTimeMillis();
        Log.d("timedifferent:", String.valueOf(timenow - activity.clickTime));
        // Zero means nothing has been sent yet.
        if (activity.clickTime == 0L)
        {
            activity.clickTime = System.currentTimeMillis();
            activity.sendBroadcast(intent);
            return;
        }
        if (timenow - activity.clickTime <= 8000L)
        {
            Toast.makeText(activity, R.string.pull_test_click_listener_0025, Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            activity.clickTime = timenow;
            activity.sendBroadcast(intent);
            return;
        }
    }
}
