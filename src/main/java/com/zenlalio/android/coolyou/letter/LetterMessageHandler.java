/*
 * Receives result messages on the handler's thread and forwards them to the conversation screen
 * according to msg.what. 501 delivers a loaded page with its total and error code, 507 a sent
 * reply and 512 a delete result. 508 asks for the empty state and 509 for the send error. Each
 * branch calls the activity only when the context is a LetterContentActivity.
 */
package com.zenlalio.android.coolyou.letter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Handler for Loading data or sending / deleting requests to remote server.
 */
public class LetterMessageHandler extends Handler {

    private ArrayList<LetterEntity> letters;

    private int pageTotal;

    private int listError;

    private int replyError;

    private Context context;

    public LetterMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 501:
            // The list, page total and error code are stored in fields even when the context is
            // not the activity.
            letters = (ArrayList<LetterEntity>) msg.obj;
            Bundle b = msg.getData();
            // Absent bundle keys default to 1, so a message without an error key reports error 1,
            // and the reply and delete branches behave the same way.
            pageTotal = b.getInt("page_total", 1);
            listError = b.getInt("error", 1);
            if (context instanceof LetterContentActivity) {
                ((LetterContentActivity) context).onMessagesLoaded(letters, pageTotal, listError);
            }
            break;

        case 507:
            if (context instanceof LetterContentActivity) {
                LetterEntity reply = (LetterEntity) msg.obj;
                Bundle data = msg.getData();
                replyError = data.getInt("error", 1);
                ((LetterContentActivity) context).onSendFinished(replyError, reply);
            }
            break;

        case 512:
            int delError = msg.getData().getInt("error", 1);
            if (context instanceof LetterContentActivity) {
                ((LetterContentActivity) context).onDeleteFinished(delError);
            }
            break;

        case 508:
            if (context instanceof LetterContentActivity) {
                ((LetterContentActivity) context).showEmptyState();
            }
            break;

        case 509:
            if (context instanceof LetterContentActivity) {
                ((LetterContentActivity) context).showSendError();
            }
            break;

        default:
            break;
        }
    }
}
