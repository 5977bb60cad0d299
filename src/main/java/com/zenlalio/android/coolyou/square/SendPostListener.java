/*
 * Drives the back and send buttons of the post editor. onRightClick checks the network and the
 * send interval, then picks the edit or new-post base URL. It collects the title, location and
 * body into fields on SendPostActivity, fills an empty title from the body, and calls sendPost.
 * sendPost checks the length, the title limit and postFid/postTypeId, completes the request URL
 * with fid and tags, starts a SendPostTask and finishes the activity. All state lives on the
 * activity, so sendPost relies on onRightClick having just reset unusedSubject and filled the
 * draft fields. onLeftClick either closes an empty editor or offers the draft dialog.
 */
package com.zenlalio.android.coolyou.square;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.content.ContentUtils;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.TimingLog;
import com.zenlalio.android.coolyou.views.TitleBarListener;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SendPostListener implements TitleBarListener {

    /**
     * Editor whose package-visible fields this listener reads and writes directly.
     */
    final SendPostActivity activity;

    SendPostListener(SendPostActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a fallback title from only the CJK ideographs and ASCII letters the pattern matches,
     * dropping digits, spaces and punctuation, and caps it at 20 characters. For example, "Hi, 2
     * you!" gives "Hiyou", and a body with no such characters gives an empty title.
     */
    private String extractTitle(String content) {
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5a-zA-Z]");

        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            sb.append(matcher.group());
        }

        if (sb.length() > 20) {
            return sb.substring(0, 20);
        }

        return sb.toString();
    }

    /**
     * Returns true only when postFid and postTypeId are both non-empty; otherwise it shows the
     * empty-block toast and hides the keyboard.
     */
    private boolean validateInput() {
        boolean valid = true;
        if (activity.postFid.equals("") || activity.postTypeId.equals("")) {
            AppUtils.showToastById(activity, R.string.send_post_block_empty);
            AppUtils.hideKeyboard(activity.titleEditText);
            valid = false;
        }
        return valid;
    }

    /**
     * Final checks and dispatch. It is called only from onRightClick, after that method has filled
     * draftTitle, draftContent and locationText and set the base unusedSubject. Each failed check
     * shows a toast and leaves the editor open.
     */
    private void sendPost() {
        if (CoolYouUtils.isLoggedIn(activity)) {
            // Holds only when editExtras exists and contains pagenum, the same test onRightClick
            // uses to pick the edit URL. draftContent is then taken from the first editor view (an
            // EditText's text or an ImageView's tag), so the length checks below look at that view
            // alone.
            if (activity.editExtras != null
                    && (activity.editExtras == null || activity.editExtras
                    .containsKey("pagenum"))) {

                for (int i = 0; i < activity.editViews.size(); i++) {
                    if (activity.editViews.get(i) instanceof EditText) {
                        activity.draftContent = ((EditText) activity.editViews
                                .get(i)).getText().toString();
                        break;
                    } else if (activity.editViews.get(i) instanceof ImageView) {
                        activity.draftContent = ((ImageView) activity.editViews
                                .get(i)).getTag().toString();
                        break;
                    }
                }
            }

            // Minimum body length in bytes. The toast shows it divided by three with integer
            // division and then in full, so a minimum of 30 prints 10 and 30.
            int nMinBytes = ContentUtils.getSendPostMinLength(activity);
            // 发送内容验证规则,需满足(1)标题和内容都不能为空
            // (2)需满足一定长度
            if ("".equals(activity.draftTitle)
                    || "".equals(activity.draftContent)
                    || !ContentUtils.isByteLengthAtLeast(activity.draftContent,
                    nMinBytes)) {
                AppUtils.showToast(activity,activity.getResources().getString(
                        R.string.get_min_length_string, nMinBytes / 3, nMinBytes));
            } else {
                // 但同时也要满足发帖中的编辑长度上限
                if (!AppUtils.isWithinLengthLimit(activity.draftTitle)) {
                    AppUtils.showToastById(activity, R.string.send_result_title_length_error);
                } else {
                    if (validateInput()) {
                        com.a.a.f.a(activity, "post", "post", 1);
                        // 计算Key值
                        if (activity.draftContent.length() > 20) {
                            // The key is the first 20 characters of the body, or the whole body
                            // when it is shorter, passed through removeWhitespace; a 25-character
                            // body contributes characters 0 to 19.
                            activity.draftKey = AppUtils.removeWhitespace(activity.draftContent
                                    .substring(0, 20));
                        } else {
                            activity.draftKey = AppUtils.removeWhitespace(activity.draftContent);
                        }
                        // Appends to the base URL that onRightClick set, which ends in a question
                        // mark, giving fid= followed by postFid and tags= followed by the
                        // URL-encoded key. Because this appends, the base must be reset before
                        // each send.
                        activity.unusedSubject = activity.unusedSubject + "fid="
                                + activity.postFid + "&tags="
                                + URLEncoder.encode(activity.draftKey);
                        Log.d(SendPostActivity.logTag, "SEND_POST_URL:" + activity.unusedSubject);
                        TimingLog.reset();
                        TimingLog.addLine("Request-SendPost", "sendpost onclick begin!");
                        TimingLog.markStart("Request-SendPost");

                        AppUtils.showToastById(activity, R.string.uploadimages_getting);
                        // Cancels any task still running from an earlier send before replacing it,
                        // so the activity references only one SendPostTask at a time.
                        if (activity.imageUploadTask != null) {
                            activity.imageUploadTask.cancel(true);
                            activity.imageUploadTask = null;
                        }
                        activity.imageUploadTask = new SendPostTask(activity);
                        // Parameters go in the order body, location, title, and the task receives
                        // them in that order in its params array.
                        activity.imageUploadTask.execute(
                                activity.draftContent, activity.locationText,
                                activity.draftTitle);
                        AppUtils.hideKeyboard(activity.titleEditText);
                        // The editor closes as soon as the task starts; the send result is not
                        // awaited here.
                        activity.finish();

                    }
                }
            }
        } else {
            AppUtils.showToastById(activity, R.string.msg_please_login);
        }
    }

    // 跳转到发帖草稿提示框
    @Override
    public void onLeftClick() {
        activity.draftTitle = activity.titleEditText.getText().toString();
        activity.draftContent = activity.contentEditText.getText().toString();
        activity.locationText = activity.statusText.getText().toString();
        // An empty editor closes without asking. Any typed text, location or attached image sends
        // the user to the draft dialog instead.
        if (activity.draftTitle.equals("") && activity.draftContent.equals("")
                && activity.locationText.equals("")
                && activity.imageUris.size() == 0) {
            AppUtils.hideKeyboard(activity.titleEditText);
            activity.finish();
        } else {
            activity.showDraftDialog();
        }
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onRightClick() {
        // With no network, it shows a toast and stops. A send also needs checkSendInterval to
        // return true; when it returns false, nothing happens here.
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.canot_linkNet),
                    Toast.LENGTH_SHORT).show();
        } else if (activity.checkSendInterval()) {
            // Edit branch: the body is built from every editor view in order, not from
            // contentEditText.
            if (activity.editExtras != null
                    && (activity.editExtras == null || activity.editExtras
                    .containsKey("pagenum"))) {
                Log.d(SendPostActivity.logTag, "Login in");
                // Base request URLs. sendPost appends query parameters to unusedSubject, while
                // unusedExtra1 holds the upload endpoint.
                activity.unusedSubject = CoolYouUtils.getBbsUrl()
                        + "apkapi/editpost_apk.php?";
                activity.unusedExtra1 = CoolYouUtils.getBbsUrl()
                        + "apkapi/up_misc.php?mod=swfupload&action=swfupload&operation=upload";
                activity.draftTitle = activity.titleEditText.getText()
                        .toString();
                activity.locationText = activity.statusText.getText()
                        .toString();
                // Each editor view becomes one contentStrings entry. Text becomes a <p> block with
                // smiley image spans turned back into their text codes; an image becomes
                // <img>tag</img>.
                activity.contentStrings.clear();
                for (int i = 0; i < activity.editViews.size(); i++) {
                    if (activity.editViews.get(i) instanceof EditText) {
                        String bufferStr = ((EditText) activity.editViews
                                .get(i)).getText().toString();
                        Spannable readyText = ((EditText) activity.editViews
                                .get(i)).getText();
                        // All spans of the text are fetched, but only ImageSpans with a non-null
                        // source are turned into text codes; other spans are ignored.
                        Object[] o = readyText.getSpans(0, readyText.length(),
                                Object.class);
                        // Start index of the last converted span, or -1 when there is none; the
                        // text after it is appended once the loop ends.
                        int mode = -1;

                        // smiley image spans are converted back to their text codes
                        for (Object oo : o) {
                            if (oo instanceof ImageSpan) {
                                ImageSpan is = (ImageSpan) oo;
                                String temp = is.getSource();
                                if (temp != null) {

                                    // Each prefix branch looks for an emotion-array entry that,
                                    // placed after the prefix, equals the span source, and swaps
                                    // in the entry at the same index of the paired text array. A
                                    // source with no match, or one under none of the prefixes, is
                                    // passed on as the URL itself.
                                    if (temp.contains("http://bbs.forum.example/static/image/smiley/jianjiao/")) {

                                        String[] replace = activity.getResources().getStringArray(
                                                R.array.new_jianjiao_text);
                                        String[] search = activity.getResources().getStringArray(
                                                R.array.new_jianjiao_emotion);

                                        int size = search.length;
                                        for (int ii = 0; ii < size; ii++) {
                                            if (("http://bbs.forum.example/static/image/smiley/jianjiao/" + search[ii])
                                                    .equals(temp)) {
                                                temp = replace[ii];
                                                break;
                                            }
                                        }
                                    } else if (temp.contains("http://bbs.forum.example/static/image/smiley/default/")) {

                                        String[] replace = activity.getResources().getStringArray(
                                                R.array.new_default_text);
                                        String[] search = activity.getResources().getStringArray(
                                                R.array.new_default_emotion);
                                        int size = search.length;
                                        for (int ii = 0; ii < size; ii++) {
                                            if (("http://bbs.forum.example/static/image/smiley/default/" + search[ii])
                                                    .equals(temp)) {
                                                temp = replace[ii];
                                                break;
                                            }
                                        }
                                    } else if (temp.contains("http://bbs.forum.example/static/image/smiley/grapeman/")) {

                                        String[] replace = activity.getResources().getStringArray(
                                                R.array.new_grapeman_text);
                                        String[] search = activity.getResources().getStringArray(
                                                R.array.new_grapeman_emotion);
                                        int size = search.length;
                                        for (int ii = 0; ii < size; ii++) {
                                            if (("http://bbs.forum.example/static/image/smiley/grapeman/" + search[ii])
                                                    .equals(temp)) {
                                                temp = replace[ii];
                                                break;
                                            }
                                        }
                                    } else if (temp.contains("http://bbs.forum.example/static/image/smiley/coolmonkey/")) {
                                        String[] replace = activity.getResources().getStringArray(
                                                R.array.new_grapeman_text);
                                        String[] search = activity.getResources().getStringArray(
                                                R.array.new_grapeman_emotion);
                                        int size = search.length;
                                        for (int ii = 0; ii < size; ii++) {
                                            if (("http://bbs.forum.example/static/image/smiley/coolmonkey/" + search[ii])
                                                    .equals(temp)) {
                                                temp = replace[ii];
                                                break;
                                            }
                                        }
                                    }
                                    // Passes the text, the span's start and its code to
                                    // appendTextSegment, which builds up contentBuffer; the span
                                    // start also becomes mode.
                                    int start = readyText.getSpanStart(oo);
                                    activity.appendTextSegment(bufferStr, start, temp);
                                    mode = start;
                                }
                            }
                        }

                        // The tail begins one character past the last span start, which skips a
                        // one-character span. With no spans, mode is -1, so the whole text is
                        // appended. An empty text only closes the paragraph, because -1 is not
                        // less than -1. For "abXcd" with the smiley span at index 2, the tail is
                        // "cd".
                        if (mode < (bufferStr.length() - 1)) {
                            int tempMode = mode;
                            activity.contentBuffer += (bufferStr.substring(tempMode + 1,
                                    bufferStr.length()) + "</p>");
                        } else {
                            activity.contentBuffer += ("</p>");
                        }
                        // Each text view yields one finished paragraph. lastSplitIndex and
                        // contentBuffer are then reset so the next text view starts a new
                        // paragraph from index 0.
                        activity.contentStrings.add(activity.contentBuffer);
                        activity.lastSplitIndex = 0;
                        activity.contentBuffer = "<p>";
                    } else if (activity.editViews.get(i) instanceof ImageView) {
                        // Each image view adds one entry: its tag, as text, wrapped in img tags.
                        String bufferStr = "<img>"
                                + ((ImageView) activity.editViews.get(i))
                                .getTag().toString() + "</img>";
                        activity.contentStrings.add(bufferStr);
                    }
                }

                activity.locationText = activity.statusText.getText()
                        .toString();
                // When the title is empty and there is content, the title is taken from the first
                // text or image view, whichever comes first, and shown in the title field.
                if (activity.draftTitle.equals("")
                        && activity.contentStrings.size() > 0) {
                    for (int i = 0; i < activity.editViews.size(); i++) {
                        if (activity.editViews.get(i) instanceof EditText) {
                            String bufferStr = ((EditText) activity.editViews
                                    .get(i)).getText().toString();
                            activity.draftTitle = extractTitle(bufferStr);
                            break;
                        } else if (activity.editViews.get(i) instanceof ImageView) {
                            String bufferStr = ((ImageView) activity.editViews
                                    .get(i)).getTag().toString();
                            activity.draftTitle = extractTitle(bufferStr);
                            break;
                        }
                    }
                    activity.titleEditText.setText(activity.draftTitle);
                }
            } else {

                // New-post branch: it uses a different base URL and reads the body from the single
                // contentEditText.
                Log.d(SendPostActivity.logTag, "Login in");
                activity.unusedSubject = CoolYouUtils.getBbsUrl()
                        + "apkapi/getthreadlist.php?";
                activity.unusedExtra1 = CoolYouUtils.getBbsUrl()
                        + "apkapi/up_misc.php?mod=swfupload&action=swfupload&operation=upload";
                activity.draftTitle = activity.titleEditText.getText()
                        .toString();
                activity.draftContent = activity.contentEditText.getText()
                        .toString();
                activity.locationText = activity.statusText.getText()
                        .toString();

                // An empty title is filled from the body only when the body has text; otherwise
                // sendPost rejects the empty title with a toast.
                if (activity.draftTitle.equals("")
                        && !activity.draftContent.equals("")) {
                    activity.draftTitle = extractTitle(activity.draftContent);
                    activity.titleEditText.setText(activity.draftTitle);
                }
            }

            // Runs for both branches once the draft fields and the base URL are in place.
            sendPost();
        }
    }

    @Override
    public void onMenuClick() {
    }

}
