package com.zenlalio.android.coolyou.kupai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose height follows its width in the ratio of the picture it will show
 * (setImageWidth/setImageHeight), so list rows keep their size before the picture arrives.
 * setRound(true) clips the corners.
 */
public class ScaleImageView extends ImageView {

    private int imageWidth;

    private int imageHeight;

    private boolean round;

    private final Path clipPath = new Path();

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWidth(int width) {
        imageWidth = width;
    }

    public void setImageHeight(int height) {
        imageHeight = height;
    }

    public void setRound(boolean round) {
        this.round = round;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageWidth > 0 && imageHeight > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * imageHeight / imageWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (round) {
            float radius = 8 * getResources().getDisplayMetrics().density;
            clipPath.reset();
            clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
