/*
 * Stores wine for the guest in PubVariable.getStoreWineMainByOpenidResult at the current room.
 * wineList adds one count row per wine with its opened-bottle box shown. Store sends each row with
 * a count above zero to storeWine as JSON, along with the guest's openID from mCunJiuErCode, the
 * guest name, room number and clerkNo. wines and rows grow together, so index i of each is the
 * same wine.
 */
package app.pelvivex.lssongsyfood;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import app.pelvivex.entity.SelectedWine;
import app.pelvivex.entity.Wine;
import app.pelvivex.srv.DataCenter;
import app.pelvivex.srv.result.WineListResult;
import app.pelvivex.utils.PubVariable;
import app.pelvivex.utils.Tools;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 存酒: the scanned guest's wines, a count and an opened-bottle box a wine, stored with storeWine.
 */
public class StoreWineActivity extends RowsActivity {

	private final List<Wine> wines = new ArrayList<Wine>();
	private final List<View> rows = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		txtTitle.setText("存酒  " + PubVariable.getStoreWineMainByOpenidResult.guestName + "  房台:" + PubVariable.mRoom.roomNo);
		// OK shows before the list arrives; tapping it then finds no rows and only shows the
		// toast.
		showOk(R.string.store_wine);
		DataCenter.getInstance().wineList(new DataCenter.WineListListener() {
			@Override
			public void onResult(final WineListResult result) {
				if (!result.errorCode.equals("0")) {
					Tools.alert(StoreWineActivity.this, result.errorMsg);
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (Wine wine : result.wineList) {
							View row = addCountRow(wine.foodName_Cha);
							row.findViewById(R.id.cbOpen).setVisibility(View.VISIBLE);
							wines.add(wine);
							rows.add(row);
						}
					}
				});
			}
		}, Arrays.asList(""));
	}

	@Override
	protected void onOk() {
		List<SelectedWine> selected = new ArrayList<SelectedWine>();
		for (int i = 0; i < wines.size(); i++) {
			int count = getCount(rows.get(i));
			if (count > 0) {
				SelectedWine wine = new SelectedWine();
				wine.foodNo = wines.get(i).foodNo;
				wine.foodName = wines.get(i).foodName_Cha;
				wine.quantity = String.valueOf(count);
				// A checked box sends openFlag "1", an unchecked one "0".
				wine.openFlag = ((CheckBox) rows.get(i).findViewById(R.id.cbOpen)).isChecked() ? "1" : "0";
				selected.add(wine);
			}
		}
		if (selected.isEmpty()) {
			Toast.makeText(this, "请选择要存的酒水!", Toast.LENGTH_SHORT).show();
			return;
		}
		DataCenter.getInstance().storeWine(new DataCenter.StoreWineListener() {
			@Override
			public void onResult(List<String> result) {
				// Index 0 is the code, "0" meaning stored. Index 1 then holds the store number, or
				// otherwise the error text.
				if (result.get(0).equals("0")) {
					// Shown over the room status screen this one returns to.
					Tools.alert(RoomStatusActivity.INSTANCE, "存酒成功，存酒单号:" + result.get(1));
					finish();
				} else {
					Tools.alert(StoreWineActivity.this, result.get(1));
				}
			}
		}, Arrays.asList(PubVariable.mCunJiuErCode.openID, PubVariable.getStoreWineMainByOpenidResult.guestName,
				PubVariable.mRoom.roomNo, PubVariable.clerkNo, JSON.toJSONString(selected)));
	}
}
