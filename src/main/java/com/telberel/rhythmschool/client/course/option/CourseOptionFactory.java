/*
 * Builds the option lists for course filter pickers: weekdays, start or end sections, semesters,
 * start or end weeks, and week types. Each method creates new items from a fixed table on every
 * call. Numbering differs by list: weekdays start at 1, semesters at 0, sections and weeks use
 * their own values, and week types use 3, 4 and 5.
 */
package com.telberel.rhythmschool.client.course.option;

import com.telberel.rhythmschool.client.course.option.item.SectionItem;
import com.telberel.rhythmschool.client.course.option.item.SemesterItem;
import com.telberel.rhythmschool.client.course.option.item.WeekItem;
import com.telberel.rhythmschool.client.course.option.item.WeekTypeItem;
import com.telberel.rhythmschool.client.course.option.item.WeekdayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤条件工厂
 */
public class CourseOptionFactory {

    private static final String[] WEEKDAY_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * Public, so other code can use the same twelve sections. buildSections makes one item per
     * entry.
     */
    public static final int[] SECTION_NUMBERS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    private static final String[] SEMESTER_NAMES = {
            "2016-2017学年第二学期", "2017-2018学年第一学期",
            "2017-2018学年第二学期", "2018-2019学年第一学期",
            "2018-2019学年第二学期", "2019-2020学年第一学期",
            "2019-2020学年第二学期", "2020-2021学年第一学期",
            "2020-2021学年第二学期"
    };

    /**
     * Weeks 1 to 20 are offered, and buildWeeks makes one item per entry.
     */
    private static final int[] WEEK_NUMBERS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};


    /**
     * 创建星期选项
     *
     * @return 星期
     */
    public static List<WeekdayItem> getWeekdays() {
        List<WeekdayItem> weekdays = new ArrayList<>();
        WeekdayItem item;
        for (int i = 0; i < WEEKDAY_NAMES.length; i++) {
            item = new WeekdayItem();
            // The index is one past the array position, so the first name in WEEKDAY_NAMES gets 1
            // and the last gets 7.
            item.setIndex(i + 1);
            item.setName(WEEKDAY_NAMES[i]);
            weekdays.add(item);
        }
        return weekdays;
    }//end

    /**
     * 创建节次选项
     *
     * @param ways 1，从第x节课开始；2，到第x节课结束
     * @return 节次选项
     */
    public static List<SectionItem> buildSections(int ways) {
        List<SectionItem> items = new ArrayList<>();
        SectionItem sectionItem;
        for (int i = 0; i < SECTION_NUMBERS.length; i++) {
            sectionItem = new SectionItem();
            sectionItem.setSection(SECTION_NUMBERS[i]);
            // Example: section 3 with ways 1 gets the label "从第3节课开始", and with ways 2 it gets
            // "到第3节课结束". Any other ways value leaves the label null, so the picker text is null
            // too.
            if (1 == ways) {
                sectionItem.setLabel("从第" + sectionItem.getSection() + "节课开始");
            } else if (2 == ways) {
                sectionItem.setLabel("到第" + sectionItem.getSection() + "节课结束");
            }
            items.add(sectionItem);
        }
        return items;
    }//end


    /**
     * 生成学期选项列表
     *
     * @return 学期选项列表
     */
    public static List<SemesterItem> getSemesters() {
        List<SemesterItem> items = new ArrayList<>();
        SemesterItem item;
        for (int i = 0; i < SEMESTER_NAMES.length; i++) {
            item = new SemesterItem();
            // Unlike weekdays, the index is the array position itself: the first semester gets 0
            // and the ninth gets 8.
            item.setIndex(i);
            item.setName(SEMESTER_NAMES[i]);
            items.add(item);
        }
        return items;
    }//end


    /**
     * 创建周次选项
     *
     * @param ways 1，从第x周开始；2，到第x周结束
     * @return 周次列表
     */
    public static List<WeekItem> buildWeeks(int ways) {
        List<WeekItem> items = new ArrayList<>();
        WeekItem weekItem;
        for (int i = 0; i < WEEK_NUMBERS.length; i++) {
            weekItem = new WeekItem();
            weekItem.setCycle(WEEK_NUMBERS[i]);
            // Follows the same rule as buildSections: ways 1 gives a start label, 2 an end label,
            // and anything else no label. For example, week 20 with ways 2 reads "到第20周结束".
            if (1 == ways) {
                weekItem.setLabel("从第" + weekItem.getCycle() + "周开始");
            } else if (2 == ways) {
                weekItem.setLabel("到第" + weekItem.getCycle() + "周结束");
            }
            items.add(weekItem);
        }
        return items;
    }//end


    /**
     * 创建周类型列表(单周，双周，单双周)
     *
     * @return 周类型列表
     */
    public static List<WeekTypeItem> getWeekTypes() {
        List<WeekTypeItem> items = new ArrayList<>();
        WeekTypeItem single = new WeekTypeItem();
        // The types are numbered 3, 4 and 5 rather than starting from 0 or 1, and are returned in
        // that order.
        single.setType(3);
        single.setName("单周");
        WeekTypeItem dual = new WeekTypeItem();
        dual.setType(4);
        dual.setName("双周");
        WeekTypeItem singleDual = new WeekTypeItem();
        singleDual.setType(5);
        singleDual.setName("单双周");
        items.add(single);
        items.add(dual);
        items.add(singleDual);
        return items;
    }//end


}//end class
