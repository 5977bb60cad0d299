/*
 * Runs a BlockListLoader off the main thread to request the block list from BlockFragment.blockUrl
 * with code 550, using the fragment's context and blockHelper. doInBackground always returns null,
 * and the task overrides no onPostExecute, so the task itself hands nothing back.
 */
package com.zenlalio.android.coolyou.menu;

import android.os.AsyncTask;

import com.zenlalio.android.coolyou.sector.BlockListEntity;
import com.zenlalio.android.coolyou.sector.BlockListLoader;

import java.util.List;

class SectorTask extends AsyncTask<Void, Void, List<BlockListEntity>>
{
    private BlockListLoader loader;
    final BlockFragment menu;


    SectorTask(BlockFragment menu)
    {
        this.menu = menu;
    }

    @Override
    protected List<BlockListEntity> doInBackground(Void... params)
    {
        try
        {
            loader = new BlockListLoader(menu.context, menu.blockHelper, false);
            loader.requestBlocks(BlockFragment.blockUrl, 550);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
