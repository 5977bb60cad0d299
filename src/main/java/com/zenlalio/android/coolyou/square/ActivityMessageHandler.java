/*
 * Delivers background results to the screen this handler was built with. handleMessage switches on
 * msg.what, then uses instanceof checks to call the matching callback on RecommendActivity,
 * SendPostActivity, StartWebViewActivity, PostFinalActivity or BlockActivityNew. The payload comes
 * in msg.obj (a list or a value turned into text), in msg.arg1 (a code or a position), or in the
 * message's data Bundle. A code with no branch for the current screen type is ignored. Once
 * release clears the context, every later message is dropped, so the screen should call release
 * when it goes away.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.post.PostFinalActivity;
import com.zenlalio.android.coolyou.sector.BlockActivityNew;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityMessageHandler extends Handler {

    /**
     * Target screen for every callback; release sets it to null, after which handleMessage returns
     * at once.
     */
    private Context context;

    public ActivityMessageHandler(Context context) {
        this.context = context;
    }

    /**
     * Drops the reference to the screen so that messages delivered afterwards do nothing; calling
     * it a second time has no further effect.
     */
    public void release() {
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Stops messages that arrive after release, such as a result posted after the screen has
        // closed.
        if (context == null) {
            return;
        }

        switch (msg.what) {
            // Hot post list: msg.obj is cast to a raw ArrayList and passed to the recommend screen
            // as it is.
            case 10000:
                if (context instanceof RecommendActivity) {
                    ((RecommendActivity) context).showHotPosts((ArrayList) msg.obj);
                }

                break;

            // This code does different things per screen: on the recommend screen it ends the
            // hot-post load with false, and on the send-post screen it shows the login-failure
            // toast.
            case 10001:
                if (context instanceof RecommendActivity) {
                    ((RecommendActivity) context).finishHotPostLoad(false);
                } else if (context instanceof SendPostActivity) {
                    // 登录失败
                    AppUtils.showToastById(((SendPostActivity) context), R.string.send_result_equal_login_fail);
                }
                break;
            // msg.arg1 is handed to setGalleryPosition unchanged.
            case 10010:
                if (context instanceof RecommendActivity) {
                    ((RecommendActivity) context).setGalleryPosition(msg.arg1);
                }
                break;

            // Error code in msg.arg1: only 1204 and 1206 are mapped, each to its own string
            // resource, and each of the three screens shows that resource its own way; any other
            // code is dropped without notice.
            case 10011:
                if (context instanceof SendPostActivity) {
                    switch (msg.arg1) {
                        case 1204:
                            ((SendPostActivity) context).showMessageById(R.string.send_result_equal_gone_wrong);
                            break;
                        case 1206:
                            ((SendPostActivity) context).showMessageById(R.string.send_result_equal_pos_error);
                            break;
                        default:
                            break;
                    }
                } else if (context instanceof StartWebViewActivity) {
                    switch (msg.arg1) {
                        case 1204:
                            ((StartWebViewActivity) context).showErrorResource(R.string.send_result_equal_gone_wrong);
                            break;
                        case 1206:
                            ((StartWebViewActivity) context).showErrorResource(R.string.send_result_equal_pos_error);
                            break;
                        default:
                            break;
                    }
                } else if (context instanceof PostFinalActivity) {
                    switch (msg.arg1) {
                        case 1204:
                            ((PostFinalActivity) context).showSendButton(R.string.send_result_equal_gone_wrong);
                            break;
                        case 1206:
                            ((PostFinalActivity) context).showSendButton(R.string.send_result_equal_pos_error);
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Status text: msg.obj goes through String.valueOf, so a null obj arrives as the text
            // "null" and does not throw.
            case 10007:
                if (context instanceof SendPostActivity) {
                    ((SendPostActivity)context).showHint(String.valueOf(msg.obj));
                }else if (context instanceof StartWebViewActivity) {
                    ((StartWebViewActivity)context).showReplyStatus(String.valueOf(msg.obj));
                }else if (context instanceof PostFinalActivity) {
                    ((PostFinalActivity)context).showStatusText(String.valueOf(msg.obj));
                }

                break;
            // Same String.valueOf rule as above: a null obj reaches showMessage as "null".
            case 10014:
                if (context instanceof SendPostActivity) {
                    ((SendPostActivity)context).showMessage(String.valueOf(msg.obj));
                }else if (context instanceof StartWebViewActivity) {
                    ((StartWebViewActivity)context).showErrorMessage(String.valueOf(msg.obj));
                }
                break;
            // The loaded list in msg.obj goes to BlockActivityNew or SendPostActivity, whichever
            // is the target.
            case 10008:
                if (context instanceof BlockActivityNew) {
                    ((BlockActivityNew)context).onBlocksLoaded((ArrayList)msg.obj);
                }else if(context instanceof SendPostActivity) {
                    ((SendPostActivity)context).onSectorsLoaded((ArrayList)msg.obj);
                }
                break;
            case 552:
                if (context instanceof BlockActivityNew) {
                    String tempCurrency = (String) msg.obj;

                }
                break;

            // Tells the block screen that its load failed.
            case 553:
                if (context instanceof BlockActivityNew) {
                    String tempCurrency = (String) msg.obj;
                    ((BlockActivityNew)context).onLoadFailed();

                }
                break;

            // The send result arrives in the data Bundle under the keys error, tid, thread_url,
            // return and currency. A missing key gives null, and the currency entry must be a
            // serializable List or the cast throws.
            case 10003:
                if (context instanceof SendPostActivity) {

                    Bundle bundleMessage = msg.getData();
                    String errorString = bundleMessage.getString("error");
                    String tid = bundleMessage.getString("tid");
                    String return_url = bundleMessage.getString("thread_url");
                    String return_result = bundleMessage.getString("return");
                    List bestTopics = (List) bundleMessage.getSerializable("currency");
                    ((SendPostActivity)context).onSendResult(errorString, tid, return_url,return_result,bestTopics);
                }
                break;

            // Reply result from the data Bundle. PostFinalActivity takes only error and return; it
            // does not take thread_url.
            case 10006:
                if (context instanceof StartWebViewActivity) {
                    Bundle bundleMessage = msg.getData();
                    String errorString = bundleMessage.getString("error");
                    String return_url = bundleMessage.getString("thread_url");
                    String return_result = bundleMessage.getString("return");
                    ((StartWebViewActivity)context).onReplyResult(errorString, return_url, return_result);
                } else if (context instanceof PostFinalActivity) {
                    Bundle bundleMessage = msg.getData();
                    String errorString = bundleMessage.getString("error");
                    String return_result = bundleMessage.getString("return");
                    ((PostFinalActivity)context).onReplyResult(errorString, return_result);
                }
                break;

            // Hot post update status, read from the result and message keys of the data Bundle.
            case 10013: {
                if (context instanceof RecommendActivity) {
                    Bundle bundleMessage = msg.getData();
                    String flag = bundleMessage.getString("result");
                    String error = bundleMessage.getString("message");
                    ((RecommendActivity)context).onHotPostUpdate(flag,error);
                }
             }
                break;

            default:
                break;
        }

        // Reached by every message that passed the release check, including unmatched codes; the
        // base Handler implementation does nothing.
        super.handleMessage(msg);
    }

}
