/*
 * Loads drawables and inflated layouts straight from files in the APK's assets, through one shared
 * instance created lazily from the first Context passed in. Later calls ignore their context
 * argument. Both loaders close their stream or parser in a finally block and return null when
 * loading fails, so callers must handle a null result.
 */
package com.zenlalio.advert;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;

class AssetResources
{
  private static AssetResources instance;
  /**
   * The tag takes ResourceLoader's simple name, so log lines from this class appear under that
   * tag.
   */
  private static final String tag = ResourceLoader.class.getSimpleName();
  private Context context;
  private AssetManager assets;
  private Resources resources;

  private AssetResources(Context context)
  {
    this.context = context;
    this.resources = this.context.getResources();
    this.assets = this.resources.getAssets();
  }

  /**
   * Double-checked locking: only the first caller's context is stored, and every later call gets
   * that same instance back.
   */
  public static AssetResources getInstance(Context context) {
    if (instance == null) {
      synchronized (AssetResources.class) {
        if (instance == null) {
          instance = new AssetResources(context);
        }
      }
    }
    return instance;
  }

  public final Drawable getDrawable(String assetPath, int density) {
    Drawable drawable = null;
    InputStream is = null;
    try {
      is = this.assets.open(assetPath);
      TypedValue value = new TypedValue();
      // The density on the TypedValue tells createFromResourceStream what density the bitmap was
      // drawn for, so it is scaled against the device's density; ResourceLoader passes 480.
      value.density = density;
      drawable = Drawable.createFromResourceStream(this.resources, value, is, null);
    }
    catch (Exception e) {
      Log.e(tag, "", e);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    } finally {
      if (is != null)
        try {
          is.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
    return drawable;
  }

  public final View getLayout(String path, ViewGroup parent) {
    View view = null;
    XmlResourceParser layoutParser = null;
    try {
      // openXmlResourceParser takes a path relative to the APK root, so the "assets/" prefix is
      // added here; e.g. "layout/item.xml" becomes "assets/layout/item.xml".
      layoutParser = this.assets.openXmlResourceParser("assets/" + path);
      // Inflating without a parent means the root's layout_ attributes are not turned into
      // LayoutParams.
      view = LayoutInflater.from(this.context).inflate(layoutParser, null);
    }
    catch (Exception e)
    {
      Log.e(tag, "", e);
    } finally {
      if (layoutParser != null)
        try {
          layoutParser.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
    return view;
  }
}
