/*
 * Fills rows of item_join_course_list from Course objects, showing the title, classroom, teacher
 * name, start time and join code. The join button is registered as a child click target. The
 * adapter starts empty and rows arrive later through its data methods. A null holder skips all
 * binding, and a null course passes null into each text or format argument.
 */
package com.telberel.rhythmschool.client.common.join.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.server_api.domain.Course;

public final class JoinCourseListAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {

    public JoinCourseListAdapter() {
        // BaseQuickAdapter treats a null data list as an empty one, so the adapter starts with no
        // rows.
        super(R.layout.item_join_course_list, null);
    }

    @Override
            public void convert(BaseViewHolder baseViewHolder, Course course) {
                bindCourse(baseViewHolder, course);
            }


    protected void bindCourse(BaseViewHolder holder, Course course) {
                if (holder != null) {
                    // Registers the join button so its taps go to the adapter's item child click
                    // listener instead of the row click.
                    holder.addOnClickListener(R.id.tv_join_course);
                }

        //        Course_Title
        if (holder != null) {
            holder.setText(R.id.tv_title, course != null ? course.getName() : null);
        }

        //        Classroom
        if (holder != null) {
            holder.setText(R.id.tv_class_room, course != null ? course.getRoomName() : null);
        }

        //        Teacher Name
        if (holder != null) {
            // The teacher name is inserted into the teacher_name format string rather than shown
            // on its own.
            holder.setText(R.id.tv_teacher_name, mContext.getString(R.string.teacher_name,
                    course != null ? course.getTeacherName() : null));
        }

        //        Time
        if (holder != null) {
            holder.setText(R.id.tv_time, course != null ? course.getActStartTime() : null);
        }

        //        Join Code
        if (holder != null) {
            // The join code shown is the course id, formatted through the join_code string.
            holder.setText(R.id.tv_join_code, mContext.getString(R.string.join_code,
                    course != null ? course.getId() : null));
        }

    }
}
