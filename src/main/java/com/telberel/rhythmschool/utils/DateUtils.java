/*
 * Formats and parses dates through a cache of SimpleDateFormat instances keyed by the pattern's
 * hashCode. It also gives today's midnight, the day of the week and the list of day strings
 * between two dates. format and parseDate fall back to a new formatter in the default locale when
 * a pattern is not cached.
 */
package com.telberel.rhythmschool.utils;

import android.util.SparseArray;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DateUtils {

	/**
	 * The cached formatters use Locale.CHINA and are shared by every caller.
	 */
	public static final SparseArray<DateFormat> FORMAT_CACHE = new SparseArray<DateFormat>(7);

	static {
		FORMAT_CACHE.put("yyyy-MM-dd".hashCode(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
		FORMAT_CACHE.put("MM-dd".hashCode(), new SimpleDateFormat("MM-dd", Locale.CHINA));
		FORMAT_CACHE.put("HH:mm:ss".hashCode(), new SimpleDateFormat("HH:mm:ss", Locale.CHINA));
		FORMAT_CACHE.put("HH:mm".hashCode(), new SimpleDateFormat("HH:mm", Locale.CHINA));
		FORMAT_CACHE.put("yyyy-MM-dd HH:mm:ss".hashCode(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));
		FORMAT_CACHE.put("MM-dd HH:mm".hashCode(), new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA));
		FORMAT_CACHE.put("yyyy-MM-dd HH:mm".hashCode(), new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA));
	}

	public static String formatMillis(long millis, String pattern) {
		return format(new Date(millis), pattern);
	}

	public static String format(Date date, String pattern) {
		// The "{SMART}" pattern is handled here and formats as "MM-dd HH:mm".
		if ("{SMART}".equals(pattern)) {
			return formatSmart(date);
		} else {
			// The fallback formatter is built on every call and never stored, so only the seven
			// preset patterns are reused.
			return FORMAT_CACHE.get(pattern.hashCode(), new SimpleDateFormat(pattern)).format(date);
		}
	}

	private static String formatSmart(Date date) {
		return format(date, "MM-dd HH:mm");
	}

	public static Date parseDate(String str, String pattern) {
		DateFormat df = FORMAT_CACHE.get(pattern.hashCode(), new SimpleDateFormat(pattern));

		try {
			return df.parse(str);
		} catch (ParseException e) {
			// A string that does not fit the pattern prints the stack trace and makes the method
			// return null.
			e.printStackTrace();
		}
		// UNSAFE
		return null;
	}

	public static Date getTodayStart() {
		// Gives midnight of the current day in the default time zone.
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	public static int getDayOfWeek(Date date) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.setTime(date);
		return c.get(Calendar.DAY_OF_WEEK);
	}

	public static List<String> getDatesBetween(Date date1, Date date2) {
		List<String> date = new ArrayList<>();
		date.add(formatMillis(date1.getTime(), "yyyy-MM-dd"));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date1);
		while (true) {
			calendar.add(Calendar.DATE, 1);
			Date temp = calendar.getTime();
			// Only days strictly before date2 are added inside the loop, with date1 and date2
			// added at the ends: Monday 00:00 to Wednesday 00:00 gives Monday, Tuesday, Wednesday;
			// equal dates give the same string twice, and a date2 of Wednesday 10:00 repeats
			// Wednesday.
			if (date2.after(temp)) {
				date.add(format(calendar.getTime(), "yyyy-MM-dd"));
			} else {
				break;
			}
		}
		date.add(formatMillis(date2.getTime(), "yyyy-MM-dd"));
		return date;
	}
}
