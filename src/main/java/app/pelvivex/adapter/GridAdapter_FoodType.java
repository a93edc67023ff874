/*
 * Shows each food type as one text cell and highlights the cell whose position equals the static
 * nSelectedPosition. Because that field is static, all instances share one selection, and nothing
 * here changes it.
 */
package app.pelvivex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pelvivex.entity.FoodType;
import app.pelvivex.lssongsyfood.R;

import java.util.List;

/**
 * The food types; the selected one is marked.
 */
public class GridAdapter_FoodType extends BaseListAdapter<FoodType> {

	//选中的类别, -1 为未选
	public static int nSelectedPosition = -1;

	public GridAdapter_FoodType(Context context, List<FoodType> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
		textView.setText(list.get(position).foodTypeName);
		// With the default -1 no position matches, so no cell is highlighted.
		boolean selected = position == nSelectedPosition;
		textView.setSelected(selected);
		// Both branches set a colour, so a reused cell that was highlighted goes back to
		// transparent.
		textView.setBackgroundColor(selected ? context.getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
		return textView;
	}
}
