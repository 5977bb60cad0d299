package com.zalrelor.uac.android.api.comm;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Layouts, drawables and colour selectors of the SDK screens, found by name among the app's
 * resources. A drawable that the app lacks gives null (the view keeps its own background).
 */
public class CustomResourceMgmt {
	private static CustomResourceMgmt instance = null;

	private final Context context;

	private CustomResourceMgmt(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized CustomResourceMgmt getInstance(Context context) {
		if (instance == null) instance = new CustomResourceMgmt(context);
		return instance;
	}

	private int id(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * The layout name, or name + "_land" when not portrait and the app has that layout. It is
	 * inflated in the app's own theme (the manifest's), which the application context lacks.
	 */
	public View getLayout(String name, boolean portrait) {
		int layout = portrait ? 0 : id(name + "_land", "layout");
		if (layout == 0) layout = id(name, "layout");
		return LayoutInflater.from(new ContextThemeWrapper(context, context.getApplicationInfo().theme))
				.inflate(layout, null);
	}

	public View getLayout(String name) {
		return getLayout(name, true);
	}

	/** nine: whether the art is a nine-patch; resources carry that themselves. */
	public Drawable getDrawable(String name, boolean nine) {
		int drawable = id(name, "drawable");
		return drawable == 0 ? null : context.getResources().getDrawable(drawable);
	}

	public Drawable getDrawable(String name, boolean nine, int dpi) {
		int drawable = id(name, "drawable");
		return drawable == 0 ? null : context.getResources().getDrawableForDensity(drawable, dpi);
	}

	/** normal art, and the other art while pressed or checked. */
	public Drawable getStatusDrawable(String normal, String pressed, boolean nine) {
		StateListDrawable states = new StateListDrawable();
		Drawable other = getDrawable(pressed, nine);
		Drawable plain = getDrawable(normal, nine);
		if (other == null && plain == null) return null;
		if (other != null) {
			states.addState(new int[] { android.R.attr.state_pressed }, other);
			states.addState(new int[] { android.R.attr.state_checked }, other);
		}
		if (plain != null) states.addState(new int[0], plain);
		return states;
	}

	/** Text colours: the first while disabled, the second otherwise. */
	public ColorStateList createSelector(String disabled, String normal) {
		return new ColorStateList(new int[][] { { -android.R.attr.state_enabled }, {} },
				new int[] { Color.parseColor(disabled), Color.parseColor(normal) });
	}
}
