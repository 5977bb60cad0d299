/*
 * Background thread that runs the two per-package recommendation checks, resource list then ad
 * list, for one package name off the calling thread. An exception from either is printed and ends
 * the run, so a failure in the first skips the second.
 */
package com.zenlalio.advert.recommend;

final class PackageTaskThread extends Thread {

    private final String packageName;
    private RecommendManager manager;

    PackageTaskThread(RecommendManager manager, String packageName) {
        super();
        this.manager = manager;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        super.run();
        try {
            RecommendStatistics.hasResList(manager.context, packageName);
            RecommendStatistics.hasAdList(manager.context, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
