/*
 * Turns message codes from background tasks into badge changes on a PersonalFragment. Show codes
 * reveal a badge and call notifyBadgeUpdate. Hide codes hide it, store false for its flag in
 * infoPrefs or loginPrefs, and call hideEmptyInfoBadge, so the stored flag stays in step with the
 * screen. Code 50000 switches to the logged-in view.
 */
package com.zenlalio.android.coolyou.menu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class BadgeHandler extends Handler
{

    private final PersonalFragment fragment;

    public BadgeHandler(PersonalFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 503:
                fragment.letterBadge.show();
                fragment.notifyBadgeUpdate();
                break;
            case 504:
                fragment.letterBadge.hide();
                fragment.infoPrefs.edit().putBoolean("showLetterBadge", false).commit();
                fragment.hideEmptyInfoBadge();
                break;
            case 521:
                fragment.settingsBadge.hide();
                fragment.loginPrefs.edit().putBoolean("newVersion", false).commit();
                fragment.hideEmptyInfoBadge();
                break;
            case 50000:
                // Skips the view switch when the fragment has no activity, since the message can
                // arrive after the fragment has been detached.
                if (fragment.getActivity() != null)
                {
                fragment.showLoggedInView();
                }
                break;
            case 60005:// 60005显示
                fragment.postBadge.show();
                fragment.notifyBadgeUpdate();
                break;
            case 60006:// 60006 不显示
                fragment.postBadge.hide();
                fragment.infoPrefs.edit().putBoolean("showPostBadge", false).commit();
                fragment.hideEmptyInfoBadge();
                break;
            case 60010:// 60010 显示
                fragment.draftBadge.show();
                fragment.notifyBadgeUpdate();
                break;
            case 60011:// 60011 不显示
                fragment.draftBadge.hide();
                fragment.infoPrefs.edit().putBoolean("showDraftBadge", false).commit();
                fragment.hideEmptyInfoBadge();
                break;
            case 60012:// 60012 显示coolpys
            	// Unlike the other badges, the coolpy icon is toggled through its visibility, and
            	// showing it does not call notifyBadgeUpdate.
            	fragment.coolpyIcon.setVisibility(View.VISIBLE);
                break;
            case 60013:// 60013 不显示
            	fragment.coolpyIcon.setVisibility(View.GONE);
            	// Hiding the coolpy icon also resets the stored coin count to zero, and each of
            	// the two edits is committed on its own.
            	fragment.infoPrefs.edit().putBoolean("showCoolpy", false).commit();
            	fragment.infoPrefs.edit().putInt("totalcoolpynum", 0).commit();
                break;
        }
        super.handleMessage(msg);
    }

}
