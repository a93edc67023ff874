/*
 * Lists PubVariable.selectedFoodList for the current room and sends it on Send as JSON through
 * sendFood, along with room number, masterID, clerkNo and a pay way. When SystemInfo calls for a
 * pay way, one is picked from R.array.pay_ways first; otherwise the pay way is empty.
 */
package app.pelvivex.lssongsyfood;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import app.pelvivex.entity.SelectFood;
import app.pelvivex.srv.DataCenter;
import app.pelvivex.utils.PubVariable;
import app.pelvivex.utils.SystemInfo;
import app.pelvivex.utils.Tools;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.List;

/**
 * 待送: the dishes waiting in PubVariable.selectedFoodList, sent to the room with sendFood.
 */
public class SendActivity extends RowsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		txtTitle.setText(getString(R.string.wait_send) + " " + PubVariable.mRoom.roomNo);
		for (SelectFood food : PubVariable.selectedFoodList) {
			// Rows with ifPackChild "1" get an indent and a corner mark so they sit under their
			// dish.
			addRow(("1".equals(food.ifPackChild) ? "    └ " : "") + food.foodName + "  " + food.quantity + food.monad + " × " + food.price);
		}
		showOk(R.string.send);
	}

	@Override
	protected void onOk() {
		if (PubVariable.selectedFoodList.isEmpty()) {
			Toast.makeText(this, "没有待送的菜品!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (SystemInfo.getConfirmInputFoodNeedChoicePayWay()) {
			final String[] payWays = getResources().getStringArray(R.array.pay_ways);
			new AlertDialog.Builder(this).setTitle(R.string.choose_pay_way_title)
					.setItems(payWays, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The chosen label itself, not its index, is sent.
							sendFood(payWays[which]);
						}
					}).show();
		} else {
			sendFood("");
		}
	}

	private void sendFood(String payWay) {
		DataCenter.getInstance().sendFood(new DataCenter.SendFoodListener() {
			@Override
			public void onResult(final List<String> result) {
				// The reply is a list of strings: index 0 is the code, "0" meaning success, and
				// index 1 is the message shown on failure.
				if (!result.get(0).equals("0")) {
					Tools.alert(SendActivity.this, result.get(1));
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The list is cleared only after success, so a failed send keeps the
						// dishes for another try.
						PubVariable.selectedFoodList.clear();
						Toast.makeText(SendActivity.this, "下单成功!", Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		}, Arrays.asList(PubVariable.mRoom.roomNo, PubVariable.mRoom.masterID, PubVariable.clerkNo, payWay,
				JSON.toJSONString(PubVariable.selectedFoodList)));
	}
}
