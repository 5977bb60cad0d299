package com.zalrelor.uac.android.api.gameassist;

/**
 * Screen size in pixels, set when the game assistant starts (GameAssistApi).
 */
public class GameAssistContant {
	public static int screenWidth = 0;
	public static int screenHeight = 0;
}
