package com.zalrelor.uac.android.common.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface of the optional system SSO service (bound through com.zalrelor.uac.ACCESS_SSO): its
 * version, and invoke(method, params, listener). This side only calls it, through the proxy.
 */
public interface SSOInvoker extends IInterface {

	int version() throws RemoteException;

	void invoke(String method, Bundle params, OnInvokeListener listener) throws RemoteException;

	public static abstract class Stub {
		static final String DESCRIPTOR = "com.zalrelor.uac.android.common.aidl.SSOInvoker";

		public static SSOInvoker asInterface(IBinder obj) {
			if (obj == null) return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof SSOInvoker) return (SSOInvoker) local;
			return new Proxy(obj);
		}

		private static class Proxy implements SSOInvoker {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public int version() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void invoke(String method, Bundle params, OnInvokeListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(method);
					if (params != null) {
						data.writeInt(1);
						params.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
