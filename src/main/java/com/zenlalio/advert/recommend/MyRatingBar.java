/*
 * Draws a row of star images and shades them from a float rating. init builds the requested number
 * of stars, or five when inflated from XML, and each starts with the normal image. setRating later
 * swaps each star between the selected, half and normal images from the ResourceLoader.
 */
package com.zenlalio.advert.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlalio.advert.ResourceLoader;

public class MyRatingBar extends LinearLayout {
	private ImageView[] stars;
	private Context context;
	private ResourceLoader resourceLoader;
	
	public MyRatingBar(Context context, int width) {
		super(context, null);
		init(context, width);
	}
	
	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, 5);
	}
	
	private ImageView createStar() {
		ImageView starView = new ImageView(context);
		starView.setImageDrawable(resourceLoader.getDrawable("recommend_star_normal", false));
		return starView;
	}

	private void init(Context context, int width) {
		this.context = context;
		this.resourceLoader = ResourceLoader.getInstance(context);
		stars = new ImageView[width];
		setOrientation(HORIZONTAL);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// setMargins takes raw pixels, not dp.
		params.setMargins(3, 5, 0, 0);
		for (int i = 0; i < width; i++) {
			stars[i] = createStar();
			addView(stars[i], params);
		}
	}

	/**
	 * The integer part fills whole stars, and a nonzero fraction turns the next star half. For
	 * example, 3.5 gives three selected, one half and one normal, while 4.0 gives four selected
	 * and one normal. A rating above the star count selects every star.
	 */
	public void setRating(float ratingNum) {
		int score = (int) ratingNum;
		for (int i = 0; i < stars.length; i++) {
			if (i < score) {
				stars[i].setImageDrawable(resourceLoader.getDrawable("recommend_star_select", false));
			} else if (i <= score && score != ratingNum) {
				stars[i].setImageDrawable(resourceLoader.getDrawable("recommend_star_half", false));
			} else {
				stars[i].setImageDrawable(resourceLoader.getDrawable("recommend_star_normal", false));
			}
		}
	}

}
