/*
 * Drives the room status screen after the app's own sign-in and checks what it shows and does. It
 * covers the clock and venue name, which action buttons the grid offers for each room state and
 * check-in mode, the user popup, the room info screen, and the password-guarded lead, cancel-lead
 * and clear actions. The static helpers password and passwordTitle are also called from WineTest,
 * so their button names and dialog titles serve both classes. Before every sign-in after the first
 * in a test, MainActivity.hasConnectedSrv is set back to false.
 */
package app.pelvivex.lssongsyfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.pelvivex.dialog.PassActivity;
import app.pelvivex.http.entity.RoomBtn;
import app.pelvivex.utils.PubVariable;
import app.pelvivex.utils.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J4 room status, J5 user popup, J7 room info, J9 password actions.
 */
public class RoomStatusTest extends AppTestBase {

	/**
	 * Reads the names from the grid adapter's RoomBtn items in adapter order, so lists compare in
	 * the order the screen shows them; no item views are inflated.
	 */
	static List<String> buttons(RoomStatusActivity room) {
		GridView grid = (GridView) room.findViewById(R.id.gridViewRoomBtn);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((RoomBtn) grid.getAdapter().getItem(i)).name);
		}
		return names;
	}

	static void clickButton(RoomStatusActivity room, String name) {
		// The position is found by name; a name the grid doesn't offer gives indexOf -1, which is
		// passed to clickItem unchanged.
		clickItem((GridView) room.findViewById(R.id.gridViewRoomBtn), buttons(room).indexOf(name));
	}

	/**
	 * The button's password dialog, answered with password.
	 */
	static void password(RoomStatusActivity room, String button, String title, String password) {
		// The order matters: the dialog comes from the button click, is checked, filled and
		// confirmed, and only then is its result handed back to the room screen so that screen can
		// act on the password.
		clickButton(room, button);
		PassActivity pass = open(room, PassActivity.class);
		assertEquals(title, text(pass, R.id.txtTitle));
		setText(pass, R.id.txtInput, password);
		click(pass, R.id.btnOk);
		returnResult(room, pass);
	}

	static String passwordTitle(String button) {
		// Only 扫码存酒 gets the store title; every other button, 扫码取酒 included, gets the take title.
		return button.equals("扫码存酒") ? "请输入密码后扫描存酒二维码" : "请输入密码后扫码取酒二维码";
	}

	static void waitForState(RoomStatusActivity room, String shown) {
		// The room label carries the room number with its state in brackets, e.g. A02(可用房), so a
		// state change shows up as a change of this text.
		waitUntil(() -> text(room, R.id.txtRoomBtnRoomName).equals(shown));
	}

	@Test
	public void showsClockRoomAndButtonsRefreshedEvery10s() {
		RoomStatusActivity room = signIn("PC-A02");
		// The date row is yyyy-MM-dd and the time row begins with the weekday and a space; only
		// that prefix is compared, since the time itself moves while the test runs.
		assertEquals(Utils.dateToTime(new Date(), "yyyy-MM-dd"), text(room, R.id.txtClockDate));
		assertTrue(text(room, R.id.txtClockTime).startsWith(Utils.getWeekOfDate(new Date()) + " "));
		// In the default phone-sized configuration the venue name is hidden; padsShowTheVenueName
		// checks the wide case.
		assertEquals(View.GONE, room.findViewById(R.id.txtCSName).getVisibility());
		// A02 is an open room (已开房, as StartTest checks), so it offers ordering, the bill and
		// clearing, but no lead.
		assertEquals(Arrays.asList("点单", "房台信息", "查看账单", "申请清台", "扫码存酒", "扫码取酒"), buttons(room));
		View first = ((GridView) room.findViewById(R.id.gridViewRoomBtn)).getAdapter().getView(0, null, null);
		assertEquals("点单", ((TextView) first.findViewById(R.id.txtRoomBtn)).getText().toString());

		// The room is cleared through the server object, outside the app, so the screen can only
		// learn of it from its periodic refresh; idling the main looper for 10 s lets that refresh
		// run.
		server.handle("clearRoom", Arrays.asList("3", "1001", "1234", "A02"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitForState(room, "A02(可用房)");
		// Once available, the bill and clearing buttons are gone and 房台带位 is added at the end.
		assertEquals(Arrays.asList("点单", "房台信息", "扫码存酒", "扫码取酒", "房台带位"), buttons(room));
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-mdpi")
	public void padsShowTheVenueName() {
		RoomStatusActivity room = signIn("PC-A02");
		assertEquals("星光KTV", text(room, R.id.txtCSName));
		assertEquals(View.VISIBLE, room.findViewById(R.id.txtCSName).getVisibility());
		// The 1280x800 dp mdpi qualifiers give the wide layout: five grid columns and the venue
		// name from the service shown.
		assertEquals(5, ((GridView) room.findViewById(R.id.gridViewRoomBtn)).getNumColumns());
	}

	@Test
	public void buttonsFollowStateAndCheckInMode() {
		// Each row: a machine name bound to a room, the room label with its state, and the buttons
		// in order. In this table 点单 appears only for the available and reserved rooms, and 查看账单
		// only for the checkout and merged rooms.
		String[][] expected = {
				{"PC-A01", "A01(可用房)", "点单,房台信息,扫码存酒,扫码取酒,房台带位"},
				{"PC-A03", "A03(预定房)", "点单,房台信息,申请清台,扫码存酒,扫码取酒,房台带位"},
				{"PC-A04", "A04(结账房)", "房台信息,查看账单,申请清台,扫码存酒,扫码取酒"},
				{"PC-A05", "A05(清洁房)", "房台信息,申请清台,扫码存酒,扫码取酒"},
				{"PC-A06", "A06(带位房)", "房台信息,扫码存酒,扫码取酒,取消带位"},
				{"PC-A07", "A07(并台房)", "房台信息,查看账单,扫码存酒,扫码取酒"}};
		for (String[] row : expected) {
			MainActivity.hasConnectedSrv = false;
			RoomStatusActivity room = signIn(row[0]);
			assertEquals(row[1], text(room, R.id.txtRoomBtnRoomName));
			assertEquals(row[2], String.join(",", buttons(room)));
		}
		// check-in mode "1": an available room takes no order before it is opened
		MainActivity.hasConnectedSrv = false;
		RoomStatusActivity room = signIn("PC-A01");
		// The mode is changed on the shared PubVariable after sign-in, so it takes effect only
		// when the 10 s refresh rebuilds the buttons; hence the wait rather than an immediate
		// check.
		PubVariable.hallBoundResult.checkInRoomMode = "1";
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitUntil(() -> !buttons(room).contains("点单"));
	}

	@Test
	public void userPopupShowsVersionOpensSettingsAndExits() {
		RoomStatusActivity room = signIn("PC-A02");
		click(room, R.id.layoutUser);
		// The popup is taken from the application's shadow as the latest one shown, not looked up
		// on the activity.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		// focusable: the outside tap on the user area that closes it does not also reopen it
		assertEquals(0, ((WindowManager.LayoutParams) pop.getContentView().getRootView().getLayoutParams()).flags
				& WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		assertEquals("软件版本 v1.0.0", ((TextView) pop.getContentView().findViewById(R.id.txtVer)).getText().toString());

		// Exiting closes the popup and only posts ExitApp to MainActivity's handler; the message
		// is checked and removed before the looper runs again.
		pop.getContentView().findViewById(R.id.btnTuiChuChengXu).performClick();
		assertFalse(pop.isShowing());
		// ExitApp ends the process with System.exit: keep it out of the test JVM
		assertTrue(MainActivity.INSTANCE.mHandler.hasMessages(MainActivity.ExitApp));
		MainActivity.INSTANCE.mHandler.removeMessages(MainActivity.ExitApp);

		click(room, R.id.layoutUser);
		// Settings starts BoundActivity, finishes the room screen and sets hasConnectedSrv back to
		// false.
		pop.getContentView().findViewById(R.id.btnFoodSet).performClick();
		nextStarted(room, BoundActivity.class);
		assertTrue(room.isFinishing());
		assertFalse(pop.isShowing());
		assertFalse(MainActivity.hasConnectedSrv);
	}

	@Test
	public void roomInfoShowsTheRoom() {
		RoomStatusActivity room = signIn("PC-A02");
		clickButton(room, "房台信息");
		RoomInfoActivity info = open(room, RoomInfoActivity.class);
		String rows = rows(info);
		// Each row ends in a newline, so matching with \n after the value keeps A02 from matching
		// a longer value that starts with it.
		assertTrue(rows, rows.contains("房间号: A02\n") && rows.contains("房台状态: 已开房\n") && rows.contains("客人: 王先生\n"));
		click(info, R.id.btnBack);
		assertTrue(info.isFinishing());
	}

	@Test
	public void leadCancelAndClearTheRoomWithThePassword() {
		RoomStatusActivity room = signIn("PC-A01");
		// The lead takes one clerk's password and the cancel another's; the lead records that
		// clerk's name in PubVariable.clerkName.
		password(room, "房台带位", "请输入密码(房台带位)", "5678");
		waitForState(room, "A01(带位房)");
		assertEquals("张华", PubVariable.clerkName);
		password(room, "取消带位", "请输入密码(取消带位)", "1234");
		waitForState(room, "A01(可用房)");

		MainActivity.hasConnectedSrv = false;
		room = signIn("PC-A03");
		password(room, "申请清台", "请输入密码(申请清台)", "1234");
		// Clearing reports success in an alert before the refreshed state shows A03 as available.
		assertEquals("房台A03已清台", alertMessage());
		waitForState(room, "A03(可用房)");
	}

	@Test
	public void passwordAndRefusedActionsAreReported() {
		RoomStatusActivity room = signIn("PC-A01");
		clickButton(room, "房台带位");
		PassActivity pass = open(room, PassActivity.class);
		// An empty password is refused with a toast and the dialog stays open; cancel then closes
		// it.
		click(pass, R.id.btnOk);
		assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
		assertFalse(pass.isFinishing());
		click(pass, R.id.btnCancel);
		assertTrue(pass.isFinishing());

		// A password that belongs to no clerk is refused in an alert.
		password(room, "房台带位", "请输入密码(房台带位)", "0000");
		assertEquals("密码错误!", alertMessage());

		// another terminal opened the room meanwhile
		server.handle("sendFood", Arrays.asList("A01", "", "1001", "", "[{\"foodName\":\"啤酒\",\"quantity\":\"1\",\"price\":\"10\"}]"));
		// Now the password is right, but the refusal comes from the room state: after sendFood A01
		// is an open room, which can't be led.
		password(room, "房台带位", "请输入密码(房台带位)", "1234");
		assertEquals("当前房态不能带位", alertMessage());
	}
}
