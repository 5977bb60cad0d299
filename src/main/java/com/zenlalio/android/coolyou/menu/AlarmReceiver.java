/*
 * Rebuilds the block list of a BlockFragment, passing true to reloadBlocks, when one of two app
 * broadcast actions arrives.
 */
package com.zenlalio.android.coolyou.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmReceiver extends BroadcastReceiver
{
    final BlockFragment menu;

    AlarmReceiver(BlockFragment menu)
    {
        this.menu = menu;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Only these two action strings trigger a reload; any other action is ignored.
        if (intent.getAction().equals("com.zenlalio.android.coolyou.newsalarm")
                || intent.getAction().equals("com.zenlalio.android.coolyou.canclenewsalarm"))
        {
            menu.reloadBlocks(true);
        }   
    }
}
