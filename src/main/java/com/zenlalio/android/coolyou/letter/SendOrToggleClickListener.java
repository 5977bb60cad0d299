/*
 * Handles clicks from two buttons, told apart by view id. For send, it checks the network first
 * and then for empty text, and only then swaps the send button for the sending animation and calls
 * sendMessage. The toggle hides the keyboard and flips the face panel between visible and gone.
 */
package com.zenlalio.android.coolyou.letter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;

class SendOrToggleClickListener implements OnClickListener {

    final LetterContentActivity activity;

    SendOrToggleClickListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.create_post_comment_btn_send == id) {
            // inputText is stored on the activity because the send request reads it from there.
            activity.inputText = activity.messageInput.getText().toString();
            boolean firstLog = !AppUtils.isNetworkAvailable(activity);
            if (firstLog) {
                AppUtils.showToastById(activity, R.string.no_connection);
            } else if (activity.inputText.isEmpty()) {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_text), Toast.LENGTH_SHORT).show();
            } else {      
                // The swap happens only while the animation is hidden, so a repeated tap does not
                // toggle it back, but sendMessage still runs again.
                if (activity.sendingGif.getVisibility() == View.GONE) {
                    activity.sendingGif.setVisibility(View.VISIBLE);
                    activity.sendButton.setVisibility(View.GONE);
                }
                activity.sendMessage();
            }
        } else if (R.id.letter_toggle_btn == id) {
            AppUtils.hideKeyboard(activity.messageInput);
            if (activity.faceContainer.getVisibility() == View.GONE) {
                activity.setFacePanelVisible(View.VISIBLE);
            } else {
                activity.setFacePanelVisible(View.GONE);
            }
        }
    }
}
