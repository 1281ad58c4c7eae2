/*
 * Lets the user pick a school from a server-side search and hands it back to the caller as the
 * activity result. On start it loads the list with an empty query. After that, every submit or
 * change of the search text reruns the search. Each reply replaces the contents of the schools
 * list that the adapter shows. Tapping a row puts that School into the launching intent under
 * "school", sets RESULT_OK and finishes the screen.
 */
package com.telberel.rhythmschool.client.mine.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class SearchSchoolActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_school_list)
    RecyclerView rvSchoolList;
    private SchoolListAdapter schoolAdapter;
    /**
     * The adapter is built over this same instance, so it is cleared and refilled in place rather
     * than replaced, or the adapter would keep showing the old list.
     */
    private List<School> schools = new ArrayList<>();

    //学校接口
    private static final DepartmentApi schoolApi = ApiUtils.getService(DepartmentApi.class);
    /**
     * Holds the most recent search request so a newer search or onDestroy can cancel it before its
     * reply arrives.
     */
    private retrofit2.Call<ServerResponse<List<School>>> searchCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school);

        setSupportActionBar(toolbar);

        init();
    }

    private void init() {
        initRecyclerView();

        initListeners();

        // The empty query fills the list before the user types anything.
        searchSchool("");
    }

    private void initRecyclerView() {
        rvSchoolList.setLayoutManager(new LinearLayoutManager(this));
        rvSchoolList.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).marginResId(R.dimen.default_divider_height).build());
        schoolAdapter = new SchoolListAdapter(schools);
        rvSchoolList.setAdapter(schoolAdapter);
        // The empty layout shows whenever the list holds no schools, such as before the first
        // reply or after a reply with an empty body.
        schoolAdapter.setEmptyView(R.layout.empty_layout, rvSchoolList);
    }

    private void initListeners() {
        schoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is the schools list itself, so the tapped position indexes
                // the row shown on screen.
                School school = (School) adapter.getData().get(position);
                // Reuses the launching intent as the result, so any extras the caller put in come
                // back alongside the chosen school.
                Intent intent = getIntent();
                intent.putExtra("school", school);
                setResult(RESULT_OK, intent);
                ActivityStack.finishActivity(SearchSchoolActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_school, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search_school);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Together with the next two calls, this shows the search field already expanded when the
        // menu appears, instead of as a collapsed icon.
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.onActionViewExpanded();
        // Raises the default width cap so the field can stretch across the toolbar. The value is
        // in pixels.
        searchView.setMaxWidth(1000);
        searchView.setQueryHint(getString(R.string.search_school));

        //设置监听
        searchView.setOnQueryTextListener(queryListener);
        return super.onCreateOptionsMenu(menu);
    }

    private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            searchSchool(query);
            // Returning false leaves the SearchView's own default handling of a submit in place.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Every keystroke starts a new request; searchSchool cancels the previous one and only
            // the latest reply updates the list.
            searchSchool(newText);
            return false;
        }
    };

    private void searchSchool(String query) {
        // Cancels before the field is overwritten, because once searchCall points at the new
        // request the old one can no longer be reached here or in onDestroy.
        if (searchCall != null) {
            searchCall.cancel();
        }
        searchCall = schoolApi.searchDepartments(1, query);
        searchCall.enqueue(new ServerResponseCallback<List<School>>(this, "加载中...") {
            @Override
            public void handleResult(boolean isSucceed, ServerResponse<List<School>> response) {
                if (isSucceed) {
                    // Clearing before adding makes each successful reply replace the list rather
                    // than extend it. A failed reply only shows a toast and leaves the previous
                    // results on screen.
                    schools.clear();
                    schools.addAll(response.getBody());
                    schoolAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.info("没有查询到结果");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending search so the request does not keep running for a screen that has been
        // destroyed.
        if (searchCall != null) {
            searchCall.cancel();
        }
    }
}
