/*
 * Shows PubVariable.recommendFoodList in a grid and hands both a tapped dish and every activity
 * result to the static FoodActivity.INSTANCE, with this screen passed as the host.
 */
package app.pelvivex.lssongsyfood;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.pelvivex.adapter.GridAdapter_Food;
import app.pelvivex.utils.PubVariable;
import app.pelvivex.utils.Tools;

/**
 * 推荐: the recommended dishes; ordering goes through FoodActivity as from its own grid.
 */
public class RecommendFoodActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		GridView gridView = (GridView) findViewById(R.id.gridView_food);
		gridView.setAdapter(new GridAdapter_Food(this, PubVariable.recommendFoodList));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap is dropped whenever Tools.isFastClick returns true.
				if (Tools.isFastClick()) {
					return;
				}
				// The dish comes from the same list the adapter shows, so the position maps
				// straight to it. FoodActivity.INSTANCE must exist while this screen is open.
				FoodActivity.INSTANCE.clickSelectFood(PubVariable.recommendFoodList.get(position), RecommendFoodActivity.this);
			}
		});
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded whatever their request code, so FoodActivity's handling decides
		// what each one means.
		FoodActivity.INSTANCE.processActivityResult(requestCode, resultCode, data, this);
	}
}
