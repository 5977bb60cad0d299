/*
 * Shows a full-screen touch test that takes the user through target lines one step at a time, with
 * the step number kept in activity.stage. onDraw paints the current line and its tolerance band,
 * then each finger's dot and trail. onTouchEvent stores every pointer's samples in a PointerTrail
 * chosen by pointer id. On the final finger up it judges the gesture with isPointRangeValid (the
 * stroke runs edge to edge) and isPointInShadow (every sample stays in the band). A pass advances
 * activity.stage; a failure raises the local attempt count, which picks the band colour and, past
 * three, posts message 1 to the activity handler.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.ArrayList;

// 一个用来显示触屏轨迹和点的view.
public class PointerTrailView extends View
{
    /**
     * Owning activity. Its stage (the current target line), its marginSmall, marginMedium and
     * marginLarge values drive both drawing and the hit tests, and its handler receives the pass
     * and fail messages.
     */
    final SelfCheckScreenActivity activity;

    // 字体度量。
    private final Paint.FontMetricsInt mFontMetrics = new Paint.FontMetricsInt();

    // 用来存放在本view中出现的点。
    private final ArrayList<PointerTrail> mTrails = new ArrayList<PointerTrail>();

    // 画字的画笔。
    private final Paint mTextPaint;

    private final Paint mShadowLinePaint;

    private final Paint mEdgeLinePaint;

    private final Paint mPointPaint;

    private final Paint mBluePaint;

    //手指触屏轨迹
    private final Paint mTrailPaint;

    /**
     * 画目标线的画笔。
     */
    private final Paint mLinePaint;

    /**
     * 第一次尝试时画目标区域的画笔
     */
    private final Paint mSafePaint;

    /**
     * 重试时画目标区域的画笔
     */
    private final Paint mDangerPaint;

    /**
     * ViewConfiguration 对象，被关联到此View.
     */
    private final ViewConfiguration mVc;

    /**
     * 当前这一步的尝试次数。
     */
    private int stage = 1;

    /**
     * 竖线的下端。
     */
    private int mHeaderBottom;

    /**
     * 竖线的上端偏移量。
     */
    private final int mTopOffset;
    /**
     * 行高
     */
    private int mLineHeight;

    /**
     * 手指按下标志位。
     */
    private boolean mTouching;

    /**
     * 触摸点个数
     */
    private int mPointerCount;

    /**
     * 触摸点的最大个数。
     */
    private int mMaxPointerCount;

    /**
     * Builds every paint once, with stroke widths converted from dp through CoolYouUtils.dpToPx
     * and the text size scaled by display density (10 at density 2.0 gives 20 px). It then seeds
     * trail 0 so the ACTION_DOWN branch of onTouchEvent can always mark pointer 0 pressed.
     */
    public PointerTrailView(SelfCheckScreenActivity activity, Context c)
    {
        super(c);
        this.activity = activity;
        mVc = ViewConfiguration.get(c);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
        mTextPaint.setARGB(0xff, 0, 0, 0);

        mShadowLinePaint = new Paint();
        mShadowLinePaint.setAntiAlias(false);
        mShadowLinePaint.setARGB(0x80, 0xff, 0xff, 0xff);

        mEdgeLinePaint = new Paint();
        mEdgeLinePaint.setAntiAlias(false);
        mEdgeLinePaint.setARGB(0xc0, 0xff, 0x00, 0x00);

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setARGB(0xff, 0xff, 0xff, 0xff);
        mPointPaint.setStyle(Paint.Style.STROKE);
        mPointPaint.setStrokeWidth(CoolYouUtils.dpToPx(AppState.getApplicationContext(), 2.0F));

        mBluePaint = new Paint();
        mBluePaint.setAntiAlias(false);
        mBluePaint.setARGB(0xff, 0x00, 0x00, 0xc0);

        mTrailPaint = new Paint();
        mTrailPaint.setStrokeWidth(CoolYouUtils.dpToPx(AppState.getApplicationContext(), 8.0F));
        mTrailPaint.setAntiAlias(false);
        mTrailPaint.setARGB(0xff, 0x00, 0x60, 0xff);
        mPointPaint.setStyle(Paint.Style.STROKE);
        mPointPaint.setStrokeWidth(CoolYouUtils.dpToPx(AppState.getApplicationContext(), 1.0F));

        mLinePaint = new Paint();
        mLinePaint.setStrokeWidth(CoolYouUtils.dpToPx(AppState.getApplicationContext(), 3.0F));
        mLinePaint.setARGB(0xff, 0xff, 0xff, 0xff);

        mSafePaint = new Paint();
        mSafePaint.setARGB(0x32, 0x00, 0xff, 0x00);

        mDangerPaint = new Paint();
        mDangerPaint.setARGB(0x64, 0xff, 0x00, 0x00);

        // With a zero offset, the vertical target lines of stages 5 to 9 run from the very top of
        // the view to its bottom.
        mTopOffset = 0;

        // Trail 0 must exist before the first event, because ACTION_DOWN reads mTrails.get(0)
        // without growing the list.
        PointerTrail ptc = new PointerTrail();
        ptc.velocityTracker = VelocityTracker.obtain();
        mTrails.add(ptc);
    }

    // NaN 坐标（手指抬起的分隔点）不算在区域内。
    boolean isPointInShadow(float x, float y) {
        // Tests one recorded sample against the band that onDraw paints for activity.stage; each
        // case uses the same centre and half-width as onDraw, so a change in one must be made in
        // the other. Stages outside 1 to 14 always fail.
        boolean flag = true;
        switch (activity.stage) {
            case 1:
                // Stage 1 band is 0 < x < 2 * marginMedium; with marginMedium 20, x = 10 passes
                // and x = 45 fails.
                if (!(Math.abs(x - activity.marginMedium) < activity.marginMedium)) {
                    flag = false;
                }
                break;
            case 2:
                if (!(Math.abs(y - activity.marginMedium) < activity.marginMedium)) {
                    flag = false;
                }
                break;
            case 3:
                // Stage 3 mirrors stage 1 against the right edge, and stage 4 mirrors stage 2
                // against the bottom edge.
                if (!(Math.abs(x - (getWidth() - activity.marginMedium)) < activity.marginMedium)) {
                    flag = false;
                }
                break;
            case 4:
                if (!(Math.abs(y - (getHeight() - activity.marginMedium)) < activity.marginMedium)) {
                    flag = false;
                }
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // Five vertical lines split the width between 2 * marginMedium on each side into
                // ten slots of width i; stage s is centred at 2 * marginMedium + (2(s - 4) - 1) *
                // i with half-width i. With width 1080 and marginMedium 20, i = 100, so stage 5 is
                // centred at 140 (band 40..240) and stage 9 at 940.
                int i = (getWidth() - (activity.marginMedium * 4)) / 10;
                if (!(Math.abs(x - (activity.marginMedium * 2 + ((activity.stage - 4) * 2 - 1) * i)) < i)) {
                    flag = false;
                }
                break;
            case 10:
            case 11:
                // Stage 10 is centred at marginLarge + 2 * marginMedium and stage 11 at 3 *
                // marginLarge + 2 * marginMedium, each with half-width marginLarge, so the two
                // bands touch.
                if (!(Math.abs(y - (activity.marginLarge * ((activity.stage - 9) * 2 - 1) + activity.marginMedium * 2)) < activity.marginLarge)) {
                    flag = false;
                }
                break;
            case 12:
                // Stage 12 centres on half the height with half-width j - 4 * marginLarge - 2 *
                // marginMedium, so its band starts exactly where stage 11's band ends and stops
                // the same distance above the bottom.
                int j = getHeight() / 2;
                int k = (j - activity.marginLarge * 4) - activity.marginMedium * 2;
                if (!(Math.abs(y - j) < k)) {
                    flag = false;
                }
                break;
            // Stage 13 is centred at height - (3 * marginLarge + 2 * marginMedium) and stage 14 at
            // height - (marginLarge + 2 * marginMedium), mirroring stages 11 and 10 from the
            // bottom; stage 13's band starts where stage 12's ends.
            case 13:
            case 14:
                if (!(Math.abs(y - (getHeight() -
                        ((29 - activity.stage * 2) * activity.marginLarge + activity.marginMedium * 2))) < activity.marginLarge)) {
                    flag = false;
                }
                break;
            default:
                flag = false;
                Log.d("SelfCheckScreenActivity", "checkPointInShadow: " + activity.stage);
                break;
        }
        if (flag == false) {
            Log.i("SelfCheckScreenActivity", "out of shadow(" + activity.stage + "): " + x + "," + y);
        }
        return flag;

    }

    /**
     * Checks that a stroke spans the screen along its line using only its first (start) and last
     * (end) sample, passed end-before-start. Horizontal lines (2, 4, 10 to 14) compare x with the
     * width and vertical lines compare y with the height. One end must be within marginSmall of
     * one edge and the other end within marginSmall of the opposite edge, in either direction.
     */
    boolean isPointRangeValid(float endX, float startX, float endY, float startY) {
        boolean flag = false;
        switch (activity.stage) {
            // Any other stage, including 15, leaves the result false.
            default:
                Log.d("SelfCheckScreenActivity", "checkPointRange: " + activity.stage);
                break;
            case 2:
            case 4:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                Log.i("SelfCheckScreenActivity", "getWidth()=" + getWidth() + ", getHeight()=" + getHeight() +
                        ", numberOfLine=" + activity.stage + "; xmin=" + startX + "; xmax=" + endX);
                // With width 1080 and marginSmall 30: start 10, end 1070 passes; start 1060, end 5
                // passes; start 10, end 1000 fails because 1000 is not above 1050.
                if (startX < activity.marginSmall && endX > (getWidth() - activity.marginSmall)
                        || endX < activity.marginSmall && startX > (getWidth() - activity.marginSmall)) {
                    flag = true;
                }
                break;
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                Log.i("SelfCheckScreenActivity", "getWidth()=" + getWidth() + ", getHeight()=" + getHeight() +
                        ", numberOfLine=" + activity.stage + "; ymin=" + startY + "; ymax=" + endY);
                if (startY < activity.marginSmall && endY > (getHeight() - activity.marginSmall)
                        || endY < activity.marginSmall && startY > (getHeight() - activity.marginSmall)) {
                    flag = true;
                }
                break;
        }
        if (flag == false) {
            Log.i("SelfCheckScreenActivity", "Range small(" + activity.stage + "): " + endX + "," + startX + "," + endY + "," + endY);
        }
        return flag;
    }

    /**
     * Repaints the whole view from scratch on each invalidate: the black background, the target
     * line with its band, the dots of fingers still down, then every stored trail.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xff000000);
        // The local stage counts attempts on the current line, so the first try gets the
        // translucent green band and every retry the red one.
        Paint paint = stage == 1 ? mSafePaint : mDangerPaint;

        // 画出当前这一步的目标线和目标区域。
        switch (activity.stage) {
            case 1 :
                canvas.drawLine(activity.marginMedium, 0,
                        activity.marginMedium, getHeight(), mLinePaint);
                // Each band is twice the tolerance wide and centred on the line, matching the
                // region isPointInShadow accepts.
                canvas.drawRect(0, 0, activity.marginMedium * 2, getHeight(), paint);
                break;
            case 2:
                canvas.drawLine(0, activity.marginMedium,
                        getWidth(), activity.marginMedium, mLinePaint);
                canvas.drawRect(0, 0, getWidth(), activity.marginMedium * 2, paint);
                break;
            case 3:
                canvas.drawLine(getWidth() - activity.marginMedium, 0,
                        getWidth() - activity.marginMedium, getHeight(), mLinePaint);
                canvas.drawRect(getWidth() - activity.marginMedium * 2, 0, getWidth(), getHeight(), paint);
                break;
            case 4:
                canvas.drawLine(0, getHeight() - activity.marginMedium,
                        getWidth(), getHeight() - activity.marginMedium, mLinePaint);
                canvas.drawRect(0, getHeight() - activity.marginMedium * 2, getWidth(), getHeight(), paint);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // mHeaderBottom is recomputed here because getHeight() can change between frames;
                // with mTopOffset 0 it equals the full height.
                mHeaderBottom = getHeight() - mTopOffset;
                int height = (getWidth() - (activity.marginMedium * 4)) / 10;
                int x = ((activity.stage - 4) * 2 - 1) * height + activity.marginMedium * 2;
                canvas.drawLine(x, mTopOffset,
                        x, mHeaderBottom, mLinePaint);
                canvas.drawRect(x - height, mTopOffset,
                        x + height, mHeaderBottom, paint);
                break;
            case 10:
            case 11:
                // Same centre formula as the stage 10 and 11 hit test: 2(stage - 9) - 1 gives 1
                // for stage 10 and 3 for stage 11, in units of marginLarge.
                int heightPosition = activity.marginLarge * ((activity.stage - 9) * 2 - 1) + activity.marginMedium * 2;
                canvas.drawLine(0, heightPosition,
                        getWidth(), heightPosition, mLinePaint);
                canvas.drawRect(0, heightPosition - activity.marginLarge, getWidth(), activity.marginLarge + heightPosition, paint);
                break;
            case 12:
                height = getHeight() / 2;
                // The band half-width is derived from the height, so on a short screen it shrinks
                // as marginLarge grows.
                int width = (height - activity.marginLarge * 4) - activity.marginMedium * 2;
                canvas.drawLine(0, height,
                        getWidth(), height, mLinePaint);
                canvas.drawRect(0, height - width, getWidth(), height + width, paint);
                break;
            case 13:
            case 14:
                // 29 - 2 * stage gives 3 for stage 13 and 1 for stage 14, in units of marginLarge
                // above the bottom margin.
                int y = getHeight() - (activity.marginLarge * (29 - activity.stage * 2) + activity.marginMedium * 2);
                canvas.drawLine (0, y, getWidth(), y, mLinePaint);
                canvas.drawRect(0, y - activity.marginLarge, getWidth(), y + activity.marginLarge, paint);
                break;
            // Stage 15 is reached after the last line passes; nothing is drawn while the
            // activity's delayed message 2 is pending.
            case 15:
                Log.i("SelfCheckScreenActivity", "It must quit");

                break;
            default:
                Log.e("SelfCheckScreenActivity", "numberOfLine error!");
                break;
        }

        final int NP = mTrails.size();

        // Only fingers still down get a dot; ACTION_UP and ACTION_CANCEL clear mTouching, so all
        // dots vanish once the gesture ends.
        for (int p = 0; p < NP; p++) {
            final PointerTrail ps = mTrails.get(p);

            // Draw the active point.
            if (mTouching && ps.pressed) {
                // Pressure is mapped onto a red-to-blue ramp: 0.5 gives level 127 and colour (127,
                // 128, 128); pressure 0 is fully blue, and pressure 1 is fully red.
                int pressureLevel = (int)(ps.pressure * 255);
                mPointPaint.setARGB(0xff, pressureLevel, 128, 255 - pressureLevel);
                canvas.drawPoint(ps.x, ps.y, mPointPaint);
            }
        }

        // Draws each trail as a polyline through its history in the order samples were added.
        for (int p = 0; p < NP; p++) {
            final PointerTrail ps = mTrails.get(p);

            // Draw the trace.
            boolean haveLast = false;
            boolean drewSegment = false;
            float lastX = 0, lastY = 0;


            final int N = ps.xHistory.size();
            mPointPaint.setARGB(0xff, 0x80, 0xff, 0xff);
            for (int i = 0; i < N; i++) {
                float x = ps.xHistory.get(i);
                float y = ps.yHistory.get(i);

                // A NaN entry is the separator added when a pointer lifts; resetting haveLast
                // stops a line from joining the last point before the lift to the first point
                // after it.
                if (Float.isNaN(x)) {
                    haveLast = false;
                    continue;
                }
                if (haveLast) {
                    canvas.drawLine(lastX, lastY, x, y, mTrailPaint);
                    // A dot is drawn at the start of each segment in the colour set before the
                    // loop, marking sample positions along the trail.
                    canvas.drawPoint(lastX, lastY, mPointPaint);
                    drewSegment = true;
                }
                lastX = x;
                lastY = y;
                haveLast = true;
            }

            if (drewSegment)  {
                if (ps.velocityTracker != null){
                    mPointPaint.setARGB(0xff, 0xff, 0x40, 0x80);
                }
                else {
                    canvas.drawPoint(lastX, lastY, mPointPaint);
                }
            }
        }
    }

    /**
     * Recomputes the text line height whenever the view is measured, so it follows the current
     * text size.
     */
    @Override
    protected void onMeasure(int widthMH, int heightMH) {
        super.onMeasure(widthMH, heightMH);
        mTextPaint.getFontMetricsInt(mFontMetrics);
        // ascent is negative, so with ascent -10 and descent 3 this gives 10 + 3 + 2 = 15 px.
        mLineHeight = -mFontMetrics.ascent + mFontMetrics.descent + 2;
    }

    /**
     * Records every pointer's movement into its trail and, on the final finger up, judges the
     * whole gesture and advances or retries the step. Every event ends in a repaint.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw action carries pointer-index bits for secondary pointers, so DOWN, UP and CANCEL
        // are compared whole, while the pointer cases are masked with ACTION_MASK first.
        int action = event.getAction();
        boolean pass = true;
        final int N = mTrails.size();
        /**
         * 手指按下时清除所有轨迹
         */
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture discards every trail and recycles and replaces each velocity tracker,
            // so no samples from the previous attempt remain.
            for (int i = 0; i < N; i++) {
                PointerTrail ps = mTrails.get(i);
                Log.i("SelfCheckScreenActivity", "当前要被清除掉的点（清除轨迹）" + i);
                ps.xHistory.clear();
                ps.yHistory.clear();
                if (ps.velocityTracker != null) {
                    ps.velocityTracker.recycle();
                }
                ps.velocityTracker = VelocityTracker.obtain();
                ps.pressed = false;
            }
            // ACTION_DOWN carries only the first pointer, so only trail 0 is marked pressed; other
            // trails are marked as their pointers go down.
            mTrails.get(0).pressed = true;
            mMaxPointerCount = 0;
        }
        /**
         * 如果有其他手指触摸
         */
        if ((action & MotionEvent.ACTION_MASK)
                == MotionEvent.ACTION_POINTER_DOWN) {
            // New pointer going down.
            int id = (action&MotionEvent.ACTION_POINTER_INDEX_MASK)>>
                    MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            // The list grows until the value taken from the action bits is a valid position; with
            // one trail and a value of 2, trails 1 and 2 are added.
            for (int NP = mTrails.size(); NP <= id; NP++) {
                PointerTrail ps = new PointerTrail();
                ps.velocityTracker = VelocityTracker.obtain();
                mTrails.add(ps);
            }

            PointerTrail ps = mTrails.get(id);
            // The old tracker is recycled before a new one replaces it, so the reused trail starts
            // with empty velocity data.
            if (ps.velocityTracker != null) {
                ps.velocityTracker.recycle();
            }
            ps.velocityTracker = VelocityTracker.obtain();
            ps.pressed = true;
        }

        final int NI = event.getPointerCount();

        // After UP or CANCEL the pointer count drops to 0, so mMaxPointerCount keeps the largest
        // number of fingers seen since the last ACTION_DOWN.
        mTouching = action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_CANCEL;
        mPointerCount = mTouching ? NI : 0;
        if (mMaxPointerCount < mPointerCount) {
            mMaxPointerCount = mPointerCount;
        }

        // Each pointer's samples go to the trail at its pointer id; ids beyond the list are logged
        // and skipped rather than causing an out-of-bounds error.
        for (int i = 0; i < NI; i++) {
            final int id = event.getPointerId(i);
            if (id < mTrails.size() && id >= 0) {
                PointerTrail ps = mTrails.get(id);
                ps.velocityTracker.addMovement(event);

                // Units of 1 mean velocity in pixels per millisecond; the result is kept inside
                // the tracker.
                ps.velocityTracker.computeCurrentVelocity(1);

                // Samples batched since the previous event are added before the current position,
                // so the history stays in time order.
                final int historySize = event.getHistorySize();
                for (int j = 0; j < historySize; j++) {
                    ps.xHistory.add(event.getHistoricalX(i, j));
                    ps.yHistory.add(event.getHistoricalY(i, j));
                }

                ps.xHistory.add(event.getX(i));
                ps.yHistory.add(event.getY(i));
                ps.x = (int)event.getX(i);
                ps.y = (int)event.getY(i);
                ps.pressure = event.getPressure(i);
                ps.size = event.getSize(i);
                // getWidth() / 3 is integer division done first; with width 1080 and size 0.1 the
                // touch area is 36.
                ps.touchArea = (int)(ps.size * (getWidth() / 3));
            } else {
                Log.e("SelfCheckScreenActivity", "PointerLocation: IndexOutOfBoundsException : ");
                Log.e("SelfCheckScreenActivity", "PointerLocation: Count : " + event.getPointerCount());
                Log.e("SelfCheckScreenActivity", "PointerLocation: Index : " + i);
                Log.e("SelfCheckScreenActivity", "PointerLocation: PointId : " + event.getPointerId(i));
            }
        }

        /**
         * 手指被抬起
         */
        if ((action & MotionEvent.ACTION_MASK)
                == MotionEvent.ACTION_POINTER_UP) {
            // Unlike the pointer-down branch, this resolves the action's pointer index to a
            // pointer id before choosing the trail.
            int id = event.getPointerId((action&MotionEvent.ACTION_POINTER_INDEX_MASK)>>
                    MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            if (id < mTrails.size() && id >= 0) {
                PointerTrail ps = mTrails.get(id);
                // The NaN pair separates this finger's stroke from any later one in the same
                // trail, both for drawing and for the checks below.
                ps.xHistory.add(Float.NaN);
                ps.yHistory.add(Float.NaN);
                ps.pressed = false;
            }
        }

        // Only the last finger up triggers the verdict; a secondary finger lifting is handled by
        // the branch above.
        if (action == MotionEvent.ACTION_UP) {
            Log.e("SelfCheckScreenActivity", "ACTION_UP0");
            for (int i = 0; i < NI; i++) {
                final int id = event.getPointerId(i);
                if (id < mTrails.size() && id >= 0) {
                    PointerTrail ps = mTrails.get(id);
                    if (ps.pressed) {
                        ps.pressed = false;
                    }
                }
            }
            Log.e("SelfCheckScreenActivity", "ACTION_UP1");
            // Every non-empty trail must pass both checks. Trails of pointers that never moved
            // stay empty and are skipped.
            for (int i = 0; i < mTrails.size(); i++) {
                ArrayList<Float> xHis = mTrails.get(i).xHistory;
                ArrayList<Float> yHis = mTrails.get(i).yHistory;
                if (xHis.size() > 0) {
                    Log.e("SelfCheckScreenActivity", "ACTION_UP2");
                    // The first and last history entries are the stroke's start and end. A trail
                    // ending in a NaN separator fails here, because every comparison with NaN is
                    // false.
                    if (!isPointRangeValid(xHis.get(xHis.size() - 1), xHis.get(0)
                            , yHis.get(yHis.size() - 1), yHis.get(0)))
                    {
                        pass = false;
                        Log.e("SelfCheckScreenActivity", "ACTION_UP3");
                        // The first trail that fails the range check stops the loop, so later
                        // trails are not examined.
                        break;
                    }
                    Log.e("SelfCheckScreenActivity", "ACTION_UP4");
                    // This inner break only ends the current trail's scan; pass is already false,
                    // so the result is the same. A trail holding a NaN separator fails this scan
                    // as well.
                    for (int j = 0; j < xHis.size(); j++) {
                        if (!isPointInShadow(xHis.get(j), yHis.get(j))) {
                            pass = false;
                            break;
                        }
                    }
                }
            }
            Log.e("SelfCheckScreenActivity", "ACTION_UP5");
            // On a pass the trails are cleared so the next line starts empty, and the attempt
            // counter goes back to 1 so the next band is drawn green.
            if (pass) {
                Log.e("SelfCheckScreenActivity", "ACTION_UP6");
                for (int i = 0; i < mTrails.size(); i++) {
                    mTrails.get(i).xHistory.clear();
                    mTrails.get(i).yHistory.clear();
                }
                activity.stage++;
                stage = 1;
                // Passing stage 14 makes the stage 15, which ends the test by posting message 2 to
                // the activity after one second.
                if (activity.stage == 15)
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(2), 1000);
            } else {
                Log.e("SelfCheckScreenActivity", "ACTION_UP7");
                // Attempts run 1, 2, 3: the first and second failures move the counter to 2 and 3
                // and clear the trails for a retry. The third failure moves it to 4, which is
                // above 3.
                stage++;
                if (stage > 3) {
                    // On the final failure the trails are kept, so the failed stroke stays on
                    // screen while message 1 is pending.
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(1), 1000);
                } else {
                    for (int i = 0; i < mTrails.size(); i++) {
                        mTrails.get(i).xHistory.clear();
                        mTrails.get(i).yHistory.clear();
                    }
                }
            }

        }

        // Returning true for every event keeps the rest of the gesture coming to this view.
        invalidate();
        return true;
    }

}
