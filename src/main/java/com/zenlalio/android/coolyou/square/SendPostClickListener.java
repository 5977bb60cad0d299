/*
 * Dispatches clicks from the post editor's toolbar and header by view id. The keyboard is hidden
 * first on every click. Depending on the id, the click starts sending, goes back, opens the image
 * browser, the at-friend picker or the block chooser, or toggles the expression area. Picker
 * launches use request codes 2, 6 and 1 so the activity can tell their results apart. The
 * activity's isIdle flag decides whether a send click starts a send or calls resetSendState.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.sector.AtFriendActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.FaceManager;

class SendPostClickListener implements View.OnClickListener {
    final SendPostActivity activity;

    SendPostClickListener(SendPostActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        AppUtils.hideKeyboard(this.activity.contentEditText);
        int id = view.getId();
        if (R.id.location == id)
        {
            AppUtils.hideKeyboard(this.activity.contentEditText);
            // Without a network connection, no send is attempted and a network-error toast is
            // shown.
            if (AppUtils.isNetworkAvailable(this.activity))
            {
                // Sending starts only when the activity is idle and both faceContainer and
                // errorLayout are gone. isIdle is cleared before the background send, so a repeat
                // tap takes the else branch, and any other state calls resetSendState.
                if ((this.activity.isIdle) && (this.activity.faceContainer.getVisibility() == View.GONE) && (this.activity.errorLayout.getVisibility() == View.GONE))
                {
                    this.activity.isIdle = false;
                    this.activity.faceContainer.setVisibility(View.VISIBLE);
                    this.activity.errorLayout.setVisibility(View.GONE);
                    this.activity.sendPostInBackground();
                }
                else
                {
                    this.activity.resetSendState();
                }
            }
            else
            {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_net_error), Toast.LENGTH_SHORT).show();
            }
        }
        else if (R.id.index_goback == id)
        {
            this.activity.finish();
        }
        else if (R.id.add_image == id)
        {
            // Opens the browser with the current count under "addphoto" and the current URIs,
            // using request code 2 like the photo button.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("addphoto", this.activity.imageUris.size());
            intent.putParcelableArrayListExtra("ImageBrowser.selectImage", this.activity.imageUris);
            intent.putExtras(bundle);
            intent.setClass(this.activity, ImageBrowserNewActivity.class);
            this.activity.startActivityForResultSafe(intent, 2);
        }
        else if (R.id.face == id)
        {
            this.activity.imageGrid.setVisibility(View.GONE);
            // This branch is taken when editExtras is non-null and holds "pagenum". In that case
            // only the focused field's keyboard is hidden; otherwise the keyboards of both the
            // content and title fields are hidden.
            if ((this.activity.editExtras != null) && ((this.activity.editExtras == null) || (this.activity.editExtras.containsKey("pagenum"))))
            {
                AppUtils.hideKeyboard(this.activity.getFocusedEditText());
            }
            else
            {
                AppUtils.hideKeyboard(this.activity.contentEditText);
                AppUtils.hideKeyboard(this.activity.titleEditText);
            }
            // loadingLayout's visibility picks the direction. When it is gone, setLoadingVisibility
            // gets VISIBLE; otherwise it gets GONE and the image grid is shown again.
            if (this.activity.loadingLayout.getVisibility() == View.GONE)
            {
                if ((this.activity.editExtras != null) && ((this.activity.editExtras == null) || (this.activity.editExtras.containsKey("pagenum"))))
                {
                    // A panel is built only if none exists yet, and it defaults to FACE_DAIDAINAN
                    // on the focused field. With the title focused, only a toast is shown and no
                    // panel is made, although the area is still opened below.
                    if (this.activity.facePanel == null)
                    {
                        if (this.activity.titleEditText.isFocused())
                        {
                            Toast.makeText(this.activity.appContext, this.activity.getResources().getString(R.string.str_no_support_tag), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            this.activity.facePanel = FaceManager.setupFacePager(this.activity.activityContext, this.activity.faceViewPager, this.activity.getFocusedEditText(), "FACE_DAIDAINAN");
                            this.activity.updateFaceTabs("FACE_DAIDAINAN");
                        }
                    }
                    this.activity.setLoadingVisibility(View.VISIBLE);
                }
                else
                {
                    this.activity.setLoadingVisibility(View.VISIBLE);
                }
            }
            else
            {
                this.activity.setLoadingVisibility(View.GONE);
                this.activity.imageGrid.setVisibility(View.VISIBLE);
            }
        }
        else if (R.id.at_friend == id)
        {
            if (AppUtils.isNetworkAvailable(this.activity))
            {
                Intent intent = new Intent();
                intent.setClass(this.activity, AtFriendActivity.class);
                this.activity.startActivityForResultSafe(intent, 6);
            }
            else
            {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_net_error), Toast.LENGTH_SHORT).show();
            }
        }
        else if (R.id.block_choose == id)
        {
            // The block chooser opens only when the block list has entries, and it receives the
            // list and the current blockIndex. With an empty or null list, the click does nothing.
            if ((this.activity.kupaiSpecialList != null) && (this.activity.kupaiSpecialList.size() > 0))
            {
                Intent intent = new Intent(this.activity, SelecteBlockAndClassifyActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("BlockNameList", this.activity.kupaiSpecialList);
                intent.putExtra("position", this.activity.blockIndex);
                this.activity.startActivityForResult(intent, 1);
            }
        }
        else if (R.id.photo == id)
        {
            this.activity.imageGrid.setVisibility(View.VISIBLE);
            this.activity.setLoadingVisibility(View.GONE);
            // The limit is nine attached images; at 9, a toast is shown instead of the browser.
            if (this.activity.imageUris.size() < 9)
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("addphoto", this.activity.imageUris.size());
                intent.putParcelableArrayListExtra("ImageBrowser.selectImage", this.activity.imageUris);
                intent.putExtras(bundle);
                intent.setClass(this.activity, ImageBrowserNewActivity.class);
                this.activity.startActivityForResultSafe(intent, 2);
            }
            else
            {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_most_photo), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
