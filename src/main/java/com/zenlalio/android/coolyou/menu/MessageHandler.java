/*
 * Routes results posted by background loaders to a BlockFragment on the handler's thread: 552
 * shows the error text carried in obj, 553 shows the empty state, and 10008 hands over the block
 * list.
 */
package com.zenlalio.android.coolyou.menu;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class MessageHandler extends Handler
{
    final BlockFragment menu;

    public MessageHandler(BlockFragment menu)
    {
        this.menu = menu;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 552:
                menu.showErrorAndReload((String) msg.obj);
                break;
            case 553:
                menu.showEmptyState();
                break;                
            case 10008:
                // obj must be an ArrayList here, or the cast throws.
                menu.setBlocks((ArrayList) msg.obj);
                break;
            default:
                break;
        }
    }
}
