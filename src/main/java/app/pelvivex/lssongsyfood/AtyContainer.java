package app.pelvivex.lssongsyfood;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, in the order they were created. BaseActivity adds and removes them.
 */
public class AtyContainer {

	private static final AtyContainer instance = new AtyContainer();
	private final List<Activity> activityList = new ArrayList<Activity>();

	public static AtyContainer getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}

	/**
	 * Finishes every activity but the first one, MainActivity.
	 */
	public void keepFirstActivity() {
		for (int i = activityList.size() - 1; i > 0; i--) {
			activityList.get(i).finish();
		}
	}
}
