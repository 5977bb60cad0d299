/*
 * Image loading listener owned by a PullReceiver. When the overload receiving a Bitmap gets a
 * non-null one, it broadcasts a launcher request to draw that bitmap at the right-bottom of the
 * icon for this package's LoadingActivity. The other callbacks do nothing.
 */
package com.zenlalio.android.coolyou;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;

class ShowIconListener implements ImageLoadingListener
{
    final PullReceiver receiver;
    
    ShowIconListener(PullReceiver pullReceiver)
    {
        receiver = pullReceiver;
    }

    @Override
    public void a(String imageUri, View view, Bitmap bitmap, LoadedFrom loadedFrom, Drawable drawable)
    {
        // A null bitmap sends nothing.
        if (bitmap != null)
        {
            Intent intent = new Intent("launcher.yulong.android.intent.action.REQUEST_SHOW_ICONEXTRADRAW");
            intent.putExtra("showPosition", "rightBottom");
            intent.putExtra("showSendBroadcastPackageName", "com.zenlalio.android.launcher3");
            intent.putExtra("showSendBroadcastClassName", "com.zenlalio.android.launcher3.launcher");
            intent.putExtra("showPackageName", receiver.context.getPackageName());
            intent.putExtra("showClassName", "com.zenlalio.android.coolyou.LoadingActivity");
            // The bitmap travels inside the broadcast Intent, so its size is bounded by the binder
            // transaction limit.
            intent.putExtra("showBitmap", bitmap);
            receiver.context.sendBroadcast(intent);
        }
    }

    @Override
    public void a(String imageUri, View view)
    {
    }

    @Override
    public void a(String imageUri, View view, FailReason failReason)
    {
    }

    @Override
    public void b(String imageUri, View view)
    {
    }
}
