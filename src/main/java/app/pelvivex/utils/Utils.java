/*
 * Static helpers that give the screen diagonal from the display metrics, a tablet test at 7
 * inches, date formatting and the weekday name of a date.
 */
package app.pelvivex.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

	private static final String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/**
	 * The screen's diagonal in inches.
	 */
	public static double getPhysicsScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Pixels over dots per inch give inches; for example, 1080 px at 400 dpi is 2.7 in.
		double width = dm.widthPixels / dm.xdpi;
		double height = dm.heightPixels / dm.ydpi;
		return Math.sqrt(width * width + height * height);
	}

	public static boolean isPad(Context context) {
		return getPhysicsScreenSize(context) >= 7.0;
	}

	public static String dateToTime(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String getWeekOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
		// table from 0.
		return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
