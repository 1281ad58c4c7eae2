/*
 * Derives attendance figures: attended is actual plus late plus left-early, and the rate is that
 * share of the total as a whole percentage.
 */
package com.telberel.rhythmschool.utils;

import com.telberel.server_api.domain.AttendanceStatistics;

public class StatisticsUtils {
    public static int getAttendedCount(AttendanceStatistics attendanceStatistics) {
        return attendanceStatistics.getActNum() + attendanceStatistics.getLateNum() + attendanceStatistics.getLeaveEarlyNum();
    }

    public static int getAttendanceRate(AttendanceStatistics statistics) {
        // Float division then truncation: 25 attended of 30 gives 83.33, returned as 83; a zero
        // total gives NaN (cast to 0) or Infinity (cast to Integer.MAX_VALUE).
        return (int) ((float) getAttendedCount(statistics) / statistics.getTotalNum() * 100f);
    }
}
