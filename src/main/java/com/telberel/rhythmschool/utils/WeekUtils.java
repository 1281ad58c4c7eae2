/*
 * Splits the current half-year into Monday-to-Sunday week ranges. getSemesterWeekRanges picks a
 * span from the current month, and getWeekStart and getWeekEnd snap its ends to a Monday and a
 * Sunday. collectDates walks every day in between and keeps only Mondays and Sundays, and
 * buildRanges pairs each Monday with the following Sunday into start/end maps. DAY_OF_WEEK_MAP
 * turns the 0-6 keys into Calendar day constants.
 */
package com.telberel.rhythmschool.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WeekUtils {
	/**
	 * Keys 0-6 run Sunday to Saturday; the values are Calendar constants, where Sunday is 1 and
	 * Saturday is 7.
	 */
	private static Map<Integer, Integer> DAY_OF_WEEK_MAP = new HashMap<Integer, Integer>();
	static {
		DAY_OF_WEEK_MAP.put(0, Calendar.SUNDAY);
		DAY_OF_WEEK_MAP.put(1, Calendar.MONDAY);
		DAY_OF_WEEK_MAP.put(2, Calendar.TUESDAY);
		DAY_OF_WEEK_MAP.put(3, Calendar.WEDNESDAY);
		DAY_OF_WEEK_MAP.put(4, Calendar.THURSDAY);
		DAY_OF_WEEK_MAP.put(5, Calendar.FRIDAY);
		DAY_OF_WEEK_MAP.put(6, Calendar.SATURDAY);
	}

	/**
	 * 获取半年内的所有周的起始日期
	 */
	public static List<Map<String, String>> getSemesterWeekRanges() {
		List<Integer> weekArray = new ArrayList<Integer>();
		// keys of DAY_OF_WEEK_MAP: 1 = Monday, 0 = Sunday
		weekArray.add(1);
		weekArray.add(0);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		String startDate = null;
		String endDate = null;
		// Months before August use the span from January's first week through the end of
		// September; later months use July through December, so the two spans overlap from July to
		// September.
		if (month < 8) {
			startDate = getWeekStart(year + "-01-01");
			endDate = getWeekEnd(year + "-09-30");
		} else {
			startDate = getWeekStart(year + "-07-01");
			endDate = getWeekEnd(year + "-12-31");
		}
		return buildRanges(startDate, endDate, weekArray);
	}

	/**
	 * 获取周一
	 */
	private static String getWeekStart(String dateString) {
		Date date = DateUtils.parseDate(dateString, "yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// A Sunday is moved back one day so it counts as the end of the Monday-based week, not the
		// start of the next.
		if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
			cal.add(Calendar.DAY_OF_MONTH, -1);
		}
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK is now 2 (Monday) to 7 (Saturday), so adding MONDAY minus day steps back 0
		// to 5 days to the Monday: a Wednesday (4) moves by -2.
		cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
		return DateUtils.format(cal.getTime(), "yyyy-MM-dd");
	}

	/**
	 * 获取周日
	 */
	private static String getWeekEnd(String dateString) {
		Date date = DateUtils.parseDate(dateString, "yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
			cal.add(Calendar.DAY_OF_MONTH, -1);
		}
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
		// Six days after that Monday is the Sunday that ends the same week.
		cal.add(Calendar.DATE, 6);
		return DateUtils.format(cal.getTime(), "yyyy-MM-dd");
	}

	private static List<Map<String, String>> buildRanges(String startDate, String endDate, List<Integer> weekArray) {
		List<String> dateList = collectDates(startDate, endDate, weekArray);
		System.out.println(dateList.size() + "--");
		// Because the start is a Monday and the end a Sunday, the list normally alternates Monday,
		// Sunday; an odd count would leave a Monday without its Sunday, so the last entry is
		// dropped.
		if (dateList.size() % 2 != 0) {
			dateList.remove(dateList.size() - 1);
		}
		List<Map<String, String>> datelList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < dateList.size() / 2; i++) {
			Map<String, String> datelMap = new HashMap<String, String>();
			datelMap.put("start", dateList.get(i * 2));
			datelMap.put("end", dateList.get((i * 2) + 1));
			datelList.add(datelMap);
		}
		return datelList;
	}

	private static List<String> collectDates(String startDate, String endDate, List<Integer> weekArray) {
		List<String> dateList = new ArrayList<String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String weekstr = buildWeekdayPattern(weekArray);
		String LBDate = null;
		try {
			// Starts one day (86400000 ms) before startDate so the first step of the loop lands on
			// startDate itself.
			LBDate = sdf.format((sdf.parse(startDate)).getTime() - 86400000L);
			Date d;
			// yyyy-MM-dd strings are zero-padded, so comparing them as text orders them the same
			// way as the dates.
			while (LBDate.compareTo(endDate) <= 0) {
				Calendar next = Calendar.getInstance();
				next.setTime(sdf.parse(LBDate));
				next.add(Calendar.DATE, 1);
				d = next.getTime();
				LBDate = sdf.format(d);
				if (LBDate.compareTo(endDate) > 0)
					break;
				String week = getDayOfWeek(d).toString();
				// weekstr is the concatenated Calendar digits, "21" for Monday and Sunday here,
				// and a day's single digit "1" to "7" matches when it occurs in that string.
				if (weekstr.contains(week))
					dateList.add(LBDate);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateList;
	}

	@SuppressWarnings("deprecation")
	private static Integer getDayOfWeek(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	private static String buildWeekdayPattern(List<Integer> weekArray) {
		String pattern = "";
		Iterator<Integer> iterator = weekArray.iterator();
		while (iterator.hasNext()) {
			pattern += mapWeekday(iterator.next()).toString();
		}
		return pattern;
	}

	private static Integer mapWeekday(int day) {
		return DAY_OF_WEEK_MAP.get(day);
	}
}
