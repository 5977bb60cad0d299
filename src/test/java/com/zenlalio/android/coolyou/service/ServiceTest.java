package com.zenlalio.android.coolyou.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.UserSet;
import com.zenlalio.android.coolyou.square.LoadUrlActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import stubs.ServiceServer;
import stubs.StubServers;

/** J31: the customer-service hub, opened from the settings page, and its screens against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	private static ServiceAcitivity openHub() {
		AppTestSupport.app();
		UserSet settings = Robolectric.buildActivity(UserSet.class).setup().get();
		settings.findViewById(R.id.feedback_layout).performClick();
		return AppTestSupport.follow(settings, ServiceAcitivity.class);
	}

	private static ListView filled(ListView list, int rows) {
		AppTestSupport.waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	@Test
	public void repairSitesByProvinceAndCityAndACall() {
		ServiceAcitivity hub = openHub();
		hub.findViewById(R.id.sevice_website_button).performClick();
		ProvinceRepairSiteActivity provinces = AppTestSupport.follow(hub, ProvinceRepairSiteActivity.class);
		ListView list = filled((ListView) provinces.findViewById(R.id.province_repair_list), 2);
		assertEquals("[Guangdong, Beijing]", AppTestSupport.texts(list).toString());
		list.performItemClick(list.getChildAt(0), 0, 0);

		CityRepairSiteActivity cities = AppTestSupport.follow(provinces, CityRepairSiteActivity.class);
		ListView cityList = filled((ListView) cities.findViewById(R.id.list), 2);
		cityList.performItemClick(cityList.getChildAt(0), 0, 0);

		ListRepairSiteActivity sites = AppTestSupport.follow(cities, ListRepairSiteActivity.class);
		ListView siteList = filled(sites.listView, 2);
		assertTrue(AppTestSupport.texts(siteList).contains("Shenzhen Futian Service Centre"));
		String asked = StubServers.service().requestsTo("/site.json").get(0).param("repair_site");
		assertTrue(asked, asked.contains("\"city\":\"Shenzhen\""));

		siteList.getChildAt(0).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		call.findViewById(R.id.ok_button).performClick();
		// Two dashes: the extension after the last one is not dialled.
		Intent dial = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:0755-8888", dial.getDataString());
	}

	@Test
	public void theUseGuideListsEachTabsArticlesAndOpensOne() {
		ServiceAcitivity hub = openHub();
		hub.findViewById(R.id.sevice_guide_button).performClick();
		UseGuideActivity guide = AppTestSupport.follow(hub, UseGuideActivity.class);
		assertEquals(3, guide.viewPager.getAdapter().getCount());
		View screen = guide.getWindow().getDecorView();
		AppTestSupport.waitFor("the common problems", () -> AppTestSupport.texts(screen).contains("Phone does not turn on"));
		assertTrue(AppTestSupport.texts(screen).contains("No mobile data"));

		guide.findViewById(R.id.soft_install).performClick();
		assertEquals(2, guide.viewPager.getCurrentItem());
		AppTestSupport.waitFor("the install guides", () -> AppTestSupport.texts(screen).contains("Install apps from a memory card"));
	}

	@Test
	public void freshmanSchoolHasItsTwoTabsOfArticles() {
		ServiceAcitivity hub = openHub();
		hub.findViewById(R.id.sevice_freshman_button).performClick();
		FreshmanSchoolActivity school = AppTestSupport.follow(hub, FreshmanSchoolActivity.class);
		assertEquals(2, school.viewPager.getAdapter().getCount());
		View screen = school.getWindow().getDecorView();
		AppTestSupport.waitFor("the first tab", () -> AppTestSupport.texts(screen).contains("Your first day with the phone"));
		AppTestSupport.waitFor("the second tab", () -> AppTestSupport.texts(screen).contains("Get online over Wi-Fi"));
	}

	@Test
	public void aFreshmanPageThatFailsIsAskedForAgain() {
		ServiceAcitivity hub = openHub();
		ServiceServer service = StubServers.service();
		for (int i = 1; i <= 12; i++) {
			ServiceServer.Article tip = new ServiceServer.Article();
			tip.id = 700 + i;
			tip.kind = "freshman";
			tip.title = "Tip " + i;
			service.seed.articles.add(tip);
		}
		// The second page's first answer is not JSON; the next one is.
		AtomicBoolean failed = new AtomicBoolean();
		StubServers.route("mcs.service.example", "/", r -> {
			String ask = String.valueOf(r.param("freshman"));
			if (ask.contains("\"page\":1,") && ask.contains("\"type\":0") && !failed.getAndSet(true)) {
				r.send(200, "text/html; charset=utf-8", "<html>busy</html>".getBytes());
			} else {
				service.handle(r);
			}
		});
		hub.findViewById(R.id.sevice_freshman_button).performClick();
		FreshmanSchoolActivity school = AppTestSupport.follow(hub, FreshmanSchoolActivity.class);
		FreshmanListFragment tips = (FreshmanListFragment) ((FragmentListPagerAdapter) school.viewPager.getAdapter()).getItem(0);
		AppTestSupport.waitFor("the first page", () -> tips.articles.size() == 12);
		tips.listView.setSelection(11);
		AppTestSupport.waitFor("the failed page", failed::get);
		AppTestSupport.waitFor("the page open to ask again", () -> !tips.isLoading);
		tips.listView.setSelection(11);
		AppTestSupport.waitFor("the second page", () -> tips.articles.size() == 14);
	}

	@Test
	public void aModelWithAQaGuideOpensThatGuideInstead() {
		ShadowBuild.setModel("Coolpad 8190");
		ServiceAcitivity hub = openHub();
		AppTestSupport.waitFor("the project check", () -> hub.loginPrefs.getBoolean("hadUserGuid", false));
		hub.findViewById(R.id.sevice_guide_button).performClick();
		Intent page = shadowOf(hub).getNextStartedActivity();
		assertEquals(LoadUrlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.vendor.example/guide/qaGuideInfo/qaGuideInfo/m_index.html?projectNo=Coolpad8190",
				page.getStringExtra("url"));
	}

	@Test
	public void thePriceQueryShowsThePriceOfTheChosenPartAndDialsTheHotline() {
		ServiceAcitivity hub = openHub();
		hub.findViewById(R.id.service_repair_button).performClick();
		ServicePolicyActivity policy = AppTestSupport.follow(hub, ServicePolicyActivity.class);
		policy.findViewById(R.id.priceQueryText).performClick();
		AppTestSupport.waitFor("the price query page", () -> policy.findViewById(R.id.parts_name) != null);
		android.widget.Spinner parts = (android.widget.Spinner) policy.findViewById(R.id.parts_name);
		AppTestSupport.waitFor("the parts", () -> parts.getAdapter() != null && parts.getAdapter().getCount() == 3);
		parts.setSelection(1);
		parts.getOnItemSelectedListener().onItemSelected(parts, parts.getAdapter().getView(1, null, parts), 1, 1);
		policy.findViewById(R.id.query_price).performClick();
		android.webkit.WebView page = (android.webkit.WebView) policy.findViewById(R.id.policy_url);
		AppTestSupport.waitFor("the price page", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("price.html"));
		assertEquals("http://mcs.service.example/mobile/adimage/article/price.html?product=Coolpad+8190&item=Replace&parts=Battery",
				shadowOf(page).getLastLoadedUrl());

		policy.findViewById(R.id.iphone_num).performClick();
		Intent call = shadowOf(policy.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}
}
