package com.zenlalio.android.coolyou.post;

import android.os.Looper;

import com.mapbar.android.location.CellLocationProvider;
import com.zenlalio.android.coolyou.utils.AppUtils;

class LocationThread extends Thread
{
    final PostFinalActivity activity;

    LocationThread(PostFinalActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Gives this thread its own Looper, so the provider is created and started on it. loop()
        // then keeps the thread running until that looper quits; with no network the thread ends at once.
        Looper.prepare();
        activity.locationLooper = Looper.myLooper();
        try
        {
            if (AppUtils.isNetworkAvailable(activity))
            {
                activity.cellLocationProvider = new CellLocationProvider(activity);
                activity.cellLocationProvider.a(activity.locationListener);
                activity.cellLocationProvider.a();
            }
            else
            {
                return;
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Looper.loop();
    }

}
