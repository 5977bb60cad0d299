/*
 * Starts the home list's hot-post request on a background thread through a fresh HotPostLoader
 * that is given the fragment's uiHandler. The task itself always returns null, so its completion
 * step only clears forceRefresh.
 */
package com.zenlalio.android.coolyou.menu;

import android.os.AsyncTask;

import com.zenlalio.android.coolyou.entity.BlockInfo;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.square.HotPostLoader;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.ArrayList;

class BlockLoadTask extends AsyncTask<Void, Void, ArrayList<BlockInfo>>
{
  final HomeFragment home;

  BlockLoadTask(HomeFragment home)
  {
    this.home = home;
  }

  @Override
  protected ArrayList<BlockInfo> doInBackground(Void[] params)
  {
    return fetchBlocks(params);
  }

  protected ArrayList<BlockInfo> fetchBlocks(Void... params)
  {
    try
    {
      // Each run replaces the fragment's squareHelper with a new loader, using the fragment's
      // current listUrl, curPage and page size.
      this.home.squareHelper = new HotPostLoader(this.home.activity, this.home.uiHandler, false);
      // Logged-in users get the uid-based request; others get the general one.
      if (CoolYouUtils.isLoggedIn(this.home.activity))
      {
        String str = KupaiApi.getUid(this.home.activity);
        this.home.squareHelper.requestHotPostsByUid(this.home.listUrl, HomeFragment.indexAction, str, this.home.curPage, HomeFragment.defaultPageSize);
      }
      else
      {
        this.home.squareHelper.requestHotPosts(this.home.listUrl, HomeFragment.indexAction, this.home.curPage, HomeFragment.defaultPageSize);
      }
    }
    catch (Exception e)
    {
      // Failures are only printed, and nothing tells the fragment that a request was never sent.
      e.printStackTrace();
    }
    return null;
  }

  protected void onBlocksLoaded(ArrayList<BlockInfo> blocks)
  {
    // AsyncTask's own onPostExecute does nothing, so this call has no effect.
    super.onPostExecute(blocks);
    if (this.home.forceRefresh)
      this.home.forceRefresh = false;
  }

  @Override
  protected void onPostExecute(ArrayList<BlockInfo> blocks)
  {
    onBlocksLoaded(blocks);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }
}
