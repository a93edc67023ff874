/*
 * Walks through the ordering screens against the server's data. Each test signs in, opens the food
 * screen from the room status screen, picks dish types and orders through the count dialog and the
 * follow-up screens, then checks PubVariable.selectedFoodList and the screen text. openFood waits
 * until three dish types have loaded. dishes lists the food grid's names, pending renders each
 * pending line as name×count with <parent added for pack children, and badge reads the
 * pending-count badge beside the send button. The tests cover plain dishes, reopening, pinyin
 * search, clerk choice, pack count rules, choosing free items, recommended dishes, the picture
 * menu, sending with a pay way and the bill.
 */
package app.pelvivex.lssongsyfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.pelvivex.dialog.CountActivity;
import app.pelvivex.entity.Food;
import app.pelvivex.entity.SelectFood;
import app.pelvivex.utils.PubVariable;
import app.pelvivex.utils.SystemInfo;

import com.youth.banner.Banner;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * J12 ordering, J13 recommended dishes, J14 picture menu, J15 pending list, J8 bill.
 */
public class FoodTest extends AppTestBase {

	private RoomStatusActivity room;
	private ActivityController<FoodActivity> foodScreen;

	private FoodActivity openFood() {
		room = signIn("PC-A02");
		RoomStatusTest.clickButton(room, "点单");
		// The controller is kept so a test can pause and resume the screen to refresh the badge.
		foodScreen = Robolectric.buildActivity(FoodActivity.class, nextStarted(room, FoodActivity.class)).setup();
		FoodActivity food = foodScreen.get();
		GridView types = (GridView) food.findViewById(R.id.gridView_foodtype);
		// The server's data has three types, so reaching that count means the type reply has been
		// applied.
		waitUntil(() -> types.getAdapter().getCount() == 3);
		return food;
	}

