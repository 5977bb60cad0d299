/*
 * Holds one pointer's state for PointerTrailView: x/y sample histories with NaN pairs marking a
 * lift, a velocity tracker and latest readings.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.view.VelocityTracker;

import java.util.ArrayList;

public class PointerTrail {
    final ArrayList<Float> xHistory = new ArrayList<Float>();
    final ArrayList<Float> yHistory = new ArrayList<Float>();
    VelocityTracker velocityTracker;
    int x;
    int y;
    int touchArea;
    boolean pressed;
    float pressure;
    float size;
}
