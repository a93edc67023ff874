/*
 * Runs the wine store and take flows from A02's room status screen. Each flow is a clerk password,
 * then the scanner activity fed a code, then either the store screen or an alert with the
 * service's answer. Codes are parts joined by |, with the venue code KTV001 first. Setup grants
 * the camera before signing in; one test denies it to check the permission request, and another
 * cancels the scan.
 */
package app.pelvivex.lssongsyfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zxing.android.CaptureActivity;

/**
 * J10 scan to store wine, J11 scan to take wine.
 */
public class WineTest extends AppTestBase {

	private RoomStatusActivity room;

	@Before
	public void grantCamera() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Signing in after the grant means each test starts on A02's status screen with the camera
		// allowed.
		room = signIn("PC-A02");
	}

	private void scanAfterPassword(String button, String title, String code) throws Exception {
		// The clerk password 1234 is accepted first; then the scanner's title is checked, the code
		// is scanned, and the scanner's result is handed back to the room screen, which acts on
		// the code.
		RoomStatusTest.password(room, button, RoomStatusTest.passwordTitle(button), "1234");
		CaptureActivity capture = open(room, CaptureActivity.class);
		assertEquals(title, text(capture, R.id.txtTitle));
		scan(capture, code);
		returnResult(room, capture);
	}

	@Test
	public void storesTheChosenWinesOfTheScannedGuest() throws Exception {
		// A store code has three parts: venue, guest id and nickname. This guest id is new to the
		// service, so the title keeps the scanned nickname; knownGuestKeepsTheServiceName shows
		// the other case.
		scanAfterPassword("扫码存酒", "扫码存酒", "KTV001|oWX002|小李");
		StoreWineActivity store = open(room, StoreWineActivity.class);
		assertEquals("存酒  小李  房台:A02", text(store, R.id.txtTitle));
		// The rows fill in only after the wine list arrives, hence the wait; confirming with
		// nothing chosen is refused by a toast and the screen stays open.
		waitUntil(() -> rows(store).equals("芝华士\n轩尼诗\n百威\n"));
		click(store, R.id.btnOk);
		assertEquals("请选择要存的酒水!", ShadowToast.getTextOfLatestToast());
		assertFalse(store.isFinishing());

		ViewGroup rows = (ViewGroup) store.findViewById(R.id.layoutRows);
		((TextView) rows.getChildAt(1).findViewById(R.id.txtCount)).setText("2");
		((CheckBox) rows.getChildAt(1).findViewById(R.id.cbOpen)).setChecked(true);
		click(store, R.id.btnOk);
		// The service numbers this order SW0002, and that number is what the take codes below
		// carry.
		assertEquals("存酒成功，存酒单号:SW0002", alertMessage());
		assertTrue(store.isFinishing());

		// the wine stored here is taken with its code
		scanAfterPassword("扫码取酒", "扫码取酒", "KTV001|SW0002");
		// The first take request is accepted and waits for the bar; scanning the same code again
		// is refused because the order is already marked as asked.
		assertEquals("<房台:A02>请求取酒成功，等待吧台确认!", alertMessage());
		scanAfterPassword("扫码取酒", "扫码取酒", "KTV001|SW0002");
		assertEquals("存酒单SW0002已申请取酒", alertMessage());
	}

	@Test
	public void knownGuestKeepsTheServiceName() throws Exception {
		scanAfterPassword("扫码存酒", "扫码存酒", "KTV001|oWX001|微信名");
		StoreWineActivity store = open(room, StoreWineActivity.class);
		assertEquals("存酒  张先生  房台:A02", text(store, R.id.txtTitle));
	}

	@Test
	public void codesAreCheckedBeforeAnyRequest() throws Exception {
		// Each bad code stops at an alert: too few parts for a store code (two) and for a take
		// code (one), another venue's code, and an order number the service doesn't know.
		scanAfterPassword("扫码存酒", "扫码存酒", "KTV001|oWX001");
		assertEquals("请扫描存酒二维码!", alertMessage());
		scanAfterPassword("扫码取酒", "扫码取酒", "KTV001");
		assertEquals("请扫描取酒二维码!", alertMessage());
		scanAfterPassword("扫码存酒", "扫码存酒", "KTV999|oWX001|小李");
		assertEquals("不是本场所二维码!", alertMessage());
		scanAfterPassword("扫码取酒", "扫码取酒", "KTV001|SW9999");
		assertEquals("存酒单SW9999不存在", alertMessage());
	}

	@Test
	public void cameraPermissionIsAskedWhenMissing() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		RoomStatusTest.password(room, "扫码存酒", RoomStatusTest.passwordTitle("扫码存酒"), "1234");
		// The request follows the password result, so the test waits for it; the first requested
		// permission must be the camera.
		waitUntil(() -> shadowOf(room).getLastRequestedPermission() != null);
		assertEquals(Manifest.permission.CAMERA, shadowOf(room).getLastRequestedPermission().requestedPermissions[0]);
		// the permission request is all that starts: no scanner yet
		for (Intent next; (next = shadowOf(room).getNextStartedActivity()) != null; ) {
			assertEquals(null, next.getComponent());
		}
	}

	@Test
	public void cancelledScanReturnsNothing() {
		RoomStatusTest.password(room, "扫码取酒", RoomStatusTest.passwordTitle("扫码取酒"), "1234");
		CaptureActivity capture = open(room, CaptureActivity.class);
		click(capture, R.id.btnCancel);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
	}
}
