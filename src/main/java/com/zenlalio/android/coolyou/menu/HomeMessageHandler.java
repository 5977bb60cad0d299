/*
 * Routes messages posted to the home fragment's handler to fragment methods by code, on the thread
 * whose looper the handler was created with; unknown codes are ignored.
 */
package com.zenlalio.android.coolyou.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

@SuppressLint({"HandlerLeak"})
class HomeMessageHandler extends Handler
{
  final HomeFragment home;

  HomeMessageHandler(HomeFragment home)
  {
    this.home = home;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 10000:
      // For code 10000, obj must be an ArrayList.
      this.home.onHotPostsLoaded((ArrayList)msg.obj);
      break;
    case 10001:
      this.home.finishLoading(false);
      break;
    case 10010:
      // arg1 carries the banner index.
      this.home.selectBanner(msg.arg1);
      break;
    case 10013:
      Bundle data = msg.getData();
      // Code 10013 reads "result" and "message" from the message bundle.
      this.home.onStateChanged(data.getString("result"), data.getString("message"));
      break;
    default:
      break;
    }
  }
}
