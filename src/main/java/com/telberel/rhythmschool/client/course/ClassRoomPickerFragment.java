/*
 * Shows a paged list of classrooms for the signed-in user's university and hands the tapped one
 * back to the activity that opened this screen. The base list fragment calls createCall with a
 * page number and size to fetch each page, and onActivityCreated binds the adapter, styles the
 * list and attaches the click handler. A tap sets RESULT_OK with the chosen ClassRoom under the
 * "class_room_entity" extra, then finishes the host activity.
 */
package com.telberel.rhythmschool.client.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.BaseListFragment;
import com.telberel.rhythmschool.client.course.adapter.ClassRoomListAdapter;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.domain.ClassRoom;
import com.telberel.server_api.service.CourseApi;

public class ClassRoomPickerFragment extends BaseListFragment<ClassRoom, BaseViewHolder> {

    /**
     * The arguments bundle is empty; it is set only so the fragment always has a non-null
     * arguments object.
     */
    public static ClassRoomPickerFragment newInstance() {
        Bundle args = new Bundle();
        ClassRoomPickerFragment fragment = new ClassRoomPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is bound here, before getAdapter is read below, so that the click listener
        // is attached to this same adapter.
        bindAdapter(new ClassRoomListAdapter());

        RecyclerView listView = getRecyclerView();
        if (listView != null) {
            listView.setBackgroundColor(Color.WHITE);
            listView.addItemDecoration(
                    new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity())
                            .sizeResId(R.dimen.default_divider_height)
                            .colorResId(R.color.color_default_divider)
                            .build());
        }

        BaseQuickAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Guards against a position outside the current data, such as a tap that lands
                    // while the list is being replaced.
                    if(position < adapter.getData().size()){
                        ClassRoom address = (ClassRoom) adapter.getData().get(position);
                        // The result is only set, and the activity finished, while the host
                        // activity exists and is not already finishing.
                        if(getActivity() != null && !getActivity().isFinishing()) {
                            Intent data = new Intent();
                            data.putExtra("class_room_entity", address);
                            getActivity().setResult(Activity.RESULT_OK, data);
                            ActivityStack.finishActivity(getActivity());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected retrofit2.Call createCall(int page, int pageSize) {
        CourseApi courseApi = ApiUtils.getService(CourseApi.class);
        // loadUserInfo is called twice; when no user is stored, a university id of 0L is sent
        // instead.
        return courseApi
                .selectClassrooms(UserManager.loadUserInfo() != null ? UserManager.loadUserInfo().getUniversityId() : 0L, page, pageSize);
    }
}
