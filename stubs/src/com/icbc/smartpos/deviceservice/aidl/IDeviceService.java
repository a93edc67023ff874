package com.icbc.smartpos.deviceservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the POS vendor's device service interface (device SDK not served), shaped like
 * AIDL: a service returns a Stub, and asInterface finds it in the binder it hands out.
 */
public interface IDeviceService extends IInterface {

	IPrinter getPrinter() throws RemoteException;

	abstract class Stub extends Binder implements IDeviceService {
		private static final String DESCRIPTOR = "com.icbc.smartpos.deviceservice.aidl.IDeviceService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IDeviceService asInterface(IBinder obj) {
			return obj == null ? null : (IDeviceService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
