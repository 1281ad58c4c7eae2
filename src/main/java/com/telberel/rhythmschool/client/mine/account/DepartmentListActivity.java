/*
 * Shows the child departments of the parent whose id arrives as the "parent_id" extra, and returns
 * the one the user taps to the caller. onCreate reads the id, and init then builds the list,
 * attaches the tap handler and starts the server query. The query's callback refills the shared
 * schools list that the adapter displays. A tap puts the chosen School into the launching intent
 * as "faculty_entity", sets RESULT_OK and finishes the screen. onDestroy cancels a query that is
 * still pending.
 */
package com.telberel.rhythmschool.client.mine.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.mine.account.adapter.SchoolListAdapter;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.School;
import com.telberel.server_api.service.DepartmentApi;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class DepartmentListActivity extends BaseActivity {
    /**
     * Static, so it is created once when the class loads and is shared by every instance of this
     * screen.
     */
    private static final DepartmentApi departmentApi = ApiUtils.getService(DepartmentApi.class);

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_faculty_list)
    RecyclerView rvFacultyList;

    private SchoolListAdapter schoolAdapter;
    /**
     * The adapter is built over this list instance. The callback must therefore change it in place
     * with clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<School> schools = new ArrayList<>();
    /**
     * -1 marks a missing extra, and loadDepartments checks for it before querying.
     */
    private long parentId;

    /**
     * Kept so that onDestroy can cancel a query still in flight when the screen closes.
     */
    private Call<ServerResponse<List<School>>> departmentCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_list);
        setSupportActionBar(toolbar);

        parentId = getIntent().getLongExtra("parent_id", -1L);

        init();
    }

    private void init() {
        // Order matters: setItemClickListener uses schoolAdapter, which stays null until
        // initRecyclerView creates it.
        initRecyclerView();
        setItemClickListener();
        loadDepartments();
    }

    private void initRecyclerView() {
        rvFacultyList.setLayoutManager(new LinearLayoutManager(this));
        rvFacultyList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.default_divider_height)
                .build());

        if (schoolAdapter == null) {
            schoolAdapter = new SchoolListAdapter(schools);
        }
        rvFacultyList.setAdapter(schoolAdapter);
        // The empty layout shows whenever schools is empty: before the query returns, when it
        // fails, or when the server sends no children.
        schoolAdapter.setEmptyView(R.layout.empty_layout, rvFacultyList);
    }

    private void setItemClickListener() {
        schoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                School school = (School) adapter.getData().get(position);
                // Reuses the launching intent as the result, so the caller gets back its own
                // extras, including parent_id, together with the chosen school.
                Intent intent = getIntent();
                intent.putExtra("faculty_entity", school);
                setResult(RESULT_OK, intent);
                ActivityStack.finishActivity(DepartmentListActivity.this);
            }
        });
    }

    private void loadDepartments() {
        // With no parent id the query is never sent; only a toast appears and the list stays
        // empty.
        if (parentId != -1L) {
            departmentCall = departmentApi.getChildDepartments(parentId);
            departmentCall.enqueue(new ServerResponseCallback<List<School>>(this, "正在查询...") {
                @Override
                public void handleResult(boolean success, ServerResponse<List<School>> result) {
                    if (success) {
                        // Clearing first means a repeated load replaces the rows instead of
                        // appending duplicates.
                        schools.clear();
                        schools.addAll(result.getBody());
                        schoolAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.info(getString(R.string.search_data_failure));
                    }
                }
            });
        } else {
            ToastUtils.info(getString(R.string.data_incorrect));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (departmentCall != null) {
            departmentCall.cancel();
        }
    }
}
