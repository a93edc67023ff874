/*
 * Shows each RoomBtn in the list as an item_roombtn cell, with the icon resource id as its image
 * and name as its label. The function field is not read by the cell.
 */
package app.pelvivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.pelvivex.http.entity.RoomBtn;
import app.pelvivex.lssongsyfood.R;

import java.util.List;

/**
 * The room status buttons, each its icon over its name, over the list the screen holds.
 */
public class RoomBtnAdapter extends BaseListAdapter<RoomBtn> {

	public RoomBtnAdapter(Context context, List<RoomBtn> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the grid has no recycled cell to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_roombtn, parent, false);
		}
		RoomBtn roomBtn = list.get(position);
		((ImageView) convertView.findViewById(R.id.imgRoomBtn)).setImageResource(roomBtn.icon);
		((TextView) convertView.findViewById(R.id.txtRoomBtn)).setText(roomBtn.name);
		return convertView;
	}
}
