/*
 * Turns each fling on a Gallery into a single one-item step by replaying it as a left or right
 * D-pad key press. It reports every fling or scroll to the HomeFragment, which then restarts its
 * auto-scroll timer. setCallbacks must be called before those reports are made and before onScroll
 * can clear pending Handler messages. Without callbacks the gallery still steps, but nothing is
 * notified.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.zenlalio.android.coolyou.menu.HomeFragment;

public class GuideGallery extends Gallery {
    
	private static String logTag = "GuideGallery";
	private HomeFragment menuController;
	private Handler scrollHandler;
	
	public GuideGallery(Context context) {
		super(context);
	}
	
	public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public GuideGallery(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	/**
	 * True when the gesture ends to the right of where it started, which onFling maps to a step
	 * toward the previous item.
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}
	
	public void setCallbacks(HomeFragment mc, Handler sch) {
		menuController = mc;
		scrollHandler = sch;
	}
	
    /**
     * super.onFling is never called, so no fling animation slides across several items; the
     * replayed key press moves the selection by exactly one.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
    		float velocityX, float velocityY) {
        int kEvent;
        if (isScrollingLeft(e1, e2)) {
        	kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
            Log.d(logTag, "isScrollingLeft:" + this.getSelectedItemPosition());
        } else {
            // Otherwise scrolling right
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
            Log.d(logTag, "isScrollingRight:" + this.getSelectedItemPosition());
        }
        onKeyDown(kEvent, null);
        // Position 0 is never left selected: the selection jumps forward by the adapter's item
        // count. This cast requires the adapter to be an AdvertAdapter.
        if (getSelectedItemPosition() == 0) {
        	setSelection(((AdvertAdapter)getAdapter()).adverts.size());
        }
        if (menuController != null) {
        	menuController.initAutoScroll();
        }
        return true;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	// Any message with code 10010 still queued on the handler is dropped while the user drags.
    	// initAutoScroll then runs after the normal scroll handling, so the timer starts over.
    	if (scrollHandler != null && scrollHandler.hasMessages(10010)) {
    		scrollHandler.removeMessages(10010);
    	}
    	
    	boolean res = super.onScroll(e1, e2, distanceX, distanceY);
    	if (menuController != null) {
    		menuController.initAutoScroll();
    	}
    	
    	return res;
    }
}
