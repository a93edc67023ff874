package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for QBadgeView (not served): a number shown over the bound view, hidden at 0.
 */
public class QBadgeView extends TextView {

	private final GradientDrawable background = new GradientDrawable();

	public QBadgeView(Context context) {
		super(context);
		background.setShape(GradientDrawable.OVAL);
		setBackground(background);
		setGravity(Gravity.CENTER);
		setPadding(12, 2, 12, 2);
		setVisibility(GONE);
	}

	public QBadgeView setBadgeBackgroundColor(int color) {
		background.setColor(color);
		return this;
	}

	public QBadgeView setBadgeTextColor(int color) {
		setTextColor(color);
		return this;
	}

	/**
	 * Puts the target and the badge into one FrameLayout where the target stood.
	 */
	public QBadgeView bindTarget(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		parent.addView(container, index, params);
		return this;
	}

	/**
	 * Every nonzero number shows as plain digits here, while QBadgeView draws a bare dot for
	 * negatives and, outside exact mode, 99+ above 99.
	 */
	public QBadgeView setBadgeNumber(int badgeNum) {
		setText(String.valueOf(badgeNum));
		setVisibility(badgeNum == 0 ? GONE : VISIBLE);
		return this;
	}
}
