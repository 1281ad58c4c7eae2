/*
 * Pages users from the server into a list, building each request from the fragment's filter state.
 * That state is either department, profession and class ids for the structured listing, or a
 * keyword for search. The filter and search methods set this state and call onRefresh to reload.
 * Taps on a row or its checkbox hand the user to a SelectionListener, which owns the selection,
 * and then redraw the row.
 */
package com.telberel.rhythmschool.client.common.participants;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.BaseListFragment;
import com.telberel.rhythmschool.utils.StringUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.UserApi;

import retrofit2.Call;

import java.util.List;

/**
 * 参送人员列表
 */
public class ParticipantsFragment extends BaseListFragment<UserInfo, BaseViewHolder> {
    /**
     * A value of 0 means that level is not chosen. filterByDepartment and filterByProfession reset
     * the finer levels to 0 so an old id is not sent with a new parent.
     */
    private long departmentId = 0;
    private long professionId = 0;
    private long classId = 0;
    private String keyword = "";

    /**
     * This flag decides which request createCall builds. Any filter call sets it to false, so
     * after a search the next filter pick queries by ids even though keyword still holds the old
     * text.
     */
    private boolean searching = false;

    private SelectionListener listener;

    public static ParticipantsFragment newInstance() {
        Bundle bundle = new Bundle();
        ParticipantsFragment fragment = new ParticipantsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void filterByDepartment(long departmentId) {
        this.departmentId = departmentId;
        this.professionId = 0;
        this.classId = 0;
        this.searching = false;
        onRefresh();
    }

    public void filterByProfession(long departmentId, long professionId) {
        this.departmentId = departmentId;
        this.professionId = professionId;
        this.classId = 0;
        this.searching = false;
        onRefresh();
    }

    public void filterByClass(long departmentId, long professionId, long classId) {
        this.departmentId = departmentId;
        this.professionId = professionId;
        this.classId = classId;
        this.searching = false;
        onRefresh();
    }

    public void search(String keyword) {
        this.keyword = keyword;
        this.searching = true;
        onRefresh();
    }

    /**
     * Only rows already loaded into the adapter are handed to the listener, not later pages. An
     * empty list does nothing. The full redraw then updates every checkbox from the changed set.
     */
    public void selectAll() {
        if (!getAdapter().getData().isEmpty()) {
            if (listener != null) {
                listener.onAllToggled(getAdapter().getData());
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is bound here, once the activity exists, and getAdapter is null-checked
        // before listeners are attached.
        bindAdapter(new ParticipantsListAdapter());

        if (getRecyclerView() != null) {
            getRecyclerView().setBackgroundColor(Color.WHITE);
            getRecyclerView().addItemDecoration(
                    new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity())
                            .sizeResId(R.dimen.default_divider_height)
                            .colorResId(R.color.color_divider)
                            .build()

            );
        }

        if (getAdapter() != null) {
            // A tap anywhere on the row and a tap on the checkbox both run the same toggle. The
            // checkbox reaches onItemChildClick because the adapter registered cb_choose.
            getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    UserInfo member = (UserInfo) adapter.getData().get(position);

                    if (listener != null) {
                        listener.onMemberToggled(member);
                    }

                    // The row is rebound only after the listener has changed the set, so bindItem
                    // reads the new membership.
                    getAdapter().notifyItemChanged(position);
                }
            });

            getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    UserInfo member = (UserInfo) adapter.getData().get(position);

                    if (listener != null) {
                        listener.onMemberToggled(member);
                    }

                    getAdapter().notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    protected Call createCall(int page, int pageSize) {
        if (searching) {
            // An all-digit keyword such as "10023" searches by work number, while any other text
            // such as "Li" searches by name.
            if (StringUtils.isNumeric(keyword)) {
                return ApiUtils.getService(UserApi.class).searchUsersByWorkNo(keyword, page, pageSize);
            } else {
                return ApiUtils.getService(UserApi.class).searchUsersByName(keyword, page, pageSize);
            }
        } else {
            // The structured listing always sends the logged-in user's university id together with
            // the three level ids, with 0 at any level not chosen.
            return ApiUtils.getService(UserApi.class).listUsers(UserManager.loadUserInfo().getUniversityId(), departmentId, professionId, classId, page, pageSize);
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by ChooseParticipantsActivity, which keeps the selection set and refreshes its
     * count whenever either method is called.
     */
    public interface SelectionListener {
        void onMemberToggled(UserInfo member);
        void onAllToggled(List<UserInfo> member);
    }
}
