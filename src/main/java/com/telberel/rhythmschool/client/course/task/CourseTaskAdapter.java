/*
 * Binds CourseTask items into item_course_task rows, showing each task's content, description and
 * finish day.
 */
package com.telberel.rhythmschool.client.course.task;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.server_api.domain.CourseTask;

public class CourseTaskAdapter extends BaseQuickAdapter<CourseTask, BaseViewHolder> {
    public CourseTaskAdapter() {
        // Starts with no data; items are supplied later through the base adapter.
        super(R.layout.item_course_task, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTask item) {
        bindTask(helper, item);
    }

    /**
     * Protected so a subclass can change how a row is bound, while convert keeps delegating here.
     */
    protected void bindTask(final BaseViewHolder helper, final CourseTask task) {
        helper.setText(R.id.tv_task_content, task.getContent());
        TextView tvDesc = (TextView) helper.getView(R.id.tv_desc);
        // An empty or null description hides the view and any other shows it, as a reused row
        // may come hidden; the text is still set afterwards.
        tvDesc.setVisibility(TextUtils.isEmpty(task.getDescribe()) ? View.GONE : View.VISIBLE);
        tvDesc.setText(task.getDescribe());
        helper.setText(R.id.tv_desc, task.getDescribe());

        // finishTime must be a millisecond count in a decimal string. A value like "abc" makes
        // parseLong throw, the catch swallows it, and the finish-time text is cleared.
        try {
            String endTime = DateUtils.formatMillis(Long.parseLong(task.getFinishTime()), "yyyy-MM-dd");
            helper.setText(R.id.tv_finish_time, "截止时间：" + endTime);
        } catch (Exception e) {
            helper.setText(R.id.tv_finish_time, "");

        }
    }
}
