/*
 * Stub is the base a service implements: onTransact turns each incoming transaction code into a
 * call of the matching method and writes the result. Proxy, which asInterface hands to clients in
 * another process, writes the interface token, sends the code and reads the reply. Both sides
 * match a call only by its code and token, so they must agree on DESCRIPTOR and on the transaction
 * numbers.
 */
package com.alrovio.mobile.android.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The bound interface of MusicPlayerService, in the form aidl generates from:
 * interface AidlMusicService { String getCurrentState(); String getTitle(); String getDesc();
 * int getCurrentPosition(); int getMusicDuration(); }
 */
public interface AidlMusicService extends IInterface {

	public static abstract class Stub extends Binder implements AidlMusicService {
		/**
		 * Written first by Proxy and checked by enforceInterface on each call.
		 */
		private static final String DESCRIPTOR = "com.alrovio.mobile.android.media.AidlMusicService";
		/**
		 * Codes follow the method order from FIRST_CALL_TRANSACTION; onTransact and Proxy share
		 * these constants, so renumbering one side alone would run the wrong method.
		 */
		static final int TRANSACTION_getCurrentState = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_getTitle = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getDesc = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_getCurrentPosition = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_getMusicDuration = IBinder.FIRST_CALL_TRANSACTION + 4;

		public Stub() {
			// attachInterface lets queryLocalInterface find this object, so clients in the same
			// process get it directly from asInterface.
			this.attachInterface(this, DESCRIPTOR);
		}

		/** The local object in the same process, otherwise a proxy over the binder. */
		public static AidlMusicService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A local object skips parceling; otherwise every call crosses the binder through
			// Proxy.
			if (iin != null && iin instanceof AidlMusicService) {
				return (AidlMusicService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// The binder's request for the descriptor, answered without reading data.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getCurrentState:
				// Throws before the method runs when the token from Proxy.call does not match.
				data.enforceInterface(DESCRIPTOR);
				String state = this.getCurrentState();
				// writeNoException comes first because Proxy.call reads the exception header
				// before the value.
				reply.writeNoException();
				reply.writeString(state);
				return true;
			case TRANSACTION_getTitle:
				data.enforceInterface(DESCRIPTOR);
				String title = this.getTitle();
				reply.writeNoException();
				reply.writeString(title);
				return true;
			case TRANSACTION_getDesc:
				data.enforceInterface(DESCRIPTOR);
				String desc = this.getDesc();
				reply.writeNoException();
				reply.writeString(desc);
				return true;
			case TRANSACTION_getCurrentPosition:
				data.enforceInterface(DESCRIPTOR);
				int position = this.getCurrentPosition();
				reply.writeNoException();
				reply.writeInt(position);
				return true;
			case TRANSACTION_getMusicDuration:
				data.enforceInterface(DESCRIPTOR);
				int duration = this.getMusicDuration();
				reply.writeNoException();
				reply.writeInt(duration);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements AidlMusicService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Shared by every Proxy method: the caller obtains and recycles reply, while data is
			 * recycled here even when transact throws. Flags 0 makes a call that waits for the
			 * reply, and readException rethrows an exception the service wrote into it.
			 */
			private Parcel call(int code, Parcel reply) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					data.recycle();
				}
				return reply;
			}

			@Override
			public String getCurrentState() throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					// readString runs before the finally recycles the reply.
					return call(TRANSACTION_getCurrentState, reply).readString();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public String getTitle() throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					return call(TRANSACTION_getTitle, reply).readString();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public String getDesc() throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					return call(TRANSACTION_getDesc, reply).readString();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public int getCurrentPosition() throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					// readInt matches the writeInt in onTransact; reading another type would
					// misread the reply.
					return call(TRANSACTION_getCurrentPosition, reply).readInt();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public int getMusicDuration() throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					return call(TRANSACTION_getMusicDuration, reply).readInt();
				} finally {
					reply.recycle();
				}
			}
		}
	}

	public String getCurrentState() throws RemoteException;

	public String getTitle() throws RemoteException;

	public String getDesc() throws RemoteException;

	public int getCurrentPosition() throws RemoteException;

	public int getMusicDuration() throws RemoteException;
}
