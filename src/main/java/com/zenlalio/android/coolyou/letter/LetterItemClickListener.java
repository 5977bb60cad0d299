/*
 * Handles a tap on one row of the conversation list in two modes, decided by the adapter's
 * selection state. Normally it clears the row's unread marker in both the view and the entity and
 * reads the current user's id and avatar URL from the myinfo preferences. It then opens
 * LetterContentActivity for the tapped partner. When isAllSelected reports true, it instead
 * toggles the row's selection and mirrors the result onto the checkbox and the entity's checked
 * flag.
 */
package com.zenlalio.android.coolyou.letter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.Entity;

class LetterItemClickListener implements OnClickListener {

    final LetterAdapter adapter;

    final LetterItemHolder holder;

    /**
     * Index into adapter.letters captured when the row was bound. It must still point at the same
     * entry when the click fires.
     */
    final int position;

    final String uid;

    final String name;

    LetterItemClickListener(LetterAdapter adapter, LetterItemHolder holder, int position,
            String uid, String name) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.uid = uid;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.selectionState.isAllSelected()) {
            holder.unreadDot.setVisibility(View.INVISIBLE);
            LetterEntity letter = (LetterEntity) adapter.letters.get(position);
            letter.unread = 0;
            holder.name.setTextColor(adapter.context.getResources().getColor(R.color.text_light));
            SharedPreferences prefs = adapter.context.getSharedPreferences("myinfo",
                    Context.MODE_PRIVATE);
            // Missing preference values fall back to the string "1", which is passed on unchanged
            // to the opened screen.
            String myUid = prefs.getString("uid", "1");
            String headUrl = prefs.getString("myheadurl", "1");
            Bundle b = new Bundle();
            b.putString("CommUserID", uid);
            b.putString("CommName", name);
            b.putString("myUserID", myUid);
            b.putString("myheadurl", headUrl);
            Intent intent = new Intent(adapter.context, LetterContentActivity.class);
            intent.putExtras(b);
            adapter.context.startActivity(intent);
        } else {
            adapter.selectionState.toggleSelection((Entity) adapter.letters.get(position));
            // The selection is read back after toggling rather than inverted locally, so the
            // checkbox and the checked flag follow whatever the selection state decided.
            boolean selected = adapter.selectionState.isSelected((Entity) adapter.letters.get(position));
            holder.checkBox.setChecked(selected);
            LetterEntity letter = (LetterEntity) adapter.letters.get(position);
            letter.checked = selected;
        }
    }
}
