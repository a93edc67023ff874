/*
 * Base for Robolectric tests that run the app against a WineServer started with ports 0, 0, whose
 * actual ports are then written into the app's settings. Before each test it resets static app
 * state that survives between tests, and after each test it stops the server. The helpers wait by
 * idling the main looper in a loop until a condition holds, so work posted from other threads gets
 * run. Every click first advances the clock by a second, which keeps Tools.isFastClick from
 * rejecting it. signIn chains these helpers from the app's start to the room status screen.
 */
package app.pelvivex.lssongsyfood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.pelvivex.entity.RoomState;
import app.pelvivex.srv.DataCenter;
import app.pelvivex.utils.PubVariable;
import app.pelvivex.utils.SystemInfo;
import app.pelvivex.utils.Tools;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import wineservice.WineServer;

import zxing.android.CaptureActivity;

/**
 * Starts the wine service stand-in on free ports and points the app's settings at it; helpers
 * drive the app as it joins its screens, waiting for replies from the network thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected WineServer server;

	@Before
	public void startServer() throws Exception {
		server = new WineServer();
		// The ports are read back below with getPort and getIisPort, so the settings use whatever
		// ports the server ended up on.
		server.start(0, 0);
		// The app's static state outlives a test in Robolectric's sandbox.
		DataCenter.getInstance().destroyConnect();
		AtyContainer.getInstance().finishAllActivity();
		MainActivity.hasConnectedSrv = false;
		PubVariable.selectedFoodList.clear();
		PubVariable.IsFoodBrowseMode = false;
		PubVariable.mRoom = new RoomState();
		// lastClickTime is private; resetting it to 0 makes the first click of a test pass
		// isFastClick whatever the clock reads.
		Field lastClick = Tools.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, 0);
		SystemInfo.setServerIp("127.0.0.1");
		SystemInfo.setServerPort(String.valueOf(server.getPort()));
		SystemInfo.setIisPort(String.valueOf(server.getIisPort()));
		// Tests that need a different room call signIn, which overwrites this default PC name.
		SystemInfo.setPcName("PC-A02");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void waitUntil(BooleanSupplier condition) {
		// Uses the wall clock because idling the looper does not move it; the limit is ten
		// seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			// Runs queued main-looper work, such as a post from Tools.alert, before the condition
			// is checked again.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// Sleeping 5 ms gives other threads time to produce the state being waited for.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The next activity that from started, once it has been started.
	 */
	protected static Intent nextStarted(Activity from, Class<?> expected) {
		final Intent[] intent = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so successive calls see the
		// started screens in order.
		waitUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), intent[0].getComponent().getClassName());
		return intent[0];
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup() runs create, start, post-create, resume and visible, so the returned screen is
		// ready for clicks.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Opens the screen from started and hands its result back to from, as Android does.
	 */
	protected static <T extends Activity> T open(Activity from, Class<T> type) {
		return launch(type, nextStarted(from, type));
	}

	protected static void returnResult(Activity from, Activity child) {
		// A child's result is only final once it finishes, so this waits for that.
		waitUntil(child::isFinishing);
		// receiveResult delivers the child's result code and data to from's onActivityResult; the
		// idle then runs whatever that handler posts.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(Activity activity, int id) {
		// Moves the clock past isFastClick's 500 ms window, so back-to-back clicks all count.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void clickItem(GridView grid, int position) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// populateItems makes the grid create its child views, without which getChildAt would
		// return null.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The text of each row of a RowsActivity screen, a line each.
	 */
	protected static String rows(Activity activity) {
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.layoutRows);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// A row is either a bare TextView or a layout whose txtName view holds the text.
			text.append(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.txtName))).getText()).append('\n');
		}
		return text.toString();
	}

	protected static void setText(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	/**
	 * The message of the newest alert once it shows; it is then closed.
	 */
	protected static String alertMessage() {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// The dismissed dialog stays the latest one, so a later call waits until a new alert is
		// showing.
		dialog.dismiss();
		return message;
	}

	/**
	 * Shows the scanner's camera a preview frame (NV21) holding a QR code of text.
	 */
	protected static void scan(CaptureActivity capture, String text) throws Exception {
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// NV21 holds a full-size Y plane followed by half as many chroma bytes; for example,
		// 320x240 gives 76800 + 38400 = 115200 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma, so the frame is plain grey apart from the Y plane written next.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark modules become Y 0 and light ones Y 255 in the Y plane, the only part the
				// scanner reads.
				frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		// This fires the preview callback that onResume registered, which is
		// CaptureActivity.onPreviewFrame.
		shadowOf(camera).invokePreviewCallback(frame);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static MainActivity startApp() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * From the app's start to the room status screen of the room bound to pcName.
	 */
	protected static RoomStatusActivity signIn(String pcName) {
		SystemInfo.setPcName(pcName);
		MainActivity main = startApp();
		// Calls loginSuccess directly so that the test starts from a signed-in main screen.
		main.loginSuccess();
		RoomStatusActivity room = open(main, RoomStatusActivity.class);
		// A filled-in room name shows that the room reply has been applied to the screen.
		waitUntil(() -> text(room, R.id.txtRoomBtnRoomName).length() > 0);
		return room;
	}

}
