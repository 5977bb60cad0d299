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

  HomeMessageHandler(HomeFragment paramHomeFragment)
  {
    this.home = paramHomeFragment;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 10000:
      this.home.onHotPostsLoaded((ArrayList)paramMessage.obj);
      break;
    case 10001:
      this.home.finishLoading(false);
      break;
    case 10010:
      this.home.selectBanner(paramMessage.arg1);
      break;
    case 10013:
      Bundle localBundle = paramMessage.getData();
      this.home.onStateChanged(localBundle.getString("result"), localBundle.getString("message"));
      break;
    default:
      break;
    }
  }
}