	private static String dishes(FoodActivity food) {
		GridView grid = (GridView) food.findViewById(R.id.gridView_food);
		String names = "";
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each name is followed by a comma, so two dishes read "A,B," and an empty grid gives
			// "".
			names += ((Food) grid.getAdapter().getItem(i)).foodName_Cha + ",";
		}
		return names;
	}

	private static void chooseType(FoodActivity food, int position, String expected) {
		clickItem((GridView) food.findViewById(R.id.gridView_foodtype), position);
		waitUntil(() -> dishes(food).equals(expected));
	}

	/**
	 * Taps the dish and answers the count dialog, which returns to from.
	 */
	private static void order(Activity from, GridView grid, int position, String quantity) {
		clickItem(grid, position);
		CountActivity count = open(from, CountActivity.class);
		setText(count, R.id.txtInput, quantity);
		click(count, R.id.btnOk);
		returnResult(from, count);
	}

	private static String badge(FoodActivity food) {
		// The badge is taken as the second child of food_waitSend's parent; a hidden badge reads
		// as "".
		ViewGroup container = (ViewGroup) food.findViewById(R.id.food_waitSend).getParent();
		TextView badge = (TextView) container.getChildAt(1);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	private static String pending() {
		String lines = "";
		for (SelectFood line : PubVariable.selectedFoodList) {
			// A pack child reads as name×quantity<parentFoodNo, for example 啤酒×1<F005.
			lines += line.foodName + "×" + line.quantity + ("1".equals(line.ifPackChild) ? "<" + line.parentFoodNo : "") + ",";
		}
		return lines;
	}

	@Test
	public void ordersAPlainDishOnce() {
		FoodActivity food = openFood();
		chooseType(food, 0, "啤酒,红酒,啤酒杯,");
		// The view of the chosen type renders as selected.
		assertTrue(((GridView) food.findViewById(R.id.gridView_foodtype)).getAdapter().getView(0, null, null).isSelected());
		GridView grid = (GridView) food.findViewById(R.id.gridView_food);
		// The dish in row 1 shows the sold-out mark.
		assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, null).findViewById(R.id.txtSoldOut).getVisibility());

		clickItem(grid, 0);
		CountActivity count = open(food, CountActivity.class);
		setText(count, R.id.txtInput, "0");
		click(count, R.id.btnOk);
		// A count of 0 is rejected with a toast, and the dialog stays open.
		assertEquals("请输入正确的数量!", ShadowToast.getTextOfLatestToast());
		assertFalse(count.isFinishing());
		setText(count, R.id.txtInput, "2");
		click(count, R.id.btnOk);
		returnResult(food, count);
		assertEquals("啤酒×2,", pending());
		// The badge counts pending lines, not units, so two of one dish shows 1.
		waitUntil(() -> badge(food).equals("1"));

		clickItem(grid, 0);
		// Ordering a dish that is already pending is refused with an alert.
		assertEquals("已经点选了此菜品!", alertMessage());
	}

	@Test
	public void reopensAfterATypeWasChosen() {
		FoodActivity food = openFood();
		chooseType(food, 1, "献花,果盘,");
		click(food, R.id.food_back);
		RoomStatusTest.clickButton(room, "点单");
		FoodActivity again = open(room, FoodActivity.class);
		waitUntil(() -> ((GridView) again.findViewById(R.id.gridView_foodtype)).getAdapter().getCount() == 3);
		// After reopening, the types show again but the dish grid is empty, so the earlier chosen
		// type is not kept.
		assertEquals("", dishes(again));
	}

	@Test
	public void searchesByPinyinPrefix() {
		FoodActivity food = openFood();
		setText(food, R.id.txtInputPinYin, "pj");
		// Typed letters filter the dishes by pinyin prefix, narrowing the grid to the matching
		// names.
		waitUntil(() -> dishes(food).equals("啤酒,啤酒杯,"));
		setText(food, R.id.txtInputPinYin, "G");
		waitUntil(() -> dishes(food).equals("果盘,"));
	}

	@Test
	public void flowerItemTakesAClerk() {
		FoodActivity food = openFood();
		chooseType(food, 1, "献花,果盘,");
		order(food, (GridView) food.findViewById(R.id.gridView_food), 0, "1");
		SelectClerkActivity clerks = open(food, SelectClerkActivity.class);
		waitUntil(() -> rows(clerks).equals("李明  1001\n张华  1002\n"));
		((ViewGroup) clerks.findViewById(R.id.layoutRows)).getChildAt(1).performClick();
		returnResult(food, clerks);
		assertEquals("献花×1,", pending());
		assertEquals("D02", PubVariable.selectedFoodList.get(0).flowCXMTNo);
		assertEquals("Zoe", PubVariable.selectedFoodList.get(0).flowCXMTName);
	}

	private static void setCounts(PackActivity pack, String... counts) {
		ViewGroup rows = (ViewGroup) pack.findViewById(R.id.layoutRows);
		for (int i = 0; i < counts.length; i++) {
			((TextView) rows.getChildAt(i).findViewById(R.id.txtCount)).setText(counts[i]);
		}
	}

	private static void refusedCounts(PackActivity pack, String... counts) {
		// The toast is reset so that the assertion cannot pass on an earlier toast.
		ShadowToast.reset();
		setCounts(pack, counts);
		click(pack, R.id.btnOk);
		assertEquals("选择的数量不符合规则!", ShadowToast.getTextOfLatestToast());
		assertFalse(pack.isFinishing());
	}

	@Test
	public void packItemsFollowEachCountMode() {
		FoodActivity food = openFood();
		chooseType(food, 2, "欢唱套餐,");
		order(food, (GridView) food.findViewById(R.id.gridView_food), 0, "1");
		PackActivity pack = open(food, PackActivity.class);
		// rows: 啤酒(6) 绿茶(2) in S1 by total count 12; 爆米花(10) 薯条(20) in S2 by money 20; 骰子 in S3 by portions 1
		refusedCounts(pack, "1", "0", "0", "1", "1");
		// S1 is now 6×2 = 12, but S2 is 10×1 = 10, not 20.
		refusedCounts(pack, "2", "0", "1", "0", "1");
		// S1 at 12 and S2 at 20 pass, but S3 has 2 portions where 1 is required.
		refusedCounts(pack, "2", "0", "0", "1", "2");
		// S1 is 6 + 2×3 = 12, S2 is 20 and S3 is 1, so every group holds; the rows set to zero
		// stay out of the pending list.
		setCounts(pack, "1", "3", "0", "1", "1");
		click(pack, R.id.btnOk);
		returnResult(food, pack);
		assertEquals("欢唱套餐×1,啤酒×1<F005,绿茶×3<F005,薯条×1<F005,骰子×1<F005,", pending());
	}

	@Test
	public void severalFreeItemsAreChosen() {
		FoodActivity food = openFood();
		chooseType(food, 1, "献花,果盘,");
		order(food, (GridView) food.findViewById(R.id.gridView_food), 1, "1");
		PackActivity free = open(food, PackActivity.class);
		// Choosing one of the two free items is refused; choosing both is accepted below.
		refusedCounts(free, "1", "0");
		setCounts(free, "1", "1");
		click(free, R.id.btnOk);
		returnResult(food, free);
		assertEquals("果盘×1,瓜子×1<F006,花生×1<F006,", pending());
	}

	@Test
	public void recommendedDishesOrderThroughTheFoodScreen() {
		FoodActivity food = openFood();
		click(food, R.id.food_recommend);
		RecommendFoodActivity recommend = open(food, RecommendFoodActivity.class);
		GridView grid = (GridView) recommend.findViewById(R.id.gridView_food);
		assertEquals(2, grid.getAdapter().getCount());
		// The count dialog returns to the recommend screen, yet the line lands in the shared
		// pending list.
		order(recommend, grid, 0, "3");
		assertEquals("啤酒×3,", pending());
	}

	private static void tap(ImageView image, float x, float y) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_UP is dispatched, so the image's touch handling has to act on that event
		// alone.
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void pictureMenuMapsATapToTheDish() {
		FoodActivity food = openFood();
		click(food, R.id.food_roomNo);
		Banner banner = (Banner) food.findViewById(R.id.banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		ViewPager pager = (ViewPager) banner.getChildAt(0);
		waitUntil(() -> pager.getChildCount() == 2);
		ImageView page1 = (ImageView) pager.getChildAt(0);
		waitUntil(() -> page1.getDrawable() != null);
		// the 400x300 picture fits an 800x300 view with 200 px on each side
		page1.layout(0, 0, 800, 300);
		// x 500 is 300 px into the picture, in its right half; x 300 below is 100 px in, in its
		// left half.
		tap(page1, 500, 150);
		assertEquals("红酒 已经售罄!", alertMessage());
		tap(page1, 300, 150);
		// A dish that can be sold opens the count dialog.
		nextStarted(food, CountActivity.class);

		pager.setCurrentItem(1);
		ImageView page2 = (ImageView) pager.getChildAt(1);
		waitUntil(() -> page2.getDrawable() != null);
		page2.layout(0, 0, 400, 600);
		tap(page2, 300, 300);
		assertEquals("啤酒杯 为非卖品!", alertMessage());
	}

	@Test
	public void pendingListIsSentWithAPayWayAndBilled() {
		FoodActivity food = openFood();
		click(food, R.id.food_waitSend);
		SendActivity empty = open(food, SendActivity.class);
		// Sending with nothing pending only shows a toast.
		click(empty, R.id.btnOk);
		assertEquals("没有待送的菜品!", ShadowToast.getTextOfLatestToast());
		click(empty, R.id.btnBack);

		chooseType(food, 0, "啤酒,红酒,啤酒杯,");
		order(food, (GridView) food.findViewById(R.id.gridView_food), 0, "2");
		// With the pay-way option on, sending first asks for a pay way in a list dialog.
		SystemInfo.setConfirmInputFoodNeedChoicePayWay(true);
		click(food, R.id.food_waitSend);
		SendActivity send = open(food, SendActivity.class);
		assertEquals("啤酒  2瓶 × 10\n", rows(send));
		click(send, R.id.btnOk);
		AlertDialog payWays = ShadowAlertDialog.getLatestAlertDialog();
		// Picking the second pay way sends the list; the screen then finishes and the pending list
		// is emptied.
		shadowOf(payWays).clickOnItem(1);
		waitUntil(send::isFinishing);
		assertTrue(PubVariable.selectedFoodList.isEmpty());
		// The badge refreshes on resume, so the screen is paused and resumed.
		foodScreen.pause().resume();
		waitUntil(() -> badge(food).equals(""));

		click(food, R.id.food_bill);
		BillActivitiy bill = open(food, BillActivitiy.class);
		// The total of 108 is the earlier 4×10 + 1×48 = 88 plus the 2×10 just sent.
		waitUntil(() -> text(bill, R.id.txtSummary).equals("合计: 108"));
		// The time of the new line is not fixed, so only the start of the rows is compared.
		assertTrue(rows(bill).startsWith("啤酒  4瓶 × 10  2026-12-17 19:40:00\n果盘  1份 × 48  2026-12-17 19:45:00\n啤酒  2瓶 × 10  "));
	}

	@Test
	public void billOpensFromTheRoomStatusScreen() {
		room = signIn("PC-A02");
		RoomStatusTest.clickButton(room, "查看账单");
		BillActivitiy bill = open(room, BillActivitiy.class);
		// Before anything is sent, the bill totals 4×10 + 48 = 88.
		waitUntil(() -> text(bill, R.id.txtSummary).equals("合计: 88"));
	}
}
