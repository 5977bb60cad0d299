package com.zenlalio.android.coolyou;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app under the host set up as the phone the app was made for, before the app starts (named in
 * robolectric.properties, so for the start and every test): the manifest's permissions granted, as
 * at install; the external storage mounted; the mobile network with its APN name.
 */
public class TestBugreportClientApp extends BugreportClientApp {

	@Override
	public void onCreate() {
		try {
			shadowOf(this).grantPermissions(getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo()).setExtraInfo("cmnet");
		super.onCreate();
	}
}
