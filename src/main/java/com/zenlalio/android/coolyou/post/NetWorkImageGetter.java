/*
 * Supplies drawables for img tags while Html.fromHtml renders post HTML into a TextView.
 * getDrawable asks the shared image loader for a bitmap sized to the screen, with a smaller cap
 * inside MyNewsActivity. It attaches an HtmlImageLoadingListener that re-renders the same html
 * once a load finishes. A bitmap it gets is centred and may be enlarged. Without one it gets a
 * placeholder, and in image mode "3" no load is started at all.
 */
package com.zenlalio.android.coolyou.post;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.nostra15.universalimageloader.core.assist.ImageSize;
import com.nostra15.universalimageloader.core.assist.ViewScaleType;
import com.nostra15.universalimageloader.core.imageaware.ImageNonViewAware;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.MyNewsActivity;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

public class NetWorkImageGetter implements Html.ImageGetter
{
    Context context;
    TextView textView;
    String html;
    /**
     * May stay null if the resource lookup fails. The fallback branch then throws inside its try,
     * and getDrawable returns null.
     */
    private Drawable placeholder ;
    /**
     * Width used to centre images. It starts as the screen width and is replaced by the TextView
     * width once the view has been laid out.
     */
    private int viewWidth;
    /**
     * Enlargement factor for small images: a 100x80 bitmap is drawn as 180x144.
     */
    private final double scale = 1.8;
    private AppState appState;

    public NetWorkImageGetter(Context context, TextView text, String htmlStr)
    {
        this.context = context;
        textView = text;
        html = htmlStr;
        viewWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        try {
            placeholder =this.context.getResources().getDrawable(R.drawable.image_load_error_default);
        } catch (Resources.NotFoundException e) {
            Log.i("NetWorkImageGetter", "default not found");
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.text.Html.ImageGetter#getDrawable(java.lang.String)
     */
    @Override
    public Drawable getDrawable(String url) {
        Bitmap bm = null;
        if (!CoolYouUtils.getBitmapType(context).equals("3"))
        { // 非无图模式
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            appState = AppState.getInstance();
            if (context instanceof MyNewsActivity)
            {
                // Both sides are replaced together when either exceeds the cap, so a 1080x1920
                // screen requests 150x200 here, or 600x800 in the branch below.
                if(width >150 || height > 200)
                {
                    width = 150;
                    height = 200;
                }
            }
            else
            {
                if(width > 600 || height > 800)
                {
                    width = 600;
                    height = 800;
                }
            }
            // A null result falls through to the placeholder branch. The listener re-renders the
            // text when a load completes.
            bm = appState
                    .imageLoader.a(url, new ImageNonViewAware(
                            new ImageSize(width, height), ViewScaleType.CROP),
                            null, new HtmlImageLoadingListener(this));
        }

        Drawable drawable = null;
        if (bm != null) {
            int intrinsicWidth = bm.getWidth();
            int intrinsicHeight = bm.getHeight();
            if (textView.getWidth() > 0) {
                viewWidth = textView.getWidth(); // 以文本框宽度为主
            }

            drawable = new BitmapDrawable(null, bm);
            // 设置图片的边距
            if (url.contains("static/image/")) {
                // 正常显示得到的图片
                drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            } else {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                // The test is against the screen size, not viewWidth. With a 1080-wide screen and
                // a viewWidth of 1000, a 700-wide bitmap gives 1260 > 1080, so it is centred
                // unscaled at 150..850. A 400x300 bitmap instead becomes 720x540 at 140..860.
                if ((intrinsicWidth * scale > width) || (intrinsicHeight * scale > height)) {
                    // 图像大于屏幕尺寸则不进行缩放
                    drawable.setBounds((viewWidth - intrinsicWidth) / 2, 0,
                            (intrinsicWidth + viewWidth) / 2, intrinsicHeight);
                } else {
                    // 图片的缩放
                    drawable.setBounds(
                            (int) (viewWidth - intrinsicWidth * scale) / 2, 0,
                            (int) (viewWidth + intrinsicWidth * scale) / 2,
                            (int) (intrinsicHeight * scale));
                }
            }

        } else {
            // 图片未加载到则显示默认图片
            try {

                // The placeholder is centred with the same width rule as loaded bitmaps.
                if (textView.getWidth() > 0) {
                    viewWidth = textView.getWidth(); // 以文本框宽度为主
                }
                
                if (!url.contains("static/image/")) {
                    placeholder.setBounds((viewWidth - placeholder.getIntrinsicWidth()) / 2, 0, (viewWidth + placeholder.getIntrinsicWidth()) / 2, placeholder.getIntrinsicHeight());
                    drawable = placeholder;
                } else {
                    // Missing static/image/ pictures get zero-size bounds, so they take up no
                    // space.
                    placeholder.setBounds(0, 0, 0, 0);
                    drawable = placeholder;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }
}
