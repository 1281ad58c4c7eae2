/*
 * Builds the course menu as a fresh list of eight ComponentBean entries. Each entry pairs a mipmap
 * icon with a string resource, and callers receive them in a fixed order.
 */
package com.telberel.rhythmschool.client.course.option;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.home.data.model.ComponentBean;

import java.util.ArrayList;
import java.util.List;

public class CourseMenuFactory {

    public static List<ComponentBean> getMenuItems() {
        // A new list is built on every call, so a caller may change its list without affecting
        // later calls.
        List<ComponentBean> components = new ArrayList<>();

        components.add(new ComponentBean(R.mipmap.ic_resources_share, R.string.resources_share));
        components.add(new ComponentBean(R.mipmap.ic_vote, R.string.vote));
        components.add(new ComponentBean(R.mipmap.ic_seat, R.string.student_seat));
        components.add(new ComponentBean(R.mipmap.ic_course_task, R.string.course_task));
        components.add(new ComponentBean(R.mipmap.ic_question_answer, R.string.question_answer));
        components.add(new ComponentBean(R.mipmap.ic_test, R.string.test));
        components.add(new ComponentBean(R.mipmap.ic_leave, R.string.leave));
        components.add(new ComponentBean(R.mipmap.ic_discussion_group, R.string.discussion_group));


        return components;
    }


}//end class
