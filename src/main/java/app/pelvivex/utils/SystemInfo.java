package app.pelvivex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import java.util.UUID;

/**
 * Settings kept in SharedPreferences: the wine service address, the IIS port, the room's PC name,
 * the pay-way option and this device's id.
 */
public class SystemInfo {

	private static SharedPreferences sp;

	/**
	 * Called once from MApplication. Makes the device id on the first start and reads the Wi-Fi MAC.
	 */
	public static void create(Context context) {
		sp = context.getSharedPreferences("SystemInfo", Context.MODE_PRIVATE);
		if (sp.getString("uuid", "").equals("")) {
			sp.edit().putString("uuid", UUID.randomUUID().toString()).apply();
		}
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			PubVariable.deviceMac = wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getServerIp() {
		return sp.getString("serverIp", "127.0.0.1");
	}

	public static void setServerIp(String serverIp) {
		sp.edit().putString("serverIp", serverIp).apply();
	}

	public static String getServerPort() {
		return sp.getString("serverPort", "8899");
	}

	public static void setServerPort(String serverPort) {
		sp.edit().putString("serverPort", serverPort).apply();
	}

	public static String getIisPort() {
		return sp.getString("iisPort", "80");
	}

	public static void setIisPort(String iisPort) {
		sp.edit().putString("iisPort", iisPort).apply();
	}

	public static String getPCName() {
		return sp.getString("pcName", "");
	}

	public static void setPcName(String pcName) {
		sp.edit().putString("pcName", pcName).apply();
	}

	public static boolean getConfirmInputFoodNeedChoicePayWay() {
		return sp.getBoolean("confirmInputFoodNeedChoicePayWay", false);
	}

	public static void setConfirmInputFoodNeedChoicePayWay(boolean need) {
		sp.edit().putBoolean("confirmInputFoodNeedChoicePayWay", need).apply();
	}

	public static String getUuid() {
		return sp.getString("uuid", "");
	}
}
