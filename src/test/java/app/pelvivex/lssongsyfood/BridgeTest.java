/*
 * Drives MainActivity's web bridge methods directly and checks what they return or which
 * JavaScript they send to the page's WebView. lastJs idles the looper and then reads the last
 * evaluated script from the first child of the web layout. The tests cover the device info and
 * back step, the camera permission and the scan round trip, the visible and pause events by page
 * path, the logo going home, and binding two POS services through Robolectric's bind stubs.
 */
package app.pelvivex.lssongsyfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.pelvivex.utils.PubVariable;

import com.icbc.smartpos.deviceservice.aidl.IDeviceService;
import com.icbc.smartpos.deviceservice.aidl.IPrinter;
import com.icbc.smartpos.transservice.aidl.ITransService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import zxing.android.CaptureActivity;

/**
 * J16 web bridge, J6 back to the web home, J18 POS device services.
 */
public class BridgeTest extends AppTestBase {

	private static String lastJs(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		// The WebView is taken to be the first child of layoutAgentWeb.
		return shadowOf((WebView) ((LinearLayout) main.findViewById(R.id.layoutAgentWeb)).getChildAt(0)).getLastEvaluatedJavascript();
	}

	@Test
	public void pageReadsTheDeviceAndOpensTheRoomStatus() {
		MainActivity main = startApp();
		assertEquals("1", main.getIsMobileDevice());
		assertEquals("1.0.0", main.getVer());
		assertNotNull(PubVariable.deviceMac);
		assertEquals(PubVariable.deviceMac, main.getMac());
		// back() must start the room status screen; nextStarted fails the test if a different
		// screen starts.
		main.back();
		nextStarted(main, RoomStatusActivity.class);

		main.exitApp();
		// ExitApp ends the process with System.exit: keep it out of the test JVM
		assertTrue(main.mHandler.hasMessages(MainActivity.ExitApp));
		// Removing the message keeps the exit from running when the looper idles later.
		main.mHandler.removeMessages(MainActivity.ExitApp);
	}

	@Test
	public void scanResultReachesThePage() throws Exception {
		MainActivity main = startApp();
		main.scanQrCode("home");
		// Without the camera permission, scanQrCode asks for it with request code 1 and does not
		// start the scanner.
		assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
		main.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("你拒绝了权限申请，可能无法打开相机扫码！", ShadowToast.getTextOfLatestToast());

		// With the permission granted, the second scanQrCode starts the scanner straight away.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		main.scanQrCode("home");
		CaptureActivity capture = open(main, CaptureActivity.class);
		assertEquals("扫码", text(capture, R.id.txtTitle));
		scan(capture, "桌号8");
		returnResult(main, capture);
		// The page gets method, scanResult and scanType packed as JSON inside a single
		// androidCallJs call.
		assertEquals("androidCallJs('scanQrCode','{\"method\":\"scanQrCode\",\"scanResult\":\"桌号8\",\"scanType\":\"home\"}')", lastJs(main));
	}

	@Test
	public void pageHearsVisibleAtItsRootAndPause() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// At the root path the page is told about pause and, after resume, about visible.
		main.onWebPageChange("/");
		controller.pause();
		assertEquals("androidCallJs('pause','')", lastJs(main));
		controller.resume();
		// visible is expected within 500 ms of resume, so the clock is run forward that far.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("androidCallJs('visible','')", lastJs(main));

		main.onWebPageChange("/home");
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Away from the root, the last script after pause and resume is still pause, so visible is
		// not sent there.
		assertEquals("androidCallJs('pause','')", lastJs(main));
	}

	@Test
	public void logoTakesThePageHomeAndClosesTheScreensAbove() {
		RoomStatusActivity room = signIn("PC-A02");
		click(room, R.id.imgLogo);
		assertEquals("androidCallJs('web','{\"method\":\"web\",\"page\":\"/home\",\"params\":\"{}\"}')", lastJs(MainActivity.INSTANCE));
		// Going home finishes the room screen but keeps MainActivity, which holds the page.
		assertTrue(room.isFinishing());
		assertFalse(MainActivity.INSTANCE.isFinishing());
	}

	@Test
	public void bindsThePosServices() {
		final IPrinter printer = new IPrinter() {
			@Override
			public android.os.IBinder asBinder() {
				return null;
			}
		};
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Each bind stub answers only an intent with this exact action and package.
		app.setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.icbc.smartpos.transservice.TransService").setPackage("com.icbc.smartpos.bankpay"),
				new ComponentName("com.icbc.smartpos.bankpay", "TransService"), new ITransService.Stub() {
				});
		app.setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.icbc.smartpos.device_service").setPackage("com.icbc.smartpos.deviceservice"),
				new ComponentName("com.icbc.smartpos.deviceservice", "DeviceService"), new IDeviceService.Stub() {
					@Override
					public IPrinter getPrinter() {
						return printer;
					}
				});
		MainActivity main = startApp();
		main.bindDeviceService();
		shadowOf(Looper.getMainLooper()).idle();
		// The binder callbacks arrive during the idle above and fill BaseActivity's static service
		// fields.
		assertNotNull(BaseActivity.itransService);
		assertNotNull(BaseActivity.ideviceService);
		assertSame(printer, BaseActivity.iPrinter);
		main.unbindDeviceService();
		// Two connections were bound, one for each service, and both are unbound.
		assertEquals(2, app.getUnboundServiceConnections().size());
	}
}
