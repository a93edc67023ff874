package com.icbc.smartpos.deviceservice.aidl;

import android.os.IInterface;

/**
 * Stand-in for the POS vendor's printer interface (device SDK not served); the app only keeps it.
 */
public interface IPrinter extends IInterface {
}
