/*
 * Mutable static settings for advert storage; advertApkDirectory is built once when the class
 * loads, so changing sdcardRoot later does not update it.
 */
package com.zenlalio.advert;

public final class StoragePaths
{
  public static boolean enabled = true;
  public static String sdcardRoot = "/mnt/sdcard";
  public static String advertDirectory = "/advert/apk/";

  public static String advertApkDirectory = sdcardRoot + advertDirectory;
  public static Boolean showAdverts = Boolean.valueOf(true);
}
