package com.zalrelor.uac.android.common.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that the system SSO service answers an invoke through (AIDL interface).
 */
public interface OnInvokeListener extends IInterface {

	void onCancel() throws RemoteException;

	void onError(int code, String detail) throws RemoteException;

	void onResult(Bundle output) throws RemoteException;

	public static abstract class Stub extends Binder implements OnInvokeListener {
		static final String DESCRIPTOR = "com.zalrelor.uac.android.common.aidl.OnInvokeListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case IBinder.FIRST_CALL_TRANSACTION:
				data.enforceInterface(DESCRIPTOR);
				onCancel();
				reply.writeNoException();
				return true;
			case IBinder.FIRST_CALL_TRANSACTION + 1:
				data.enforceInterface(DESCRIPTOR);
				onError(data.readInt(), data.readString());
				reply.writeNoException();
				return true;
			case IBinder.FIRST_CALL_TRANSACTION + 2:
				data.enforceInterface(DESCRIPTOR);
				onResult(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
	}
}
