package app.pelvivex.lssongsyfood;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen of a title, rows, a summary line, an OK button (hidden until a screen uses it) and a
 * back button: the base of the room info, bill, pending list, clerk, pack and wine screens.
 */
public abstract class RowsActivity extends BaseActivity {

	protected TextView txtTitle;
	protected TextView txtSummary;
	protected LinearLayout layoutRows;
	protected Button btnOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtSummary = (TextView) findViewById(R.id.txtSummary);
		layoutRows = (LinearLayout) findViewById(R.id.layoutRows);
		btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setVisibility(View.GONE);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Shows OK under the given text; a tap runs onOk.
	 */
	protected void showOk(int text) {
		btnOk.setText(text);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOk();
			}
		});
	}

	protected void onOk() {
	}

	protected TextView addRow(String text) {
		TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_text, layoutRows, false);
		row.setText(text);
		layoutRows.addView(row);
		return row;
	}

	/**
	 * A row with a name, a count field (0) and an opened-bottle box that stays hidden.
	 */
	protected View addCountRow(String name) {
		View row = getLayoutInflater().inflate(R.layout.item_count, layoutRows, false);
		((TextView) row.findViewById(R.id.txtName)).setText(name);
		((TextView) row.findViewById(R.id.txtCount)).setText("0");
		layoutRows.addView(row);
		return row;
	}

	/**
	 * The count typed into a count row; anything but digits counts as 0.
	 */
	protected static int getCount(View row) {
		try {
			return Integer.parseInt(((TextView) row.findViewById(R.id.txtCount)).getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
