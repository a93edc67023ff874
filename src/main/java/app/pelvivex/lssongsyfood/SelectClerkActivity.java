/*
 * Loads clerks with clerkList and adds one tappable row per clerk showing xingMing and
 * yuanGongBianHao. A tap finishes with RESULT_OK, a true "selectClerk" extra, and the clerk's
 * dangAnID and yiMing.
 */
package app.pelvivex.lssongsyfood;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.pelvivex.entity.Clerk;
import app.pelvivex.srv.DataCenter;
import app.pelvivex.srv.result.ClerkListResult;
import app.pelvivex.utils.Tools;

import java.util.Arrays;

/**
 * The clerks from clerkList; a tap returns the chosen one for a flower item.
 */
public class SelectClerkActivity extends RowsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		txtTitle.setText(R.string.select_clerk);
		DataCenter.getInstance().clerkList(new DataCenter.ClerkListListener() {
			@Override
			public void onResult(final ClerkListResult result) {
				// On any code other than "0" only an alert appears, and the list stays empty.
				if (!result.errorCode.equals("0")) {
					Tools.alert(SelectClerkActivity.this, result.errorMsg);
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Rows are built on the UI thread. The loop variable is final, so each
						// click listener keeps its own clerk.
						for (final Clerk clerk : result.clerkList) {
							addRow(clerk.xingMing + "  " + clerk.yuanGongBianHao).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									setResult(RESULT_OK, new Intent().putExtra("selectClerk", true)
											.putExtra("dangAnID", clerk.dangAnID).putExtra("yiMing", clerk.yiMing));
									finish();
								}
							});
						}
					}
				});
			}
		}, Arrays.asList(""));
	}
}
