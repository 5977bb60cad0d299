package com.zalrelor.uac.android.api.gameassist;

/**
 * Touches of the game-assist bubble: a tap on the small bubble (at x, y) and a touch outside the
 * open panel (-1, -1).
 */
public interface OnFloatWindowTouchEvent {

	void onTouchEventSmall(float x, float y);

	void onTouchEventBig(float x, float y);
}
