/*
 * An ImageView whose four corners are cut to quarter-ellipse curves. draw renders the normal
 * ImageView output into an offscreen ARGB bitmap and paints a corner shape at each corner with a
 * DST_OUT paint, which makes those pixels transparent. The result is then copied onto the real
 * canvas. roundX and roundY are the horizontal and vertical corner radii in pixels and come from
 * layout attributes, or from 8 dp when the view is built in code. If the offscreen bitmap cannot
 * be allocated, the view draws without rounding.
 */
package com.zenlalio.android.coolyou.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlalio.android.coolyou.R;

public class RoundAngleImageView extends ImageView {
    private Paint bitmapPaint;
    /**
     * Created on the first draw at the view's size at that moment and reused on every later draw.
     */
    private Bitmap cacheBitmap;
    private Paint cornerPaint;
    private int roundX;
    private int roundY;

    public RoundAngleImageView(Context context) {
        super(context);
        this.roundX = 8;
        this.roundY = 8;
        init(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.roundX = 8;
        this.roundY = 8;
        init(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.roundX = 8;
        this.roundY = 8;
        init(context, attrs);
    }

    /**
     * From XML, the radii are read as pixel dimensions at index 0 and 1 of the styleable, with an
     * unscaled default of 8 px; only without attributes is the 8 scaled by density, for example 8
     * * 3.0 = 24 px.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.coolyou_RoundAngleImageView);
            this.roundX = array.getDimensionPixelSize(0, this.roundX);
            this.roundY = array.getDimensionPixelSize(1, this.roundY);
            array.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            this.roundX = (int) (((float) this.roundX) * density);
            this.roundY = (int) (((float) this.roundY) * density);
        }
        this.cornerPaint = new Paint();
        this.cornerPaint.setColor(-1);
        this.cornerPaint.setAntiAlias(true);
        // DST_OUT keeps the destination only where the source is transparent, so each filled
        // corner shape erases the image pixels under it.
        this.cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setXfermode(null);
    }

    /**
     * The path runs from (0,roundY) up to the corner, across to (roundX,0), then arcs back inside
     * the 2*roundX by 2*roundY box; closing it fills only the area outside the curve, which is
     * what gets erased.
     */
    private void drawTopLeft(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0.0f, (float) this.roundY);
        path.lineTo(0.0f, 0.0f);
        path.lineTo((float) this.roundX, 0.0f);
        path.arcTo(new RectF(0.0f, 0.0f, (float) (this.roundX * 2), (float) (this.roundY * 2)), -90.0f, -90.0f);
        path.close();
        canvas.drawPath(path, this.cornerPaint);
    }

    /**
     * The same shape mirrored to the bottom-left, measured from the current getHeight so that the
     * corner follows the view's size.
     */
    private void drawBottomLeft(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0.0f, (float) (getHeight() - this.roundY));
        path.lineTo(0.0f, (float) getHeight());
        path.lineTo((float) this.roundX, (float) getHeight());
        path.arcTo(new RectF(0.0f, (float) (getHeight() - (this.roundY * 2)), 0.0f + ((float) (this.roundX * 2)), (float) getHeight()), 90.0f, 90.0f);
        path.close();
        canvas.drawPath(path, this.cornerPaint);
    }

    /**
     * The same shape at the bottom-right, with the arc sweeping from the right edge down to the
     * bottom edge.
     */
    private void drawBottomRight(Canvas canvas) {
        Path path = new Path();
        path.moveTo((float) (getWidth() - this.roundX), (float) getHeight());
        path.lineTo((float) getWidth(), (float) getHeight());
        path.lineTo((float) getWidth(), (float) (getHeight() - this.roundY));
        path.arcTo(new RectF((float) (getWidth() - (this.roundX * 2)), (float) (getHeight() - (this.roundY * 2)), (float) getWidth(), (float) getHeight()), 0.0f, 90.0f);
        path.close();
        canvas.drawPath(path, this.cornerPaint);
    }

    /**
     * The same shape at the top-right, with the arc sweeping from the top edge to the right edge.
     */
    private void drawTopRight(Canvas canvas) {
        Path path = new Path();
        path.moveTo((float) getWidth(), (float) this.roundY);
        path.lineTo((float) getWidth(), 0.0f);
        path.lineTo((float) (getWidth() - this.roundX), 0.0f);
        path.arcTo(new RectF((float) (getWidth() - (this.roundX * 2)), 0.0f, (float) getWidth(), 0.0f + ((float) (this.roundY * 2))), -90.0f, 90.0f);
        path.close();
        canvas.drawPath(path, this.cornerPaint);
    }

    /**
     * super.draw goes into cacheCanvas rather than canvas, so the DST_OUT corners erase only this
     * view's pixels and not what the parent has already drawn underneath.
     */
    public void draw(Canvas canvas) {
        if (this.cacheBitmap == null) {
            try {
                this.cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        if (this.cacheBitmap != null) {
            Canvas cacheCanvas = new Canvas(this.cacheBitmap);
            super.draw(cacheCanvas);
            drawTopLeft(cacheCanvas);
            drawTopRight(cacheCanvas);
            drawBottomLeft(cacheCanvas);
            drawBottomRight(cacheCanvas);
            canvas.drawBitmap(this.cacheBitmap, 0.0f, 0.0f, this.bitmapPaint);
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Sets both radii to the same raw pixel value without density scaling; the change appears on
     * the next redraw, since invalidate is not called.
     */
    public void setRoundInch(int roundInch) {
        this.roundY = roundInch;
        this.roundX = roundInch;
    }
}
