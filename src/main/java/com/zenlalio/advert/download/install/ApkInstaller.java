package com.zenlalio.advert.download.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Hands package removal to the system uninstaller. */
public final class ApkInstaller
{
	private final Context context;

	public ApkInstaller(Context context)
	{
		this.context = context;
	}

	public void deletePackage(String packageName)
	{
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
