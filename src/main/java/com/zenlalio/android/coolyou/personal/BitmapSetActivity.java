/*
 * Lets the user pick one of three image-download options, marks the chosen one with an active
 * background, and stores the choice under "bitmapType" in the private preferences "myinfo".
 * onCreate reads the stored code (default "0") into the static bitmapType, highlights the matching
 * option and attaches one shared click listener to all three rows. onDestroy writes whatever
 * bitmapType holds at that point through the editor obtained in onCreate.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;

public class BitmapSetActivity extends TitleBarActivity {

    /**
     * Only set in onCreate, so onDestroy depends on onCreate having run.
     */
    private SharedPreferences.Editor editor = null;
    /**
     * Image views that selectOption walks; exactly one of them gets the active background.
     */
    private int[] optionIds = new int[] { R.id.userset_bitmap_wifi_img,
            R.id.userset_bitmap_big_img, R.id.userset_bitmap_no_img };
    /**
     * Static, so its value outlives this instance; the codes matched in onCreate are "0", "2" and
     * "3".
     */
    public static String bitmapType = null;
    public static String prefsName = "myinfo";
    private RelativeLayout option1Layout;
    private RelativeLayout option2Layout;
    private RelativeLayout option3Layout;
    private View.OnClickListener optionClickListener = 
            new BitmapSetClickListener(this);

    /**
     * The argument is a view id, not a position; e.g. R.id.userset_bitmap_big_img makes that image
     * active and the other two normal, and an id not in optionIds leaves all three normal.
     */
    public void selectOption(int index) {
        for (int i = 0; i < optionIds.length; i++) {
            ImageView optionImageView = (ImageView) this
                    .findViewById(optionIds[i]);
            if (index == optionIds[i]) {
                optionImageView.setBackgroundResource(R.drawable.select_active);
            } else {
                optionImageView.setBackgroundResource(R.drawable.select_normal);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_sync);
        super.initTitleBar();
        titleBar.setTitleText(getResources()
                .getString(R.string.image_download));

        SharedPreferences sharedPreferences = this.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        option1Layout = (RelativeLayout) this.findViewById(R.id.userset_bitmap_wifi);
        option2Layout = (RelativeLayout) this.findViewById(R.id.userset_bitmap_big);
        option3Layout = (RelativeLayout) this.findViewById(R.id.userset_bitmap_no);
        option1Layout.setOnClickListener(optionClickListener);
        option2Layout.setOnClickListener(optionClickListener);
        option3Layout.setOnClickListener(optionClickListener);

        // keep the stored value so leaving without a choice does not clear it
        bitmapType = sharedPreferences.getString("bitmapType", "0");

        // A stored code matching none of these checks, such as "1", leaves every option in its
        // layout default.
        if (bitmapType.equals("0")) {
            selectOption(R.id.userset_bitmap_wifi_img);
        }
        if (bitmapType.equals("2")) {
            selectOption(R.id.userset_bitmap_big_img);
        }
        if (bitmapType.equals("3")) {
            selectOption(R.id.userset_bitmap_no_img);
        }
    }

    @Override
    protected void onDestroy() {
        // commit writes synchronously, so the value is saved before the activity is torn down.
        editor.putString("bitmapType", bitmapType);
        editor.commit();
        super.onDestroy();
    }

}
