/*
 * Static fields hold what several screens share for the process's life: device flags, the current
 * screen, the latest service replies, the room and clerk, scanned codes and the order lists. Each
 * field starts as an empty string, false or a fresh object, so a reader sees those values until a
 * screen writes to the field. getRoomStateName turns a room's state code into a name by its index
 * in a fixed table.
 */
package app.pelvivex.utils;

import android.app.Activity;

import app.pelvivex.entity.CunJiuErCode;
import app.pelvivex.entity.Food;
import app.pelvivex.entity.QuJiuErCode;
import app.pelvivex.entity.RoomState;
import app.pelvivex.entity.SelectFood;
import app.pelvivex.srv.result.GetCSIDResult;
import app.pelvivex.srv.result.GetClerkInfoResult;
import app.pelvivex.srv.result.GetStoreWineMainByOpenidResult;
import app.pelvivex.srv.result.HallBoundResult;
import app.pelvivex.srv.result.RoomBoundResult;
import app.pelvivex.srv.result.RoomStateAndInfoResult;
import app.pelvivex.srv.result.SelectFoodResult;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens for the life of the process.
 */
public class PubVariable {
	//设备
	public static boolean DeviceIsICBC_A90POS = false;
	public static boolean DeviceIsSaoBei_A8POS = false;
	public static boolean bIsMobileDevice = true;
	public static int screenWidth;
	public static int screenHeight;
	public static String softVer = "";
	public static String deviceMac = "";

	//当前界面
	public static Activity curActivity;
	public static String activity = "";
	public static String funBtnID = "";

	//服务返回
	public static RoomBoundResult roomBoundResult = new RoomBoundResult();
	public static HallBoundResult hallBoundResult = new HallBoundResult();
	public static GetCSIDResult getCSIDResult = new GetCSIDResult();
	public static RoomStateAndInfoResult roomStateAndInfoResult = new RoomStateAndInfoResult();
	public static GetClerkInfoResult getClerkInfoResult = new GetClerkInfoResult();
	public static GetStoreWineMainByOpenidResult getStoreWineMainByOpenidResult = new GetStoreWineMainByOpenidResult();
	public static SelectFoodResult selectFoodResult = new SelectFoodResult();

	//场所、房台、服务员
	public static String CSName = "";
	public static RoomState mRoom = new RoomState();
	public static String clerkNo = "";
	public static String clerkName = "";

	//扫码
	public static CunJiuErCode mCunJiuErCode = new CunJiuErCode();
	public static QuJiuErCode mQuJiuErCode = new QuJiuErCode();

	//点单
	public static boolean IsFoodBrowseMode = false;
	public static Food mFood = new Food();
	public static List<Food> recommendFoodList = new ArrayList<Food>();
	public static List<SelectFood> selectedFoodList = new ArrayList<SelectFood>();
	public static List<SelectFood> selectPack = new ArrayList<SelectFood>();
	public static List<SelectFood> selectAutoFreePack = new ArrayList<SelectFood>();

	/**
	 * The index of each name is its state code: index 0 is code "0", and so on up to index 6 for
	 * code "6".
	 */
	private static final String[] roomStateNames = {"可用房", "已开房", "预定房", "结账房", "清洁房", "带位房", "并台房"};

	/**
	 * Maps the room's state code "0".."6" to its name; an unknown code gives "".
	 */
	public static String getRoomStateName(RoomState room) {
		// The code is compared as a string, so "1" matches index 1, while " 1", "01" or "7" match
		// nothing and the loop falls through to "".
		for (int i = 0; i < roomStateNames.length; i++) {
			// Calling equals on the literal side lets a null roomState simply fail every match;
			// room itself must not be null.
			if (String.valueOf(i).equals(room.roomState)) {
				return roomStateNames[i];
			}
		}
		return "";
	}
}
