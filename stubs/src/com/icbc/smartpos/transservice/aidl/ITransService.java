package com.icbc.smartpos.transservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the POS vendor's transaction service interface (device SDK not served), shaped like
 * AIDL: a service returns a Stub, and asInterface finds it in the binder it hands out.
 */
public interface ITransService extends IInterface {

	abstract class Stub extends Binder implements ITransService {
		private static final String DESCRIPTOR = "com.icbc.smartpos.transservice.aidl.ITransService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ITransService asInterface(IBinder obj) {
			return obj == null ? null : (ITransService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
