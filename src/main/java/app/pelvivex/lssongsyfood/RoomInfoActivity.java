/*
 * Lists the room from PubVariable.roomStateAndInfoResult as read-only labelled rows, with the
 * state text from getRoomStateName. Nothing is fetched, so the rows show that reply as it was
 * stored.
 */
package app.pelvivex.lssongsyfood;

import android.os.Bundle;

import app.pelvivex.entity.RoomState;
import app.pelvivex.utils.PubVariable;

/**
 * 房台信息: the room's details from the last roomStateAndInfo.
 */
public class RoomInfoActivity extends RowsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		txtTitle.setText(R.string.room_info);
		RoomState room = PubVariable.roomStateAndInfoResult.room;
		addRow("房间号: " + room.roomNo);
		addRow("房间名称: " + room.roomFlag);
		addRow("房间类型: " + room.roomType);
		addRow("房台状态: " + PubVariable.getRoomStateName(room));
		addRow("消费人数: " + room.guestCount);
		addRow("消费金额: " + room.foodMoney);
		addRow("低消: " + room.lowLimitMoney);
		addRow("应付款: " + room.noSettleMoney);
		addRow("开房时间: " + room.checkInDateTime);
		addRow("预订人: " + room.reserveClerk);
		addRow("客人: " + room.guestName);
		addRow("电话: " + room.guestPhone);
	}
}
