/*
 * Loads the repair sites for one city on a background thread and shows them in
 * ListRepairSiteActivity. onPreExecute shows the loading layout and hides the list, and the
 * background step asks RepairSiteParser for the first page of up to 12 sites for that city. On
 * success the sites become activity.sites, are copied into siteMapInfo and get a new adapter; on
 * failure a short message is shown.
 */
package com.zenlalio.android.coolyou.service;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

public class SiteListLoadTask extends AsyncTask<String, String, ArrayList<RepairSite>> {

	final ListRepairSiteActivity activity;

	public SiteListLoadTask(ListRepairSiteActivity activity) {
		super();
		this.activity = activity;
	}
	
    protected ArrayList<RepairSite> loadSites(String... cityNames) {
        // Only the first parameter is read; the activity passes the city name as its sole
        // argument.
        String cityName = cityNames[0];
        ArrayList<RepairSite> sites = null;
	    try {
	      RepairSiteParser parser = new RepairSiteParser(ListRepairSiteActivity.SITE_LIST_URL, 0, 12, cityName);
	      // Any exception leaves sites null, which showSites reports as a failure.
	      sites = parser.getSites();
	    } catch (Exception e){
	    	
	    }
	    return sites;
    }
    
    /**
     * On null the loading layout set in onPreExecute is hidden, the list stays hidden and a short
     * message is shown.
     */
    protected void showSites(ArrayList<RepairSite> repairSites) {
        if (repairSites != null) {
        	activity.sites = repairSites;
          	Iterator<RepairSite> iter = repairSites.iterator();
        	while (iter.hasNext()) {
        		// The same site objects are added to siteMapInfo, on top of anything it already
        		// holds.
        		activity.siteMapInfo.sites.add(iter.next());
        	}
        	activity.loadingLayout.setVisibility(View.INVISIBLE);
        	activity.listView.setVisibility(View.VISIBLE);
        	activity.adapter = new SiteListAdapter(activity);
        	activity.listView.setAdapter(activity.adapter);
        	super.onPostExecute(repairSites);
        } else {
        	activity.loadingLayout.setVisibility(View.INVISIBLE);
        	Toast.makeText(activity, "Could not load the repair sites.", Toast.LENGTH_SHORT).show();
        }

    }

	@Override
	protected ArrayList<RepairSite> doInBackground(String... params) {
		return loadSites(params);
	}

	@Override
	protected void onPostExecute(ArrayList<RepairSite> result) {
		showSites(result);
	}

	@Override
	protected void onPreExecute() {
		// The loading layout stays visible and the list hidden until showSites runs.
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.listView.setVisibility(View.INVISIBLE);
		super.onPreExecute();
	}
}
