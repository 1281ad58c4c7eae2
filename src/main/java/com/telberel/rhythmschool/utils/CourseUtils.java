/*
 * Builds course-table data and week lists. buildCourseTable sorts courses into seven per-day lists
 * of CourseItem by matching each day string against a course's start time. The week helpers expand
 * a start and end week into a list of numbers and keep the odd or even ones. They then wrap each
 * kept week, or the whole span, in CourseWeek objects.
 */
package com.telberel.rhythmschool.utils;

import com.telberel.coursetable.model.CourseItem;
import com.telberel.server_api.domain.Course;
import com.telberel.server_api.domain.CourseWeek;

import java.util.ArrayList;
import java.util.List;

public class CourseUtils {

    private static final String[] SEMESTERS = new String[]{"2016-2017学年第二学期", "2017-2018学年第一学期", "2017-2018学年第二学期", "2018-2019学年第一学期",
            "2018-2019学年第二学期", "2019-2020学年第一学期", "2019-2020学年第二学期", "2020-2021学年第一学期", "2020-2021学年第二学期"};

    public static List<CourseItem>[] buildCourseTable(List<Course> courses, List<String> days) {
        // Seven lists, one per day; days is indexed into this array, so it may hold at most seven
        // entries or the loop throws ArrayIndexOutOfBoundsException.
        List<CourseItem>[] courseItems = new ArrayList[7];
        for (int i = 0; i < courseItems.length; i++) {
            courseItems[i] = new ArrayList<>();
        }
        for (int j = 0; j < days.size(); j++) {
            List<CourseItem> courseItemList = new ArrayList<>();
            for (Course course : courses) {
                // Substring match: a course is placed under every day whose string occurs in
                // actStartTime, and a course that matches no day is left out.
                if (course.actStartTime.contains(days.get(j))) {
                    CourseItem courseItem = new CourseItem();
                    courseItem.setCourseName(course.getName());
                    courseItem.setId(course.getCourseDetailId());
                    courseItem.setRoom(course.getRoomName());
                    courseItem.setStartSection(course.getStartTh());
                    // The span counts both end sections: start 3 and end 4 give 2.
                    courseItem.setSectionSpan(course.getEndTh() - course.getStartTh() + 1);
                    courseItem.setWeek(course.getWeekDay());
                    courseItem.setDayOfWeek(course.getColorFlag());
                    courseItemList.add(courseItem);
                }
            }
            courseItems[j].addAll(courseItemList);
        }
        return courseItems;
    }

    public static List<Integer> rangeList(int start, int end) {
        List<Integer> weeks = new ArrayList<>();
        // rangeList(3, 6) gives 3, 4, 5, 6, and the list is empty when end is below start.
        for (int i = start; i <= end; i++) {
            weeks.add(i);
        }
        return weeks;
    }

    public static List<Integer> oddWeeks(List<Integer> weeks) {
        List<Integer> oddWeeks = new ArrayList<>();
        for (Integer key : weeks) {
            // Java's % keeps the sign, so a negative odd value gives -1, which still counts as odd
            // here.
            if (key % 2 != 0) {
                oddWeeks.add(key);
            }
        }
        return oddWeeks;
    }

    public static List<Integer> evenWeeks(List<Integer> weeks) {
        List<Integer> evenWeeks = new ArrayList<>();
        for (Integer key : weeks) {
            if (key % 2 == 0) {
                evenWeeks.add(key);
            }
        }
        return evenWeeks;
    }

    public static List<CourseWeek> oddWeekRanges(int startWeek, int endWeek) {
        List<CourseWeek> courseWeekList = new ArrayList<>();
        // Each odd week becomes its own one-week CourseWeek: oddWeekRanges(3, 6) yields weeks 3
        // and 5.
        List<Integer> weeks = oddWeeks(rangeList(startWeek, endWeek));
        for (Integer key : weeks) {
            CourseWeek week = new CourseWeek();
            week.setStartWeek(key);
            week.setEndWeek(key);
            courseWeekList.add(week);
        }
        return courseWeekList;
    }

    public static List<CourseWeek> evenWeekRanges(int startWeek, int endWeek) {
        List<CourseWeek> courseWeekList = new ArrayList<>();
        // With the same range, evenWeekRanges(3, 6) yields 4 and 6 as one-week entries.
        List<Integer> weeks = evenWeeks(rangeList(startWeek, endWeek));
        for (Integer key : weeks) {
            CourseWeek week = new CourseWeek();
            week.setStartWeek(key);
            week.setEndWeek(key);
            courseWeekList.add(week);
        }
        return courseWeekList;
    }

    public static List<CourseWeek> singleWeekRange(int startWeek, int endWeek) {
        // Unlike the odd and even variants, the whole span is kept as one CourseWeek without going
        // through rangeList.
        List<CourseWeek> courseWeekList = new ArrayList<>();
        CourseWeek week = new CourseWeek();
        week.setStartWeek(startWeek);
        week.setEndWeek(endWeek);
        courseWeekList.add(week);
        return courseWeekList;
    }

}
