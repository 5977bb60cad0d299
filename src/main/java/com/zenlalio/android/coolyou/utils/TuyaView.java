/*
 * A finger-drawing view that paints line segments into a mutable bitmap and shows it. Each touch
 * event records the new point and queues a message that later copies it into lastX and lastY. Each
 * onDraw draws the segment from the last point to the current one onto workingBitmap before
 * showing it, so strokes build up in the bitmap. cleanBitmap keeps the image without strokes for
 * resetBitmap. The four public handlers change the view's fields for point updates, saving and
 * color changes, image loading, and bitmap recycling.
 */
package com.zenlalio.android.coolyou.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.coolyou.R;
@SuppressLint({"HandlerLeak"})
public class TuyaView extends View {
    float lastX;
    float lastY;
    Context context;
    private Paint paint;
    float touchX;
    float touchY;
    float viewHeight;
    float viewWidth;
    Bitmap originalBitmap;
    Bitmap cleanBitmap;
    Bitmap workingBitmap;
    int paintColor;
    Bitmap savedBitmap;
    private float strokeWidth;
    Handler saveCallback;
    // ACTION_DOWN sets this to false so that a new touch does not draw a line from the end of the
    // previous stroke.
    private boolean isDrawing;

    public Handler pointHandler;
    public Handler saveHandler;
    public Handler imageLoadHandler;
    public Handler recycleHandler;

    public TuyaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = null;
        this.originalBitmap = null;
        this.cleanBitmap = null;
        this.workingBitmap = null;
        this.touchX = 0.0f;
        this.touchY = 0.0f;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        this.isDrawing = true;
        this.paintColor = -65536;
        this.strokeWidth = 8.0f;
        this.savedBitmap = null;
        this.pointHandler = new TouchPointHandler(this);
        this.saveHandler = new SaveBitmapHandler(this);
        this.imageLoadHandler = new ImageLoadHandler(this);
        this.recycleHandler = new RecycleHandler(this);
        this.context = context;
        try {
            // Three separate mutable copies, so drawing on workingBitmap leaves originalBitmap and
            // cleanBitmap unchanged; after an OutOfMemoryError, later ones stay null and onDraw
            // skips drawing while workingBitmap is null.
            this.originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tuya_view_01a5).copy(Bitmap.Config.ARGB_8888, true);
            this.workingBitmap = Bitmap.createBitmap(this.originalBitmap).copy(Bitmap.Config.ARGB_8888, true);
            this.cleanBitmap = Bitmap.createBitmap(this.workingBitmap).copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
        }
        setDrawingCacheEnabled(true);
    }

    // Always draws on workingBitmap whatever cpBitmap is, and returns cpBitmap; a new Paint is
    // built on each call from paintColor and strokeWidth, so color and width changes apply from
    // the next segment.
    public Bitmap drawStroke(Bitmap cpBitmap) {
        Canvas canvasTemp = new Canvas(this.workingBitmap);
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.paintColor);
        this.paint.setStrokeWidth(this.strokeWidth);
        if (this.isDrawing) {
            canvasTemp.drawLine(this.lastX, this.lastY, this.touchX, this.touchY, this.paint);
        }
        return cpBitmap;
    }

    public void resetBitmap() {
        // sameAs compares pixels; only when strokes have changed workingBitmap is it replaced by a
        // new mutable copy of cleanBitmap.
        if (!this.workingBitmap.sameAs(this.cleanBitmap)) {
            try {
                this.workingBitmap = Bitmap.createBitmap(this.cleanBitmap).copy(Bitmap.Config.ARGB_8888, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.workingBitmap == null) {
            return;
        }
        // Each redraw adds the segment from (lastX,lastY) to (touchX,touchY); a redraw with an
        // unchanged pair draws the same segment again.
        canvas.drawBitmap(drawStroke(this.workingBitmap), 0.0f, 0.0f, null);
    }

    public boolean onTouchEvent(MotionEvent event) {
        Message msg = new Message();
        // The copy into lastX and lastY is queued rather than run now, so when it runs it sees the
        // touchX and touchY set below, and the next move draws from this point.
        msg = Message.obtain(this.pointHandler, 1);
        if (this.pointHandler != null) {
            this.pointHandler.sendMessage(msg);
        }
        this.touchX = event.getX();
        this.touchY = event.getY();
        // DOWN moves the point without drawing, MOVE draws, and other actions such as UP fall
        // through to View's handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.isDrawing = false;
            invalidate();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            this.isDrawing = true;
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setSaveHander(Handler saveHander) {
        this.saveCallback = saveHander;
    }

    public void setstyle(float width) {
        this.strokeWidth = width;
    }
}
