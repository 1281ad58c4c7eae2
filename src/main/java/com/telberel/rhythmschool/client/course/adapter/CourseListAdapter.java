/*
 * Fills one item_course_list row per Course with the title, room name, a formatted teacher line,
 * the actual start time and a join-code line. convert hands each item to bindCourse, so subclasses
 * can change the binding in one place.
 */
package com.telberel.rhythmschool.client.course.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.server_api.domain.Course;

/**
 * 课程列表 数据适配器
 */
public class CourseListAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {

    public CourseListAdapter() {
        super(R.layout.item_course_list, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, final Course item) {
        bindCourse(helper, item);
    }

    //************************************************************************
    // helper method

    /**
     * 课程详细信息
     */
    protected void bindCourse(BaseViewHolder helper, final Course course) {
        helper.setText(R.id.tv_title, course.getName());
        helper.setText(R.id.tv_class_room, course.getRoomName());
        // teacher_name and join_code are format strings that take the teacher name and the course
        // id as their arguments, so the join code shown is the course id.
        helper.setText(R.id.tv_teacher_name, mContext.getString(R.string.teacher_name, course.getTeacherName()));
        helper.setText(R.id.tv_time, course.getActStartTime());
        helper.setText(R.id.tv_join_code, mContext.getString(R.string.join_code, course.getId()));
    }

}//end class
