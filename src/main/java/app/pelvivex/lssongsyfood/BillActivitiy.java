/*
 * Asks foodBill for the current room's lines, keyed by room number and masterID. It lists each
 * line as name, quantity with unit, price and input time, and totals price times quantity.
 */
package app.pelvivex.lssongsyfood;

import android.os.Bundle;

import app.pelvivex.entity.FoodBill;
import app.pelvivex.srv.DataCenter;
import app.pelvivex.srv.result.FoodBillResult;
import app.pelvivex.utils.PubVariable;
import app.pelvivex.utils.Tools;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * 查看账单: the room's bill lines from foodBill and their total.
 */
public class BillActivitiy extends RowsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		txtTitle.setText("账单 " + PubVariable.mRoom.roomNo);
		DataCenter.getInstance().foodBill(new DataCenter.FoodBillListener() {
			@Override
			public void onResult(final FoodBillResult result) {
				if (!result.errorCode.equals("0")) {
					Tools.alert(BillActivitiy.this, result.errorMsg);
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BigDecimal total = BigDecimal.ZERO;
						for (FoodBill bill : result.foodBillList) {
							addRow(bill.foodName + "  " + bill.quantity + bill.monad + " × " + bill.price + "  " + bill.inputTime);
							// BigDecimal keeps decimal prices exact: lines of 12.5 × 2 and 8 × 1
							// add up to 33.0, which toPlainString prints without an exponent.
							total = total.add(new BigDecimal(bill.price).multiply(new BigDecimal(bill.quantity)));
						}
						txtSummary.setText("合计: " + total.toPlainString());
					}
				});
			}
		}, Arrays.asList(PubVariable.mRoom.roomNo, PubVariable.mRoom.masterID));
	}
}
