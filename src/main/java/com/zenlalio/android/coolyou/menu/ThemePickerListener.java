/*
 * Confirm-dialog listener whose positive choice starts PersonThemesActivity for request code 1,
 * with the current themeIndex as "bgvalue"; the answer returns to the owner's onActivityResult. A
 * negative choice does nothing.
 */
package com.zenlalio.android.coolyou.menu;

import android.content.Intent;

import com.zenlalio.android.coolyou.personal.PersonThemesActivity;
import com.zenlalio.android.coolyou.views.ConfirmListener;

class ThemePickerListener implements ConfirmListener {
    final PersonalFragment owner;
    
    ThemePickerListener(PersonalFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onPositive() {
        Intent intent = new Intent(owner.getActivity(), PersonThemesActivity.class);
        intent.putExtra("bgvalue", owner.themeIndex);
        owner.startActivityForResult(intent, 1);
    }
    
    @Override
    public void onNegative() {}
}
