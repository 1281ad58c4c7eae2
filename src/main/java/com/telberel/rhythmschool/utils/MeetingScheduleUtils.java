/*
 * Expands a repeating booking into a list of meeting details, one for each week or each month,
 * from a start calendar up to and including an end calendar. Each method adds the start instant
 * first, then moves the start calendar forward in place and appends a detail for every occurrence
 * that is not after the end. Every detail carries the target room, and its activity and sign-in
 * start and end times are all set to the same formatted instant. The caller's start calendar is
 * changed and is left past the last occurrence.
 */
package com.telberel.rhythmschool.utils;

import com.telberel.server_api.domain.CreateMeeting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MeetingScheduleUtils {


    /**
     * Example: a start 14 days before the end gives three details, at the start, at plus 7 days
     * and at plus 14 days. A start after the end still gives the single first detail.
     */
    public static List<CreateMeeting.Detail> buildWeeklyDetails(Calendar scheduleStartCalendar, Calendar scheduleEndCalendar, int aimRoomId) {
        List<CreateMeeting.Detail> detailList = new ArrayList<>();
        CreateMeeting.Detail detail0 = new CreateMeeting.Detail();
        detail0.setRoomId(aimRoomId);
        detail0.setActStartTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        detail0.setActEndTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        detail0.setSignStartTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        detail0.setSignEndTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        detailList.add(detail0);

        /**
         * 按每周添加
         */
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            // Adding 7 to DAY_OF_WEEK moves the date forward one week and keeps the time of day.
            scheduleStartCalendar.add(Calendar.DAY_OF_WEEK, 7);

            // The end is inclusive: an occurrence exactly at the end is still added, and the first
            // occurrence after it breaks out of the loop.
            if (scheduleStartCalendar.before(scheduleEndCalendar)
                    || scheduleStartCalendar.equals(scheduleEndCalendar)) {

                CreateMeeting.Detail detail = new CreateMeeting.Detail();
                detail.setRoomId(aimRoomId);
                detail.setActStartTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                detail.setActEndTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                detail.setSignStartTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                detail.setSignEndTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));

                CreateMeeting.Detail.Facilitator facilitator = new CreateMeeting.Detail.Facilitator();
                facilitator.setUserId(UserManager.loadUserInfo().getId());
                List<CreateMeeting.Detail.Facilitator> facilitatorList = new ArrayList<>();
                facilitatorList.add(facilitator);
                detailList.add(detail);
            } else {
                break;//更新结束
            }
        }
        return detailList;
    }


    /**
     * 生成每个月的时间表
     *
     * @param aimRoomId             选择的教室
     */

    public static List<CreateMeeting.Detail> buildMonthlyDetails(Calendar scheduleStartCalendar, Calendar scheduleEndCalendar, int aimRoomId) {

        // Same shape as buildWeeklyDetails, except that each later occurrence falls in the next
        // month rather than the next week.
        List<CreateMeeting.Detail> detailList = new ArrayList<>();
        CreateMeeting.Detail detail0 = new CreateMeeting.Detail();
        detail0.setRoomId(aimRoomId);
        detail0.setActStartTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        detail0.setActEndTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        detail0.setSignStartTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        detail0.setSignEndTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        detailList.add(detail0);

        /**
         * 按每月添加
         */

        int year = scheduleStartCalendar.get(Calendar.YEAR);
        // Calendar months start at 0, so adding 1 makes i = 0 the month after the start. Example:
        // a start in month index 10 gives month = 11, so i = 0 sets index 11, and i = 1 sets 12,
        // which the lenient Calendar rolls over to January of the next year.
        int month = scheduleStartCalendar.get(Calendar.MONTH) + 1;

        // This takes the start's day of month, so each later meeting falls on the same day.
        int date = scheduleStartCalendar.get(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < Integer.MAX_VALUE; i++) {

            // set(year, month, date) leaves the hour, minute and second unchanged, so each
            // occurrence keeps the start's time of day. Each step counts from the starting year
            // and month, not from the previous result.
            scheduleStartCalendar.set(year, month + i, date);
            if (scheduleStartCalendar.before(scheduleEndCalendar)
                    || scheduleStartCalendar.equals(scheduleEndCalendar)) {

                CreateMeeting.Detail detail = new CreateMeeting.Detail();
                detail.setRoomId(aimRoomId);
                detail.setActStartTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                detail.setActEndTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                detail.setSignStartTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                detail.setSignEndTime(DateUtils.format(scheduleStartCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                CreateMeeting.Detail.Facilitator facilitator = new CreateMeeting.Detail.Facilitator();
                facilitator.setUserId(UserManager.loadUserInfo().getId());
                List<CreateMeeting.Detail.Facilitator> facilitatorList = new ArrayList<>();
                facilitatorList.add(facilitator);
                detailList.add(detail);
            } else {
                break;//更新结束
            }
        }
        return detailList;
    }
}
