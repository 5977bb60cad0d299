package com.zalrelor.uac.android.common.callback;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.zalrelor.uac.android.common.util.LOG;

/**
 * Carries an IActivityResponse in an Intent extra ("activityResponse"), so a screen can answer the
 * client that started it. A failed call is logged.
 */
public class ActivityResponse implements Parcelable {
	private static final String TAG = "ActivityResponse";

	private final IActivityResponse response;

	public ActivityResponse(IActivityResponse response) {
		this.response = response;
	}

	ActivityResponse(Parcel in) {
		this.response = IActivityResponse.Stub.asInterface(in.readStrongBinder());
	}

	public void onCancel() {
		try {
			response.onCancel();
		} catch (RemoteException e) {
			LOG.e(TAG, "on cancel failed(RemoteException)", e);
		}
	}

	public void onError(int errcode, String errmsg) {
		try {
			response.onError(errcode, errmsg);
		} catch (RemoteException e) {
			LOG.e(TAG, "[errcode:" + errcode + "] on error failed(RemoteException)", e);
		}
	}

	public void onResult(Bundle reply) {
		try {
			response.onResult(reply);
		} catch (RemoteException e) {
			LOG.e(TAG, "on result failed(RemoteException)", e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStrongBinder(response.asBinder());
	}

	public static final Parcelable.Creator<ActivityResponse> CREATOR = new Parcelable.Creator<ActivityResponse>() {
		@Override
		public ActivityResponse createFromParcel(Parcel in) {
			return new ActivityResponse(in);
		}

		@Override
		public ActivityResponse[] newArray(int size) {
			return new ActivityResponse[size];
		}
	};
}
