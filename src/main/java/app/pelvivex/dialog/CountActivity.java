/*
 * Asks for the quantity of the dish in PubVariable.mFood, starting at 1, and sends selectFood with
 * the dish number, the quantity, the room's priceID and the room number. On success it keeps the
 * reply in PubVariable.selectFoodResult and finishes with RESULT_OK and a true "selectFood" extra.
 * On failure it shows errorMsg and stays open.
 */
package app.pelvivex.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.pelvivex.entity.Food;
import app.pelvivex.lssongsyfood.BaseActivity;
import app.pelvivex.lssongsyfood.R;
import app.pelvivex.srv.DataCenter;
import app.pelvivex.srv.result.SelectFoodResult;
import app.pelvivex.utils.PubVariable;
import app.pelvivex.utils.Tools;

import java.util.Arrays;

/**
 * The quantity of the chosen dish (PubVariable.mFood); OK asks the service with selectFood.
 */
public class CountActivity extends BaseActivity implements View.OnClickListener {

	private EditText txtInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		// PubVariable.mFood, roomStateAndInfoResult and mRoom must already be set, because they
		// are read both here and on OK.
		Food food = PubVariable.mFood;
		((TextView) findViewById(R.id.txtTitle)).setText(food.foodName_Cha + "  " + food.foodPrice + "/" + food.foodMonad);
		txtInput = (EditText) findViewById(R.id.txtInput);
		txtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		txtInput.setText("1");
		findViewById(R.id.btnOk).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btnOk) {
			finish();
			return;
		}
		String quantity = txtInput.getText().toString();
		int count;
		try {
			count = Integer.parseInt(quantity);
		} catch (NumberFormatException e) {
			// Empty or non-integer text becomes 0, so the same check that refuses 0 and negatives
			// refuses it too.
			count = 0;
		}
		if (count <= 0) {
			Toast.makeText(this, "请输入正确的数量!", Toast.LENGTH_SHORT).show();
			return;
		}
		// The typed text, not count, is what is sent, so "05" goes out as "05".
		DataCenter.getInstance().selectFood(new DataCenter.SelectFoodListener() {
			@Override
			public void onResult(final SelectFoodResult result) {
				if (result.errorCode.equals("0")) {
					// The reply comes off the network thread, so storing it and finishing run on
					// the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PubVariable.selectFoodResult = result;
							setResult(RESULT_OK, new Intent().putExtra("selectFood", true));
							finish();
						}
					});
				} else {
					Tools.alert(CountActivity.this, result.errorMsg);
				}
			}
		}, Arrays.asList(PubVariable.mFood.foodNo, quantity, PubVariable.roomStateAndInfoResult.priceID, PubVariable.mRoom.roomNo));
	}
}
