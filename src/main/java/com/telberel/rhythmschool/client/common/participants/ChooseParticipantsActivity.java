/*
 * Lets the user pick participants. It starts from a set passed in by the caller and hosts a
 * ParticipantsFragment that pages users from the server. The chosen users live in a static set
 * that both the selection listener and ParticipantsListAdapter read. Department, profession and
 * class pickers are loaded one level at a time, and each choice narrows the fragment's query and
 * clears the levels below it. The search box switches the fragment to keyword search, and the save
 * button returns the set to the caller under the "participants" extra.
 */
package com.telberel.rhythmschool.client.common.participants;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.home.data.model.SchoolOption;
import com.telberel.rhythmschool.utils.AppUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.service.DepartmentApi;
import com.telberel.server_api.domain.School;
import com.telberel.server_api.domain.UserInfo;

import retrofit2.Call;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * selectedParticipants is static so that ParticipantsListAdapter can read it directly while
 * drawing rows. onCreate must therefore make it non-null before the fragment binds any row.
 */
public class ChooseParticipantsActivity extends BaseActivity {
    // 已选送人员列表
    public static Set<UserInfo> selectedParticipants;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_choose_department)
    TextView tvChooseDepartment;

    @BindView(R.id.tv_choose_profession)
    TextView tvChooseProfession;

    @BindView(R.id.tv_choose_class)
    TextView tvChooseClass;

    @BindView(R.id.tv_query_tips)
    TextView tvQueryTips;

    @BindView(R.id.search_member_view)
    SearchView searchMemberView;

    /**
     * A single DepartmentApi instance is held statically and shared by every instance of this
     * activity.
     */
    private static final DepartmentApi schoolService = ApiUtils.getService(DepartmentApi.class);

    // 参送人员list
    private ParticipantsFragment participantsFragment;

    /**
     * Holds the most recent department request so that onDestroy can cancel it.
     */
    private Call<ServerResponse<List<School>>> schoolCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_participants);

        setSupportActionBar(toolbar);

        // The caller may pass its current selection under "participants". When the extra is absent
        // this yields null, which is replaced just below by an empty set so that later contains,
        // add and size calls never see null.
        selectedParticipants = (Set<UserInfo>) getIntent().getSerializableExtra("participants");

        if(selectedParticipants == null){
            selectedParticipants = new HashSet<>();
        }

        // init runs only after setContentView and setSupportActionBar, because it uses the bound
        // toolbar, search view and tip view.
        init();
    }

    private void init() {
        setupSearch();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The fragment is created once and kept in a field. setupListeners attaches its
        // SelectionListener right after the commit, which works because the listener is a plain
        // field on the instance.
        participantsFragment = ParticipantsFragment.newInstance();
        transaction.replace(R.id.content, participantsFragment);
        transaction.commit();

        // The tip shows the current selection count. For example, three preselected users produce
        // fuzzy_query formatted with 3, and it is refreshed after every toggle.
        tvQueryTips.setText(getString(R.string.fuzzy_query, selectedParticipants.size()));

        setupListeners();
    }

    private void setupListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (participantsFragment != null) {
            participantsFragment.setSelectionListener(new ParticipantsFragment.SelectionListener() {
                @Override
                public void onMemberToggled(UserInfo member) {
                    // Tapping a row flips that user in or out of the set. HashSet membership
                    // depends on UserInfo's equals and hashCode.
                    if (selectedParticipants.contains(member)) {
                        selectedParticipants.remove(member);
                    } else {
                        selectedParticipants.add(member);
                    }

                    tvQueryTips.setText(getString(R.string.fuzzy_query, selectedParticipants.size()));
                }

                @Override
                public void onAllToggled(List<UserInfo> members) {
                    // Each listed user is flipped on its own. With row A already chosen and row B
                    // not, one press leaves B chosen and removes A.
                    for (UserInfo user : members) {
                        if (selectedParticipants.contains(user)) {
                            selectedParticipants.remove(user);
                        } else {
                            selectedParticipants.add(user);
                        }
                    }

                    tvQueryTips.setText(getString(R.string.fuzzy_query, selectedParticipants.size()));
                }
            });
        }
    }

    private void setupSearch() {
        // These three calls keep the search field expanded and editable from the start instead of
        // collapsed to an icon.
        searchMemberView.setIconified(false);
        searchMemberView.setIconifiedByDefault(false);
        searchMemberView.onActionViewExpanded();
        searchMemberView.setQueryHint(getString(R.string.search_member));
        searchMemberView.setOnQueryTextListener(queryListener);
    }

    private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false in both callbacks leaves the SearchView's default handling in place.
            // Every keystroke as well as a submit reruns the fragment query.
            if (participantsFragment != null) {
                participantsFragment.search(query);
            }
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (participantsFragment != null) {
                participantsFragment.search(newText);
            }
            return false;
        }
    };

    @OnClick
    public void onClick(View v) {
        // The keyboard is hidden first so it does not cover the picker or toast that the chosen
        // action may show.
        AppUtils.hideKeyboard(getWindow());

        switch (v.getId()) {
            case R.id.tv_choose_department:
                // The department level is looked up under the logged-in user's university id. The
                // title and level number 1 are passed through to showPicker, which uses them to
                // decide which label and filter to update.
                loadSchools(UserManager.loadUserInfo().getUniversityId(), "选择院系", 1);
                break;

            case R.id.tv_choose_profession:
                // Profession and class are looked up under the id stored as the tag of the level
                // above. Because a higher-level pick clears those tags, the levels must be chosen
                // in order, otherwise a toast asks for the missing one.
                if (tvChooseDepartment.getTag() != null) {
                    loadSchools((long) tvChooseDepartment.getTag(), "选择专业", 2);
                } else {
                    ToastUtils.info("请先选择院系");
                }
                break;

            case R.id.tv_choose_class:
                if (tvChooseProfession.getTag() != null) {
                    loadSchools((long) tvChooseProfession.getTag(), "选择班级", 3);
                } else {
                    ToastUtils.info("请先选择专业");
                }
                break;

            case R.id.tv_select_all:
                if (participantsFragment != null) {
                    participantsFragment.selectAll();
                }
                break;

            case R.id.btn_save_member_ok:
                // The launching intent is reused as the result, so the caller gets back its own
                // extras with "participants" overwritten by the current set.
                Intent intent = getIntent();
                intent.putExtra("participants", (Serializable)selectedParticipants);
                setResult(RESULT_OK, intent);
                ActivityStack.finishActivity(this);
                break;
        }
    }

    private void loadSchools(long parentCode, final String title, final int type) {
        // Each call cancels and replaces schoolCall, so onDestroy cancels the one still running.
        if (schoolCall != null) {
            schoolCall.cancel();
        }
        schoolCall = schoolService.getChildDepartments(parentCode);
        schoolCall.enqueue(new ServerResponseCallback<List<School>>(this, "正在获取数据...") {
            @Override
            public void handleResult(boolean success, ServerResponse<List<School>> body) {
                // When success is false nothing further happens here, and no picker is shown.
                if (success) {
                    List<School> data = body.getBody();

                    final List<SchoolOption> options = new ArrayList<>();

                    SchoolOption option;

                    // Each School is copied field by field into a SchoolOption, the type the
                    // picker and showPicker work with.
                    for (School item : data) {
                        option = new SchoolOption();
                        option.setName(item.getName());
                        option.setCode(item.getCode());
                        option.setId(item.getId());
                        option.setLevel(item.getLevel());
                        option.setParentCode(item.getParentCode());
                        options.add(option);
                    }

                    // The response can arrive after the user has left the screen. Stopping here
                    // avoids opening a picker on an activity that is finishing.
                    if(isFinishing()){
                        return;
                    }

                    // An empty child list shows the "暂无数据" toast instead of an empty picker.
                    if (options.size() != 0) {
                        showPicker(options, title, type);
                    } else {
                        ToastUtils.info("暂无数据");
                    }
                }
            }
        });
    }

    /**
     * Only a single options list is handed to the picker, so the selection callback reads only
     * position1 and ignores the other two positions.
     */
    private void showPicker(final List<SchoolOption> options, String title, final int type) {
        OptionsPickerView picker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int position1, int position2, int position3, View v) {
                SchoolOption option = options.get(position1);

                if (option != null) {
                    switch (type) {
                        // A department pick stores its id in the label's tag and refilters the
                        // list. It then resets the profession and class labels and tags so an old
                        // lower-level id can never be used as a parent for the new department.
                        case 1:  // 选择院系
                            if (tvChooseDepartment != null) {
                                tvChooseDepartment.setText(option.getName());
                                tvChooseDepartment.setTag(option.getId());

                                if (participantsFragment != null) {
                                    participantsFragment.filterByDepartment(option.getId());
                                }

                                // 清空Profession
                                if (tvChooseProfession != null && tvChooseClass != null) {
                                    tvChooseProfession.setText("选择专业");
                                    tvChooseProfession.setTag(null);

                                    tvChooseClass.setText("选择班级");
                                    tvChooseClass.setTag(null);
                                }
                            }
                            break;

                        case 2: // 选择专业
                            if (tvChooseProfession != null) {
                                tvChooseProfession.setText(option.getName());
                                tvChooseProfession.setTag(option.getId());

                                if (participantsFragment != null && tvChooseDepartment != null) {
                                    // A missing department tag falls back to 0, and that value is
                                    // passed straight to the fragment's query.
                                    participantsFragment.filterByProfession(
                                            tvChooseDepartment.getTag() != null ? (long) tvChooseDepartment.getTag() : 0,
                                            option.getId()
                                    );
                                }

                                //清空Class
                                if (tvChooseClass != null) {
                                    tvChooseClass.setText("选择班级");
                                    tvChooseClass.setTag(null);
                                }
                            }
                            break;

                        case 3: // 选择班级
                            if (tvChooseClass != null) {
                                tvChooseClass.setText(option.getName());
                                tvChooseClass.setTag(option.getId());

                                if (participantsFragment != null && tvChooseDepartment != null && tvChooseProfession != null) {
                                    // Department and profession fall back to 0 when their tags are
                                    // missing, together with the chosen class id.
                                    participantsFragment.filterByClass(
                                            tvChooseDepartment.getTag() != null ? (long) tvChooseDepartment.getTag() : 0,
                                            tvChooseProfession.getTag() != null ? (long) tvChooseProfession.getTag() : 0,
                                            option.getId()
                                    );
                                }
                            }
                            break;
                    }

                }
            }
        }).setTitleText(title).build();

        picker.setPicker(options);
        picker.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the outstanding department request here stops its callback from reaching an
        // activity that is being torn down.
        if (schoolCall != null) {
            schoolCall.cancel();
        }

        super.onDestroy();
    }
}
