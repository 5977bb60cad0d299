package com.zalrelor.uac.android.common.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which an SDK screen hands its outcome back to the client that started
 * it (AIDL interface: onCancel, onError, onResult).
 */
public interface IActivityResponse extends IInterface {

	void onCancel() throws RemoteException;

	void onError(int errcode, String errmsg) throws RemoteException;

	void onResult(Bundle reply) throws RemoteException;

	public static abstract class Stub extends Binder implements IActivityResponse {
		static final String DESCRIPTOR = "com.zalrelor.uac.android.common.callback.IActivityResponse";
		static final int TRANSACTION_onCancel = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IActivityResponse asInterface(IBinder obj) {
			if (obj == null) return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IActivityResponse) return (IActivityResponse) local;
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case TRANSACTION_onCancel:
				data.enforceInterface(DESCRIPTOR);
				onCancel();
				reply.writeNoException();
				return true;
			case TRANSACTION_onError:
				data.enforceInterface(DESCRIPTOR);
				onError(data.readInt(), data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_onResult:
				data.enforceInterface(DESCRIPTOR);
				onResult(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IActivityResponse {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			private void call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			private Parcel begin() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			@Override
			public void onCancel() throws RemoteException {
				call(TRANSACTION_onCancel, begin());
			}

			@Override
			public void onError(int errcode, String errmsg) throws RemoteException {
				Parcel data = begin();
				data.writeInt(errcode);
				data.writeString(errmsg);
				call(TRANSACTION_onError, data);
			}

			@Override
			public void onResult(Bundle reply) throws RemoteException {
				Parcel data = begin();
				if (reply != null) {
					data.writeInt(1);
					reply.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				call(TRANSACTION_onResult, data);
			}
		}
	}
}
