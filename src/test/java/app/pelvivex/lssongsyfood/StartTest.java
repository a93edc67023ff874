/*
 * Checks the app from launch up to the room status screen. It covers the bundled web page in
 * MainActivity's WebView with the activity as its android bridge, a successful sign-in to the
 * bound room, and sign-in failures that open the settings with a toast. It also covers the order
 * of the settings screen's checks before its values are saved into SystemInfo, and the toasts
 * shown when the service connection drops or fails. Failures are set up by changing the machine
 * name or stopping the server before loginSuccess is called directly.
 */
package app.pelvivex.lssongsyfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.pelvivex.utils.SystemInfo;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J1 start and web app, J2 sign-in, J3 settings, J17 connection notices.
 */
public class StartTest extends AppTestBase {

	@Test
	public void startsAndShowsTheBundledWebApp() throws Exception {
		MainActivity main = startApp();
		assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
		WebView webView = (WebView) ((LinearLayout) main.findViewById(R.id.layoutAgentWeb)).getChildAt(0);
		// The page is loaded from the APK's assets; the last assert checks that the file is really
		// packaged and not empty.
		assertEquals("file:///android_asset/dist/index.html", shadowOf(webView).getLastLoadedUrl());
		assertSame(main, shadowOf(webView).getJavascriptInterface("android"));
		assertTrue(main.getAssets().open("dist/index.html").available() > 0);
	}

	@Test
	public void signsInToTheBoundRoom() {
		RoomStatusActivity room = signIn("PC-A02");
		assertEquals("A02(已开房)", text(room, R.id.txtRoomBtnRoomName));
		assertTrue(MainActivity.hasConnectedSrv);
	}

	private static void signInFails(String toast) {
		// each from a new start of the app
		MainActivity.hasConnectedSrv = false;
		MainActivity main = startApp();
		// loginSuccess is the call the page makes through the android bridge after its own
		// sign-in; calling it directly runs the binding, which fails here and starts
		// BoundActivity.
		main.loginSuccess();
		nextStarted(main, BoundActivity.class);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInFailuresOpenTheSettings() {
		SystemInfo.setPcName("PC-X");
		// There are three failures in turn: a name with no bound room, an empty name, and no
		// service at all. The last stops the server, so it has to come last.
		signInFails("房间绑定失败:计算机名PC-X未绑定房台");
		SystemInfo.setPcName("");
		signInFails("房台计算机名不允许为空!");
		server.stop();
		signInFails("酒水服务连接失败!");
	}

	private static BoundActivity settings() {
		return launch(BoundActivity.class, new Intent(RuntimeEnvironment.getApplication(), BoundActivity.class));
	}

	private static void refused(BoundActivity bound, int field, String value, String toast) {
		// One field is set to a bad value, then the test expects the toast and an open screen and
		// restores the field, so the next check fails only on its own field.
		String saved = text(bound, field);
		setText(bound, field, value);
		click(bound, R.id.btnLogin);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(bound.isFinishing());
		setText(bound, field, saved);
	}

	@Test
	public void settingsAreCheckedInOrderThenSaved() {
		BoundActivity bound = settings();
		assertEquals("当前版本 V1.0.0", text(bound, R.id.txt_verName));
		assertEquals("127.0.0.1", text(bound, R.id.txtSrvIP));
		assertEquals("PC-A02", text(bound, R.id.txtPcName));
		refused(bound, R.id.txtSrvIP, "192.168.1.256", "服务器ip地址输入不合法!");
		refused(bound, R.id.txtSrvPort, "88a", "酒水服务端口必须为数字!");
		refused(bound, R.id.txtIisPort, "", "IIS端口必须为数字!");
		refused(bound, R.id.txtPcName, "  ", "房台计算机名不允许为空!");
		// A refused save changes nothing in SystemInfo.
		assertEquals("PC-A02", SystemInfo.getPCName());

		setText(bound, R.id.txtSrvIP, "10.0.0.8");
		setText(bound, R.id.txtPcName, "PC-A05");
		((CheckBox) bound.findViewById(R.id.cbConfirmInputFoodNeedChoicePayWay)).setChecked(true);
		click(bound, R.id.btnLogin);
		assertTrue(bound.isFinishing());
		assertEquals("10.0.0.8", SystemInfo.getServerIp());
		assertEquals("PC-A05", SystemInfo.getPCName());
		assertTrue(SystemInfo.getConfirmInputFoodNeedChoicePayWay());
	}

	@Test
	public void theResumedScreenHearsTheConnection() {
		signIn("PC-A02");
		// Closing the connections alone gives the disconnect toast; only after the server stops
		// does the next refresh fail to connect.
		server.closeConnections();
		waitUntil(() -> "酒水服务连接断开!".equals(ShadowToast.getTextOfLatestToast()));
		server.stop();
		// the 10 s refresh finds no service
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitUntil(() -> "酒水服务连接失败!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
