/*
 * Configures an image loader once, at construction, with an MD5-named disc cache of at most 100 MB
 * and HttpImageDownloader for fetches. It then offers load methods that each pair a URI with one
 * of several option sets. The option builders differ in placeholder resource, fade-in display and
 * scale type, and rgb565Options also sets an RGB_565 bitmap config; each call builds a fresh
 * DisplayImageOptions. Every load method delegates to overloads inherited from ImageLoader.
 */
package com.zenlalio.android.coolyou.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra15.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra15.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra15.universalimageloader.core.DisplayImageOptions;
import com.nostra15.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra15.universalimageloader.core.ImageLoader;
import com.nostra15.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.ImageScaleType;
import com.nostra15.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra15.universalimageloader.core.imageaware.ImageAware;
import com.nostra15.universalimageloader.utils.StorageUtils;
import com.zenlalio.android.coolyou.R;

import java.io.File;

public class AppImageLoader extends ImageLoader{
	private final int memoryCacheCount = 1000;
	/**
	 * 100 * 1024 * 1024 = 104,857,600 bytes, the size limit given to TotalSizeLimitedDiscCache.
	 */
	private final int diskCacheSize = 100 * 1024 * 1024;
	/**
	 * Shared by every FadeInBitmapDisplayer built below.
	 */
	private final int fadeDuration = 500;
	private Context context;
	private ImageLoaderConfiguration config;

	public AppImageLoader(Context context) {
		super();
		this.context = context;
		// Runs before any load method can be called, so config is set for the whole life of the
		// object.
		setUpLoader();
	}

	private void setUpLoader() {
		File cacheDir = StorageUtils.a(context, "coolyou/cache/images");
		TotalSizeLimitedDiscCache discCache = new TotalSizeLimitedDiscCache(cacheDir,
				new Md5FileNameGenerator(), this.diskCacheSize);
		// The chain installs the disc cache and an HttpImageDownloader, so every network fetch
		// made through this loader goes through HttpImageDownloader and its own HttpClient.
		config = new ImageLoaderConfiguration.Builder(context)
		.a(discCache)
		.a()
		.a(new HttpImageDownloader(context))
		.a(3)
		.b(10 * 1024 * 1024)
		.a(new BaseImageDecoder(false)).b();
		
		a(config);

	}
	/**
	 * Uses exactNoFadeOptions: EXACTLY scaling, with no placeholder and no fade.
	 */
	public Bitmap loadBitmap(String uri){
		return a(uri, this.exactNoFadeOptions());
	}
	public Bitmap loadBitmapWithListener(String uri,ImageLoadingListener listener){
		// Uses rgb565Options, which sets Bitmap.Config.RGB_565 and has no placeholder or fade.
		return a(uri,this.rgb565Options(),listener);
	}
	public Bitmap loadBitmapWithResId(String uri,ImageAware imageAware,int loadingImage){
		return a(uri, imageAware,buildOptionsForResId(loadingImage));
	}
	public Bitmap loadBitmapWithDrawable(String uri, ImageAware imageAware,Drawable loadingImage,ImageLoadingListener listener){
		return a(uri, imageAware,buildOptionsForDrawable(loadingImage),listener);
	}
	
	public Bitmap loadBitmapInto(String uri, ImageAware imageAware,ImageLoadingListener listener){
		return a(uri, imageAware,defaultSampledOptions(),listener);
	}
	
