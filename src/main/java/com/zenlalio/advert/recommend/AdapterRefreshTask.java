/*
 * Runnable that tells the owner's home screen adapter its data changed, so the list redraws from
 * its current data.
 */
package com.zenlalio.advert.recommend;

final class AdapterRefreshTask implements Runnable {

    private HomeRefreshThread owner;

    AdapterRefreshTask(HomeRefreshThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.home.adapter.notifyDataSetChanged();
    }
}
