package app.pelvivex.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Small checks and the alert dialog used by every screen.
 */
public class Tools {

	private static long lastClickTime = 0;

	public static boolean isIP(String ip) {
		return ip.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
	}

	public static boolean isNumeric(String str) {
		return str.matches("\\d+");
	}

	/**
	 * True when called again within half a second of the last accepted click.
	 */
	public static boolean isFastClick() {
		long now = SystemClock.uptimeMillis();
		if (lastClickTime != 0 && now - lastClickTime < 500) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isHasPackage(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Shows the message with an OK button. Callers may be on a network thread, so it is posted to
	 * the UI thread.
	 */
	public static void alert(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
			}
		});
	}
}
