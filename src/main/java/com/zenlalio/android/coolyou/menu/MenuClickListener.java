/*
 * Routes clicks inside KupaiListFragment by view id. Retry views reload the data. The settings
 * button opens system settings. The three section views log an event and open their list screens.
 * The competition image opens the current special, and the competition tag opens the image browser
 * for it once network and login checks pass. Other ids do nothing. The shared Intent `i` is filled
 * only by the branches that use it.
 */
package com.zenlalio.android.coolyou.menu;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.LoginHelper;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.KupaiFindActivity;
import com.zenlalio.android.coolyou.kupai.KupaiSelectionActivity;
import com.zenlalio.android.coolyou.kupai.KupaiSpecialActivity;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.square.ImageBrowserNewActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

class MenuClickListener implements View.OnClickListener {

	final KupaiListFragment owner;

	MenuClickListener(KupaiListFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		Intent i = new Intent();

		if (R.id.retry_layout == vId || R.id.load_error_layout == vId) {
			// true is passed so the retry runs as a reload.
			owner.loadData(true);
		} else if (vId == R.id.button_setting) {
			// startActivity can throw if no activity handles the settings action. The exception is
			// printed and the click has no effect.
			try {
				i.setAction(Settings.ACTION_SETTINGS);
				owner.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (vId == R.id.section_one_layout) {// 酷拍精选
			Log.i("JINXUAN", "KupaiSelectionActivity start");

			com.a.a.f.a(
					owner.context,
					"kupaiSelection", "pass", 1);

			i.setClass(owner.context, KupaiSelectionActivity.class);
			Log.i("JINXUAN", "KupaiSelectionActivity end");
			owner.startActivity(i);
		} else if (vId == R.id.section_two_layout) {// 酷拍专题
			com.a.a.f.a(
					owner.context,
					"kupaiSpecial", "pass", 1);

			i.setClass(owner.context, KupaiSpecialActivity.class);
			owner.startActivity(i);
		} else if (vId == R.id.section_three_layout) {// 酷拍发现
			com.a.a.f.a(
					owner.context,
					"kupaiFind", "pass", 1);

			i.setClass(owner.context, KupaiFindActivity.class);
			owner.startActivity(i);
		} else if (vId == R.id.kupai_competition_container) {
			// Stops early when there is no competition info or its type is blank, so openSpecial
			// always gets a non-blank type.
			if (owner.infoList.kupaiCompetitionInfo == null ||
					StringUtils.isBlank(owner.infoList.kupaiCompetitionInfo.specialType))
				return;

			// Records the special type under a key read from resources, so the analytics key
			// follows the app's string table.
			Map<String, String> map = new HashMap<String, String>();
			String type = owner.infoList.kupaiCompetitionInfo.specialType;
			String typeKey = owner.getResources().getString(R.string.umeng_kupai_corepage_competition_special_type);
			map.put(typeKey, type);
			MobclickAgent.onEvent(owner.context, "kupaiMainCompImg", map);

			String specialtype = owner.infoList.kupaiCompetitionInfo.specialType;
			String specialname = owner.infoList.kupaiCompetitionInfo.specialName;
			KupaiApi.openSpecial(owner.getActivity(),specialtype, specialname);
		} else if (vId == R.id.kupai_competition_tag) {
			// The network check comes before the login check, so a user with no connection gets
			// the network toast even when not logged in.
			if (AppUtils.isNetworkAvailable(owner.context)) {
				if (CoolYouUtils.isLoggedIn(owner.context)) {
					Map<String, String> map = new HashMap<String, String>();
					String type = owner.infoList.kupaiCompetitionInfo.specialType;
					String typeKey = owner.getResources().getString(R.string.umeng_kupai_corepage_competition_special_type);
					map.put(typeKey, type);
					
					MobclickAgent.onEvent(owner.context, "kupaiMainCompTake", map);
					String specialtype = owner.infoList.kupaiCompetitionInfo.specialType;
					String specialname = owner.infoList.kupaiCompetitionInfo.specialName;
					final Intent infoIntent = new Intent();
					// The special type and name travel as extras, so the image browser opens tied
					// to this competition.
					infoIntent.putExtra("fromKupai", true);
					infoIntent.putExtra("specialtype", specialtype);
					infoIntent.putExtra("specialname", specialname);
					infoIntent.setClass(owner.context, ImageBrowserNewActivity.class);
					owner.startActivity(infoIntent);
				} else {
					LoginHelper lh = new LoginHelper(owner.context, false);
					// The fragment is the login listener. The tag must be tapped again after
					// logging in.
					lh.setListener(owner);
					lh.startLogin();
					if (CoolYouUtils.enabled)
						AppUtils.showToastById(owner.context, R.string.login_alert);
				}
			} else {
				AppUtils.showToastById(owner.context, R.string.err_network);
			}
		}
	}
}
