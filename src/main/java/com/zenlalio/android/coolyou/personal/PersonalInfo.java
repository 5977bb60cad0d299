package com.zenlalio.android.coolyou.personal;

import android.os.Handler;
import android.os.Message;

/**
 * Takes what the Me tab's tasks report for MyInformationActivity: 50000 once the profile is saved,
 * 60005 and 503 when there are new replies or letters.
 */
class PersonalInfo extends Handler {

    final MyInformationActivity owner;

    PersonalInfo(MyInformationActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 50000:
                owner.loadUserInfo();
                break;
            case 60005:
                owner.replyBadge.show();
                owner.showTaskBadge();
                break;
            case 503:
                owner.letterBadge.show();
                owner.showTaskBadge();
                break;
            default:
                break;
        }
    }
}