	/**
	 * For example, buildOptionsForResId(-1) uses R.drawable.icon_default, while any other value,
	 * even 0, goes to the builder unchanged.
	 */
	public DisplayImageOptions buildOptionsForResId(int loadingImage) {
		// -1 selects the default icon
		if(loadingImage==-1){
			loadingImage = R.drawable.icon_default;
		}
	 return new DisplayImageOptions.Builder()
		.a(true)
		.b(true)
		.c(true)
		.a(loadingImage)
		.b(loadingImage)
		.a(new FadeInBitmapDisplayer(fadeDuration,true,true,false))
		.a(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.a();
	}

	/**
	 * Unlike the resource variant, no FadeInBitmapDisplayer is installed and scaling is EXACTLY.
	 */
	public DisplayImageOptions buildOptionsForDrawable(Drawable loadingImage) {
		 return new DisplayImageOptions.Builder()
			.a(true)
			.b(true)
			.a(loadingImage)
			.c(true)
			.a(ImageScaleType.EXACTLY)
			.a();
	}

	public void showImage(String uri, ImageView imageView) {
		a(uri, imageView,rgb565Options());
	}
	
	public Bitmap loadStretchedImage(String uri, ImageAware imageAware){
		return a(uri,imageAware,stretchedOptions());
	}
	
	public Bitmap loadExactImageWithListener(String uri, ImageAware imageAware,ImageLoadingListener listener){
		return a(uri,imageAware,exactOptions(),listener);
	}

	public Bitmap loadImageNoDefault(String uri,ImageAware aware)
	{
		// Despite its name it passes -1, so buildOptionsForResId substitutes
		// R.drawable.icon_default.
		return loadBitmapWithResId(uri, aware, -1);
	}
	public Bitmap loadSampledImageWithListener(String uri, ImageAware imageAware,ImageLoadingListener listener){
		return a(uri,imageAware,sampledOptions(),listener);
	}

	public DisplayImageOptions rgb565Options() {
		return new DisplayImageOptions.Builder()
		.a(true)
		.b(true)
		.c(true)
		.a(Bitmap.Config.RGB_565)
		.a();
	}
	public Bitmap loadImageWithPlaceholder(String uri, ImageAware imageAware){
		return a(uri,imageAware,placeholderOptions());
	}
	
	/**
	 * Same shape as placeholderOptions, but with list_default as the resource and
	 * EXACTLY_STRETCHED scaling.
	 */
	public DisplayImageOptions stretchedOptions() {
		return new DisplayImageOptions.Builder()
		.a(true)
		.b(true)
		.c(true)
		.a(R.drawable.list_default)
		.b(R.drawable.list_default)
		.a(new FadeInBitmapDisplayer(fadeDuration,true,true,false))
		.a(ImageScaleType.EXACTLY_STRETCHED)
		.a();
	}
	
	public DisplayImageOptions placeholderOptions() {
		return new DisplayImageOptions.Builder()
		.a(true)
		.b(true)
		.c(true)
		.a(R.drawable.image_placeholder)
		.b(R.drawable.image_placeholder)
		.a(new FadeInBitmapDisplayer(fadeDuration,true,true,false))
		.a(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.a();
	}

	public DisplayImageOptions sampledOptions() {
		return new DisplayImageOptions.Builder()
		.a(true)
		.b(true)
		.c(true)
		.a(new FadeInBitmapDisplayer(fadeDuration,true,true,false))
		.a(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.a();
	}
	/**
	 * Builds the same chain as sampledOptions; loadBitmapInto uses this one and
	 * loadSampledImageWithListener uses the other.
	 */
	public DisplayImageOptions defaultSampledOptions() {
		return new DisplayImageOptions.Builder()
		.a(true)
		.b(true)
		.c(true)
		.a(new FadeInBitmapDisplayer(fadeDuration,true,true,false))
		.a(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.a();
	}
	public DisplayImageOptions exactOptions() {
		return new DisplayImageOptions.Builder()
		.a(true)
		.b(true)
		.c(true)
		.a(new FadeInBitmapDisplayer(fadeDuration,true,true,false))
		.a(ImageScaleType.EXACTLY)
		.a();
	}
	/**
	 * exactOptions without the fade displayer.
	 */
	public DisplayImageOptions exactNoFadeOptions() {
		return new DisplayImageOptions.Builder()
		.a(true)
		.b(true)
		.c(true)
		.a(ImageScaleType.EXACTLY)
		.a();
	}
}
