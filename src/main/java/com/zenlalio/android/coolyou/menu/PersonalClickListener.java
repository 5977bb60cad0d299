/*
 * Routes every click on the personal page to a screen or an action. The settings row works in any
 * state. Every other view first needs a login, and without one the click starts a login, or shows
 * a no-network toast, instead. Once logged in, the view id picks the activity to open, with extras
 * taken from the owner's user fields and the static userId. The message rows also clear their
 * badge and its stored flag before opening.
 */
package com.zenlalio.android.coolyou.menu;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.coolyou.LoginHelper;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.KupaiMyActivity;
import com.zenlalio.android.coolyou.personal.MyCollectionActivity;
import com.zenlalio.android.coolyou.personal.MyDraftActivity;
import com.zenlalio.android.coolyou.personal.MyFansActivity;
import com.zenlalio.android.coolyou.personal.MyNewsActivity;
import com.zenlalio.android.coolyou.personal.MyPostActivity;
import com.zenlalio.android.coolyou.personal.UserInfoEditActivity;
import com.zenlalio.android.coolyou.personal.UserSet;
import com.zenlalio.android.coolyou.task.MyTaskActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class PersonalClickListener implements View.OnClickListener {
    final PersonalFragment owner;
    
    PersonalClickListener(PersonalFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        // Settings is tested before the login check, so it opens even when signed out.
        if (R.id.list_setting_container == v.getId()) {
            com.a.a.f.a(owner.context, "myset", "pass", 1);
            Intent intent = new Intent(owner.context, UserSet.class);
            owner.startActivity(intent);
        } else {
            // Login state is checked on every click rather than cached, so a sign-out between taps
            // takes effect at once.
            if (!CoolYouUtils.isLoggedIn(owner.context)) {
                boolean isNetWorkAvailable = AppUtils.isNetworkAvailable(owner.context);
                if (!isNetWorkAvailable) {
                    owner.showToast(R.string.nonetwork);
                } else {
                    // The owner is the listener, so a finished login lands in
                    // PersonalFragment.onLoginDone, which redraws the signed-in view and reloads
                    // the profile.
                    LoginHelper loginHelper = new LoginHelper(owner.context, false);
                    loginHelper.setListener(owner);
                    loginHelper.startLogin();
                }
            } else {
                // Every branch below shares this one Intent; an id that matches none of them
                // leaves it unused, and the click does nothing.
                Intent intent = new Intent();
                int id = v.getId();
                // The fans, followers and visitors counts all open MyFansActivity and differ only
                // in the "type" extra; the visitors branch sends no "myinfo" flag.
                if (R.id.fans_count_lvl == id) {
                    com.a.a.f.a(owner.context, "myattention", "pass", 1);
                    intent.putExtra("type", "myguanzhu");
                    intent.putExtra("uid", PersonalFragment.userId);
                    intent.putExtra("myinfo", true); //user info
                    intent.setClass(owner.context, MyFansActivity.class);
                    owner.startActivity(intent);
                } else if (R.id.followers_count_lvl == id) {
                    com.a.a.f.a(owner.context, "myfans", "pass", 1);
                    intent.putExtra("type", "myfans");
                    intent.putExtra("uid", PersonalFragment.userId);
                    intent.putExtra("myinfo", true);
                    intent.setClass(owner.context, MyFansActivity.class);
                    owner.startActivity(intent);
                } else if (R.id.views_count_lvl == id) {
                    com.a.a.f.a(owner.context, "myvisitor", "pass", 1);
                    intent.putExtra("type", "myvisitor");
                    intent.putExtra("uid", PersonalFragment.userId);
                    intent.setClass(owner.context, MyFansActivity.class);
                    owner.startActivity(intent);
                } else if (R.id.coolpy_count_lvl == id) {
                    com.a.a.f.a(owner.context, "mykupai", "pass", 1);
                    intent.putExtra("uid", PersonalFragment.userId);
                    intent.putExtra("myinfo", true);
                    intent.setClass(owner.context, KupaiMyActivity.class);
                    owner.startActivity(intent);   
                } else if (R.id.list_new_container == id) {
                    com.a.a.f.a(owner.context, "mypost", "pass", 1);
                    // Stored totals change only if the badge was showing, so a repeat tap leaves
                    // postNewNum and totalNum alone.
                    boolean isShown = owner.postBadge.isShown();
                    if (isShown) {
                        owner.postBadge.hide();
                        owner.updateTotalFromPosts();
                    }
                    // Runs after the badge is hidden, so if the post, letter and settings badges
                    // are now all hidden, the info flag is cleared and message 60002 is sent.
                    owner.hideEmptyInfoBadge();
                    Boolean showInfoBadge = false;
                    // Stores the flag that showBadges reads, so the badge stays hidden when the
                    // view is built again.
                    owner.infoPrefs.edit().putBoolean("showPostBadge", showInfoBadge).commit();

                    intent.setClass(owner.context, MyPostActivity.class);
                    owner.startActivity(intent);
                } else if (R.id.list_news_container == id) {
                    com.a.a.f.a(owner.context, "myletter", "pass", 1);
                    boolean isShown = owner.letterBadge.isShown();
                    if (isShown) {
                        owner.letterBadge.hide();
                        // Zeroes the stored letter count and rebroadcasts posts plus coolpy as the
                        // total; for example, 4 new posts and 1 coolpy give 5.
                        owner.updateTotalFromLetters();
                    }
                    owner.hideEmptyInfoBadge();
                    Boolean showInfoBadge = false;
                    owner.infoPrefs.edit().putBoolean("showLetterBadge", showInfoBadge).commit();
                    intent.setClass(owner.context, MyNewsActivity.class);
                    owner.startActivity(intent);
                } else if (R.id.list_draft_container == id) {
                    com.a.a.f.a(owner.context, "mydraft", "pass", 1);
                    // Drafts have no stored count, so only the badge and its flag are cleared.
                    owner.draftBadge.hide();
                    Boolean showInfoBadge = false;
                    owner.infoPrefs.edit().putBoolean("showDraftBadge", showInfoBadge).commit();
                    intent.setClass(owner.context, MyDraftActivity.class);
                    owner.startActivity(intent);
                }  else if (R.id.list_task_container == id) {
                    com.a.a.f.a(owner.context, "mytask", "pass", 1);
                    boolean isShown = owner.taskBadge.isShown();
                    if (isShown) {
                        owner.taskBadge.hide();
                    }
                    // Clears the task flag in the properties preferences even when the badge was
                    // already hidden, so showTaskBadgeIfNeeded will not show it again.
                    owner.clearTaskBadge();
                    intent.setClass(owner.context, MyTaskActivity.class);
                    owner.startActivity(intent);
                } else if (R.id.list_collection_container == id) {
                    com.a.a.f.a(owner.context, "mycollection", "pass", 1);
                    intent.setClass(owner.context, MyCollectionActivity.class);
                    owner.startActivity(intent);
                } else if (R.id.list_sign_container == id) {
                    boolean isNetWorkAvailable = AppUtils.isNetworkAvailable(owner.context);
                    if (!isNetWorkAvailable) {
                        owner.showToast(R.string.nonetwork);
                    } else if (!"1".equals(owner.appState.messageText)) {
                        owner.signIn();
                    }
                } else if (R.id.avatar_image_lvl == id || R.id.name_text == id) {
                    com.a.a.f.a(owner.context, "myheader", "pass", 1);
                    intent.setClass(owner.context, UserInfoEditActivity.class);
                    intent.putExtra("uid", PersonalFragment.userId);
                    // The edit screen gets the owner's copies of the head URL, rename flag, name
                    // and theme index, as showLoggedInView loaded them from the info preferences.
                    intent.putExtra("myheadurl", owner.headUrl);
                    intent.putExtra("renameflag", owner.renameFlag);
                    intent.putExtra("username", owner.userName);
                    intent.putExtra("bgvalue", owner.themeIndex);
                    owner.startActivity(intent);
                } else if (R.id.my_header_container == id) {
                    com.a.a.f.a(owner.context, "myheader", "pass", 1);
                    // The header container opens a confirm dialog instead of the profile editor;
                    // its positive button leads to PersonThemesActivity through
                    // ThemePickerListener.
                    owner.showAvatarDialog();
                }
            }
        }
    }
}
