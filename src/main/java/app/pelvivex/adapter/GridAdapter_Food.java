/*
 * Fills each grid cell with one dish from the shared list, reusing the recycled view when the grid
 * passes one. The cell shows the name, and the price and unit joined as "price/unit", so price 28
 * with unit 份 reads "28/份".
 */
package app.pelvivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pelvivex.entity.Food;
import app.pelvivex.lssongsyfood.R;

import java.util.List;

/**
 * The dishes: name, price per unit, and a sold-out mark when foodIfUsed is "0".
 */
public class GridAdapter_Food extends BaseListAdapter<Food> {

	public GridAdapter_Food(Context context, List<Food> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_food, parent, false);
		}
		Food food = list.get(position);
		((TextView) convertView.findViewById(R.id.txtFoodName)).setText(food.foodName_Cha);
		((TextView) convertView.findViewById(R.id.txtFoodPrice)).setText(food.foodPrice + "/" + food.foodMonad);
		// Only the exact text "0" shows the sold-out mark; every other value sets GONE, so a
		// reused cell never keeps the last dish's mark.
		convertView.findViewById(R.id.txtSoldOut).setVisibility(food.foodIfUsed.equals("0") ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
