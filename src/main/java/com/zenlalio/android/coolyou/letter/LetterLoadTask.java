/*
 * Runs one remote request for the conversation screen on a background thread, chosen by the
 * activity's requestMode. showmsg fetches messages, delete removes by partner id, and send posts
 * inputText. A new LetterHttpClient is created for each run and stored on the activity. The task
 * yields no list, because loadLetters returns null on every path.
 */
package com.zenlalio.android.coolyou.letter;

import android.os.AsyncTask;

import java.util.ArrayList;

class LetterLoadTask extends AsyncTask<Void, Void, ArrayList<LetterEntity>> {

    final LetterContentActivity activity;

    LetterLoadTask(LetterContentActivity activity) {
        this.activity = activity;
    }

    protected ArrayList<LetterEntity> loadLetters(Void... voids) {
        try {
            activity.letterService = new LetterHttpClient(activity.context,
                    activity.imageHelper, false);
            // Maps requestMode to a case number. Any other value keeps 0 and reaches default, so
            // nothing is requested. The equals calls require requestMode to be non-null.
            int method = 0;
            
            if (activity.requestMode.equals("showmsg")) {
                method = 1;
            } else if (activity.requestMode.equals("delete")) {
                method = 2;
            } else if (activity.requestMode.equals("send")) {
                method = 3;
            }
            switch (method) {
            case 1:
                // The first load requests without a page parameter. Later loads add currentPage,
                // so currentPage 3 asks for page 3.
                if (activity.firstLoad) {
                    ArrayList<String> params = new ArrayList<>();
                    params.add(activity.commUserId);
                    activity.letterService.fetchMessages(
                            "https://bbs.forum.example/apkapi/space_pm_apk.php?op=showmsg",
                            activity.commUserId, "showmsg");
                } else {
                    ArrayList<String> params = new ArrayList<>();
                    params.add(activity.commUserId);
                    activity.letterService.fetchMessages(
                            "https://bbs.forum.example/apkapi/space_pm_apk.php?op=showmsg&page=" +
                            String.valueOf(activity.currentPage),
                            activity.commUserId, "showmsg");
                }
                break;

            case 2:
                ArrayList<String> params = new ArrayList<String>();
                params.add(activity.commUserId);
                activity.letterService.deleteLetters(
                        "https://bbs.forum.example/apkapi/space_pm_apk.php?op=delete",
                        params, "delete");
                break;

            case 3:
                activity.letterService.sendLetter(
                        "https://bbs.forum.example/apkapi/space_pm_apk.php?op=send", activity.inputText,
                        activity.myUserId, activity.commUserId, "send");
                break;

            default:
                break;
            }

        } catch (Exception e) {
            // Failures are only printed, and nothing from this catch reaches the activity.
            e.printStackTrace();
        }
        return null;

    }

    protected void deliverLetters(ArrayList<LetterEntity> letters) {
        // This calls AsyncTask's base onPostExecute, which is empty, so finishing the task changes
        // no UI here.
        super.onPostExecute(letters);
    }

    @Override
    protected ArrayList<LetterEntity> doInBackground(Void... params) {
        return loadLetters(params);
    }

    @Override
    protected void onPostExecute(ArrayList<LetterEntity> letters) {
        deliverLetters(letters);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
