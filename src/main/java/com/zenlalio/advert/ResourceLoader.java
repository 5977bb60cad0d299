/*
 * Process-wide front for asset-based UI resources. It turns short names into asset paths and hands
 * loading to the shared AssetResources, and it maps text keys to localised strings through
 * LocalizedText. The instance is created lazily from the first Context passed in.
 */
package com.zenlalio.advert;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceLoader
{
  private Context context;
  private static volatile ResourceLoader instance;
  private AssetResources assetResources;

  private ResourceLoader(Context context)
  {
    this.context = context;
    this.assetResources = AssetResources.getInstance(this.context);
    this.context.getResources();
    String packageName = this.context.getApplicationInfo().packageName;
    LayoutInflater.from(this.context);
  }

  public static ResourceLoader getInstance(Context context) {
    if (instance == null) {
      synchronized (ResourceLoader.class) {
        if (instance == null) {
          instance = new ResourceLoader(context);
        }
      }
    }
    return instance;
  }

  /**
   * The lookup ignores case, and an unknown name gives an empty string rather than null.
   */
  public static String getString(String name) {
    String localizedText = "";
    LocalizedText text = LocalizedText.valueOfIgnoreCase(name);
    if (text != null) {
      localizedText = text.getLocalizedText();
    }
    return localizedText;
  }

  public final Drawable getDrawable(String name, boolean isNinePatch) {
    // Assets are treated as drawn for density 480 and scaled from there to the device's density.
    return getDrawableWithDensity(name, isNinePatch, 480);
  }

  public final Drawable getDrawableWithDensity(String name, boolean isNinePatch, int density) {
    Drawable drawable = null;
    String suffix = ".png";
    if (isNinePatch) {
      // For example, "button_divider" with isNinePatch true becomes
      // "drawable/button_divider.9.png".
      suffix = ".9" + suffix;
    }
    String assetPath = "drawable/" + name + suffix;
    drawable = this.assetResources.getDrawable(assetPath, density);
    return drawable;
  }

  public final View getLayout(String name) {
    // Resolves to layout/<name>.xml under assets via AssetResources, so a failure returns null
    // here as well.
    return this.assetResources.getLayout("layout/" + name + ".xml", null);
  }
}
