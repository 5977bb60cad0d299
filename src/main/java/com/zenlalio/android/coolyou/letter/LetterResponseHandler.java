package com.zenlalio.android.coolyou.letter;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.utils.TimingLog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the JSON reply for the request kind in loader.mode and posts the outcome to
 * loader.handler. The Message's what code names the outcome: 501 list data, 510 empty list, 507
 * send, 512 delete, 513 unread, and 508 or 509 parse failure.
 */
class LetterResponseHandler extends AsyncHttpResponseHandler {

    final LetterHttpClient loader;

    LetterResponseHandler(LetterHttpClient letterHttpClient) {
        loader = letterHttpClient;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        Log.d("LetterParseData", "Loading data is failure");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The body is decoded with the platform default charset. "error" is read before any mode
     * branch, so a reply without it goes to the catch block whatever the mode.
     */
    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        Log.d("LetterParseData", "Loading data is success");
        String result = new String(arg2);
        try {
            JSONObject json = new JSONObject(result);
            int error = json.getInt("error");
            if (loader.mode.equals("privatemsg")) {
                loader.page = json.getInt("page_total");
                // A list with page_total 0 posts only code 510, with no bundle and no list.
                if (loader.page == 0) {
                    Message msg = new Message();
                    msg.what = 510;
                    loader.handler.sendMessage(msg);
                } else {
                    // Only error == 1 adds entries. Any other value still posts 501 with the error
                    // code, so the receiver must check it.
                    if (error == 1) {
                        JSONArray details = json.getJSONArray("return");
                        for (int i = 0; i < details.length(); i++) {
                            LetterEntity letter = new LetterEntity();
                            JSONObject detail = details.getJSONObject(i);
                            letter.avatarUrl = detail.getString("avatarUrl");
                            letter.commName = detail.getString("CommName");
                            letter.commUserId = detail.getString("CommUserID");
                            letter.content = detail.getString("content");
                            letter.dateLine = detail.getString("dateLine");
                            letter.unread = detail.getInt("unread");
                            letter.senderName = detail.getString("SenderName");
                            letter.senderUserId = detail.getString("SenderUserID");
                            // Entries are appended to loader.letters, and that same list is sent
                            // as msg.obj. A missing field in any entry throws; entries already
                            // added stay in the list.
                            loader.letters.add(letter);
                        }
                    }
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    b.putString("type", loader.mode);
                    b.putInt("page_total", loader.page);
                    b.putInt("error", error);
                    msg.setData(b);
                    msg.what = 501;
                    Log.d("LetterParseData", "LETTERLIST");
                    msg.obj = loader.letters;
                    loader.handler.sendMessage(msg);
                }
            }
            if (loader.mode.equals("showmsg")) {
                // Unlike the list mode, page_total 0 is not special-cased here, so 501 is always
                // posted. "unread" is not read for conversation messages.
                loader.page = json.getInt("page_total");

                if (error == 1) {
                    JSONArray details = json.getJSONArray("return");
                    for (int i = 0; i < details.length(); i++) {

                        LetterEntity letter = new LetterEntity();

                        JSONObject detail = details.getJSONObject(i);
                        letter.avatarUrl = detail.getString("avatarUrl");
                        letter.commName = detail.getString("CommName");
                        letter.commUserId = detail.getString("CommUserID");
                        letter.content = detail.getString("content");
                        letter.dateLine = detail.getString("dateLine");
                        letter.senderName = detail.getString("SenderName");
                        letter.senderUserId = detail.getString("SenderUserID");
                        loader.letters.add(letter);
                    }
                }
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("type", loader.mode);
                b.putInt("page_total", loader.page);
                b.putInt("error", error);
                msg.setData(b);
                msg.what = 501;
                Log.d("LetterParseData", "LETTERCONTENTLIST");
                msg.obj = loader.letters;
                loader.handler.sendMessage(msg);
            }
            if (loader.mode.equals("send")) {
                String senderTime = "";
                // On success the server's "content" and "dateline" overwrite the pending message.
                // On failure it is sent back unchanged with the error code.
                if (error == 1) {
                    String msgid = json.getString("content");
                    senderTime = json.getString("dateline");
                    loader.pendingMessage.content = msgid;
                    loader.pendingMessage.dateLine = senderTime;
                }
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putInt("error", error);
                msg.setData(b);
                msg.what = 507;
                msg.obj = loader.pendingMessage;
                loader.handler.sendMessage(msg);
                TimingLog.addLine("LetterParseData", "get reply msg " + error);
            }
            // Delete and unread replies carry only the error code, under 512 and 513.
            if (loader.mode.equals("delete")) {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putInt("error", error);
                msg.setData(b);
                msg.what = 512;
                loader.handler.sendMessage(msg);
                TimingLog.addLine("LetterParseData", "letter delete msg " + error);
            }
            if (loader.mode.equals("unread")) {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putInt("error", error);
                msg.setData(b);
                msg.what = 513;
                loader.handler.sendMessage(msg);
                TimingLog.addLine("LetterParseData", "letter delete msg " + error);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure posts 508 for list, delete and unread requests and 509 for send. Any
            // other mode posts nothing.
            if (loader.mode.equals("privatemsg")
                    || loader.mode.equals("showmsg")
                    || loader.mode.equals("delete")
                    || loader.mode.equals("unread")) {
                Message msg = new Message();
                msg.what = 508;
                loader.handler.sendMessage(msg);
            }
            if (loader.mode.equals("send")) {
                Message msg = new Message();
                msg.what = 509;
                loader.handler.sendMessage(msg);
            }
            Log.d("LetterParseData", "LoadData Exception Msg Success");
        }
    }
}
