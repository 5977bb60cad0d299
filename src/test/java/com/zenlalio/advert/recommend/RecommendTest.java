package com.zenlalio.advert.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenlalio.advert.DownloadManagerActivity;
import com.zenlalio.advert.ResourceLoader;
import com.zenlalio.advert.StoragePaths;
import com.zenlalio.advert.download.AppInstallReceiver;
import com.zenlalio.advert.download.DownloadInfo;
import com.zenlalio.advert.download.DownloadManagerImpl;
import com.zenlalio.advert.download.DownloadService;
import com.zenlalio.advert.download.DownloadTask;
import com.zenlalio.advert.recommend.model.AdXmlParser;
import com.zenlalio.advert.recommend.model.AppInfo;
import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.UserSet;
import com.zenlalio.android.coolyou.service.ServiceAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.AdServer;
import stubs.StubServers;

/** J33: the service hub's app store entry, the recommended apps, a detail, a download into the download manager. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	@Test
	public void theAppStoreListsAppsAndADownloadFromTheDetailEndsInTheDownloadManager() {
		Application app = (Application) AppTestSupport.app();
		UserSet settings = Robolectric.buildActivity(UserSet.class).setup().get();
		settings.findViewById(R.id.feedback_layout).performClick();
		ServiceAcitivity hub = AppTestSupport.follow(settings, ServiceAcitivity.class);
		hub.findViewById(R.id.go2_app_store_button).performClick();
		// RecommendConfig.startHome starts the list from the application context.
		RecommendHome home = Robolectric.buildActivity(RecommendHome.class, shadowOf(app).getNextStartedActivity()).setup().get();
		AppTestSupport.waitFor("the recommended apps", () -> home.adapter.getCount() == 2);
		View screen = home.getWindow().getDecorView();
		AppTestSupport.waitFor("the rows", () -> AppTestSupport.texts(screen).contains("Note Pad"));
		assertTrue(AppTestSupport.texts(screen).contains("Weather Now"));

		AdServer ads = StubServers.ad();
		ViewGroup root = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		ListView list = (ListView) root.getChildAt(root.getChildCount() - 1);
		list.getChildAt(0).findViewById(R.id.recommend_item_layout).performClick();
		RecommendDetail detail = AppTestSupport.follow(home, RecommendDetail.class);
		assertTrue(AppTestSupport.texts(detail.getWindow().getDecorView()).contains("公司：Example Weather"));

		ShadowStatFs.registerStats(StoragePaths.advertApkDirectory, 100000, 100000, 100000);
		detail.progressButton.button.performClick();
		DownloadService service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService())
				.create().startCommand(0, 1).get();
		// The running download's notification leads to the download manager (the notifications come
		// in no order, and only DefaultTaskListener's has no tap target).
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification running = shadowOf(notifications).getAllNotifications().stream().filter(n -> n.contentIntent != null).findFirst().get();
		Intent manager = shadowOf(running.contentIntent).getSavedIntent();

		String url = ads.app(101).webUrl();
		DownloadManagerImpl downloads = DownloadManagerImpl.getInstance(app);
		AppTestSupport.waitFor("the download", () -> downloads.hasDownloadUrl(url));
		DownloadTask done = downloads.findTaskByUrl(url);
		assertEquals(ads.app(101).apk.length, new File(done.getFilePath()).length());
		assertEquals(1, ads.requestsTo("/apk/com.example.weather.apk").size());
		AppTestSupport.waitFor("the reports", () -> ads.reports.get(101) != null && ads.reports.get(101).size() == 2);
		assertTrue(ads.reports.get(101).containsAll(java.util.List.of("browse", "download")));

		DownloadManagerActivity managerScreen = Robolectric.buildActivity(DownloadManagerActivity.class, manager).setup().get();
		View managed = managerScreen.getWindow().getDecorView();
		AppTestSupport.waitFor("the finished download", () -> AppTestSupport.texts(managed).contains("Weather Now"));
		assertTrue(AppTestSupport.texts(managed).contains("所有下载(1)"));

		// The finished download opens the installer; once the package is added, the install is
		// reported and the finished task leaves the list.
		boolean installer = false;
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			installer |= "application/vnd.android.package-archive".equals(next.getType());
		}
		assertTrue(installer);
		// The system hands PACKAGE_ADDED to the receiver that the manifest declares for it.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.weather"));
		assertEquals(AppInstallReceiver.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name);
		new AppInstallReceiver().onReceive(app, added);
		AppTestSupport.waitFor("the install report", () -> ads.reports.get(101).contains("install"));
		assertEquals(null, downloads.findTaskByUrl(url));
		service.onDestroy();
	}

	@Test
	public void aServiceStartedAgainOpensTheInstallerOnceForAFinishedDownload() {
		Application app = (Application) AppTestSupport.app();
		Robolectric.buildService(DownloadService.class).create().destroy();
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		DownloadInfo entry = new DownloadInfo(2);
		entry.setAutoInstall(1);
		DownloadTask done = new DownloadTask(entry, StubServers.ad().app(102).webUrl(), 1);
		done.setFilePath(new File(StoragePaths.advertApkDirectory, "notes.apk").getPath());
		done.setStatus(200);
		DownloadManagerImpl.getInstance(app).dispatchTaskUpdate(done);
		int installers = 0;
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			installers += "application/vnd.android.package-archive".equals(next.getType()) ? 1 : 0;
		}
		assertEquals(1, installers);
		service.onDestroy();
	}

	@Test
	public void aFullStorageRefusesTheDownloadWithAToast() {
		Application app = (Application) AppTestSupport.app();
		new RecommendManager(app);
		AppInfo notes = new AppInfo();
		notes.appName = "Note Pad";
		notes.packageName = "com.example.notes";
		notes.webUrl = StubServers.ad().app(102).webUrl();
		notes.size = StubServers.ad().app(102).apk.length;
		Intent open = new Intent(app, RecommendDetail.class).putExtra("Asset", notes);
		RecommendDetail detail = Robolectric.buildActivity(RecommendDetail.class, open).setup().get();
		ShadowStatFs.registerStats(StoragePaths.advertApkDirectory, 100000, 1000, 1000);
		detail.progressButton.button.performClick();
		assertEquals(ResourceLoader.getString("disk_capacity_to_up"), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedService());
	}

	@Test
	public void aListTypeTheServerLacksIsAnErrorReplyAndNothingIsCached() throws Exception {
		Application app = (Application) AppTestSupport.app();
		new RecommendManager(app);
		assertEquals(false, RecommendStatistics.hasResList(app, "9"));
		assertEquals(null, AdXmlParser.loadAppList(app, "9"));
		assertTrue(StubServers.ad().requestsTo("/adapi/reslist").stream()
				.anyMatch(r -> new String(r.body).contains("<type>9</type>")));
	}
}
