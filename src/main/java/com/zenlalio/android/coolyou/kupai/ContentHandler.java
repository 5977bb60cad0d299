/*
 * Receives messages for KupaiContentActivity on the thread of its looper and applies them to the
 * activity, dispatching on msg.what. The activity is held only through a WeakReference, so pending
 * messages do not keep it alive, and any message that arrives after it has been collected is
 * dropped. The cases cover loaded post content, hiding the content layout, opening the reply box
 * for a floor, error display, reply results, a finish-with-toast case and load errors chosen by
 * arg1.
 */
package com.zenlalio.android.coolyou.kupai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.FloorInfo;
import com.zenlalio.android.coolyou.entity.KupaiPostContentInfo;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.lang.ref.WeakReference;

class ContentHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public ContentHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // These codes are local, so senders must post these exact numbers, 666667 and 66666.
            final int HIDE_VIEW_LAYOUT = 666667;
            final int SHOW_VIEW_LAYOUT = 66666;
            // The cast requires that the Activity passed to the constructor is a
            // KupaiContentActivity.
            KupaiContentActivity activity = (KupaiContentActivity) activityRef.get();

            if (activity == null ) {
                // Activity 已被回收
                return;
            }

            switch (msg.what) {
                case 10000:
                    // A null obj still replaces postContent but skips the refresh; otherwise
                    // content is reloaded before the list, delete button and scroll position are
                    // updated from it.
                    activity.postContent = (KupaiPostContentInfo) msg.obj;
                    if (activity.postContent != null) {
                        activity.reloadContent();
                        activity.updateListByMode(activity.loadType);
                        activity.updateDeleteVisibility();
                        activity.scrollToLastFloor();
                    }
                    break;
                case HIDE_VIEW_LAYOUT: {
                    activity.contentLayout.setVisibility(View.GONE);
                    break;
                }
                case SHOW_VIEW_LAYOUT:
                    activity.showReplyInput();
                    activity.replyEditText.setText(null);// 清空再次回复的信息
                    // The hint acts as a toggle: if it already holds the floor-reply text it
                    // reverts to the plain reply hint, otherwise msg.obj names the floor and the
                    // hint becomes that text plus ":" and the floor's author.
                    activity.hintText = (activity.replyEditText.getHint().toString());
                    if (activity.hintText.contains(activity.getString(R.string.kupai_content_mardown_hint))) {
                        activity.replyEditText.setHint(activity.getString(R.string.kupai_content_replay_hint));
                    } else {
                        // On this path msg.obj must be a FloorInfo.
                        activity.selectedFloor = (FloorInfo) msg.obj;
                        activity.replyEditText.setHint(activity.activityContext.getResources().getString(
                                R.string.kupai_content_mardown_hint)
                                + ":" + activity.selectedFloor.FloorAuthor);
                    }
                    break;
                case 10001:
                    activity.showErrorLayout();
                    break;
                case 10006: {
                    Bundle bundle = msg.getData();
                    // The sender supplies the result and message strings in the message's data
                    // Bundle under these two keys.
                    activity.handleReplyResult(bundle.getString("result"), bundle.getString("message"));
                    break;
                }
                case 70007: {
                    AppUtils.showCenterToast(activity, (String) msg.obj);
                    // needResult is set before finish so that it is already true when the activity
                    // closes.
                    activity.needResult = true;
                    activity.finish();
                    break;
                }
                case 10011: {
                    // Only arg1 values 1204 and 1206 show an error; any other value is ignored.
                    switch (msg.arg1) {
                        case 1204:
                            activity.showLoadError(R.string.kupai_content_load_403);
                            break;
                        case 1206:
                            activity.showLoadError(R.string.kupai_content_load_404);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
