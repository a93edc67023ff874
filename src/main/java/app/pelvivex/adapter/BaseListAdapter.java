package app.pelvivex.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over the very list the screen holds, so a refill in place shows on notify.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected final Context context;
	protected final List<T> list;

	public BaseListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
