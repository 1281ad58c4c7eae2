/*
 * Collects the filters for an attendance statistics query and passes them to
 * AttendanceStatisticsResultActivity. Faculty, major and class are picked in a cascade: each
 * choice loads the children of the level above through getChildDepartments, stores the chosen ids
 * as a List<Long> in that TextView's tag and resets the levels below. These tags, the two date
 * texts and the type code in tvResultType's tag make up the screen's state, which validate reads
 * back into an AttendanceStatisticsQuery. On start, the user's own faculty is filled in without
 * opening a picker.
 */
package com.telberel.rhythmschool.client.home.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.home.data.model.SchoolOption;
import com.telberel.rhythmschool.client.home.statistics.model.StatisticsTypes;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.rhythmschool.utils.TextViewUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.AttendanceStatisticsQuery;
import com.telberel.server_api.domain.School;
import com.telberel.server_api.service.DepartmentApi;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceStatisticsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_faculty)
    TextView tvFaculty;
    @BindView(R.id.tv_personnel)
    TextView tvPersonnel;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_result_type)
    TextView tvResultType;

    /**
     * Long.MAX_VALUE means select all was picked at that level, which blocks opening the next
     * level; a single choice sets Long.MIN_VALUE, which is also the starting value.
     */
    private Long majorSelection = Long.MIN_VALUE;
    private Long facultySelection = Long.MIN_VALUE;

    /**
     * Static, so one service instance is shared by every instance of this activity.
     */
    private static final DepartmentApi statisticsApi = ApiUtils.getService(DepartmentApi.class);

    /**
     * Holds the latest department request so onDestroy can cancel it; each loadSchools call
     * overwrites it.
     */
    private Call<ServerResponse<List<School>>> schoolsCall;

    public static void start(Context context) {
        Intent intent = new Intent(context, AttendanceStatisticsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_statistics);
        setSupportActionBar(toolbar);

        init();
    }

    private void init() {
        // Both dates start as today in yyyy-MM-dd, the form validate later extends with a time of
        // day.
        String now = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        tvStartTime.setText(now);
        tvEndTime.setText(now);

        // The first statistics type is the default. Its code goes in the tag because validate
        // reads the query type from the tag as an Integer, not from the text.
        StatisticsTypes.StatisticsType type = StatisticsTypes.getTypes().get(0);
        tvResultType.setText(type.getName());
        tvResultType.setTag(type.getCode());

        // Loads the children of the user's university without showing a picker; the callback then
        // fills in the department whose id matches the user's faculty id.
        loadSchools(UserManager.loadUserInfo().getUniversityId(), "选择院系", 1, false);
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_choose_faculty:
                loadSchools(UserManager.loadUserInfo().getUniversityId(), "选择院系", 1, true);
                break;

            case R.id.ll_choose_personal:
                // Majors can be listed only under one chosen faculty. With no faculty tag, or with
                // select all chosen, a toast asks for a faculty first; otherwise the first id in
                // the tag is the parent.
                if (tvFaculty.getTag() == null || facultySelection == Long.MAX_VALUE) {
                    ToastUtils.info("请先选择院系");
                } else {
                    Long facultyId = ((List<Long>) tvFaculty.getTag()).get(0);
                    loadSchools(facultyId, "选择专业", 2, true);
                }
                break;

            case R.id.ll_choose_class:
                // The same rule one level down: classes can be listed only under a single chosen
                // major.
                if (tvPersonnel.getTag() == null || majorSelection == Long.MAX_VALUE) {
                    ToastUtils.info("请先选择专业");
                } else {
                    Long majorId = ((List<Long>) tvPersonnel.getTag()).get(0);
                    loadSchools(majorId, "选择班级", 3, true);
                }
                break;

            case R.id.ll_choose_start_time:
                // 4 and 5 tell the shared date callback which field to fill.
                showDatePicker(4);
                break;

            case R.id.ll_choose_end_time:
                showDatePicker(5);
                break;

            case R.id.ll_choose_type:
                showResultTypePicker();
                break;

            case R.id.btn_query:
                validate();
                break;
        }
    }

    /**
     * Only the department is required. Unset major and class tags become empty lists, and the
     * query is built from the current tags and texts.
     */
    private void validate() {
        if (!TextViewUtils.checkNotEmpty(tvFaculty, "请选择要查询的部门")) {
            return;
        }
        AttendanceStatisticsQuery query = new AttendanceStatisticsQuery();
        // A missing level is sent as the immutable EMPTY_LIST rather than null.
        List<Long> facultyList = tvFaculty.getTag() == null ? Collections.EMPTY_LIST : (List<Long>) tvFaculty.getTag();
        List<Long> majorList = tvPersonnel.getTag() == null ? Collections.EMPTY_LIST : (List<Long>) tvPersonnel.getTag();
        List<Long> classList = tvClass.getTag() == null ? Collections.EMPTY_LIST : (List<Long>) tvClass.getTag();
        query.setFacultyIdList(facultyList);
        query.setMajorIdList(majorList);
        query.setClassIdList(classList);
        List<Map<String, String>> timeList = new ArrayList<>();
        Map<String, String> item = new HashMap<>();
        // Whole days are covered: a start text D becomes "D 00:00:00" and an end text E becomes "E
        // 23:59:59". Only one period is ever added.
        item.put("startTime", tvStartTime.getText().toString() + " 00:00:00");
        item.put("endTime", tvEndTime.getText().toString() + " 23:59:59");
        timeList.add(item);
        query.setTimePeriodList(timeList);
        // The cast needs an Integer in the tag; init and showResultTypePicker are the only places
        // that set it.
        query.setQueryType((Integer) tvResultType.getTag());

        startResult(query);
    }

    private void startResult(AttendanceStatisticsQuery query) {
        Intent intent = new Intent(AttendanceStatisticsActivity.this, AttendanceStatisticsResultActivity.class);
        // The query is sent under the key "extra", so the result screen must read that same key.
        intent.putExtra("extra", query);
        startActivity(intent);
    }

    /**
     * Fetches the child departments of parentId. pickerType 1, 2 or 3 names the level the choice
     * fills, and showPicker is false only from init, where the user's faculty is preselected
     * instead.
     */
    private void loadSchools(long parentId, final String title, final int pickerType, final boolean showPicker) {
        schoolsCall = statisticsApi.getChildDepartments(parentId);
        schoolsCall.enqueue(new ServerResponseCallback<List<School>>(this, "正在获取数据...") {
            @Override
            public void handleResult(boolean success, ServerResponse<List<School>> result) {
                if (success) {
                    List<School> schools = result.getBody();
                    List<SchoolOption> options = new ArrayList<>();
                    // A select all entry with id Long.MAX_VALUE always comes first, so picker
                    // index 0 is select all and index n is the nth school returned.
                    options.add(new SchoolOption(Long.MAX_VALUE, "选择所有"));
                    for (School school : schools) {
                        SchoolOption option = new SchoolOption();
                        option.setName(school.getName());
                        option.setCode(school.getCode());
                        option.setId(school.getId());
                        option.setLevel(school.getLevel());
                        option.setParentCode(school.getParentCode());
                        options.add(option);
                    }
                    // Skips all UI work when the response arrives after the activity has begun
                    // finishing.
                    if (!isFinishing()) {
                        if (showPicker) {
                            if (options.size() > 1) {
                                showPicker(options, title, pickerType);
                            } else {
                                ToastUtils.info("暂无数据");
                            }
                        } else {
                            // Compares the user's faculty id string with each school id converted
                            // to text; when nothing matches, no tag is set and validate will ask
                            // for a department.
                            String facultyId = UserManager.loadUserInfo().getFacultyId();
                            for (School school : schools) {
                                if (facultyId.equals(String.valueOf(school.getId()))) {
                                    tvFaculty.setText(school.getName());
                                    tvFaculty.setTag(Arrays.asList(school.getId()));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Lists the options and, on confirm, writes the picked option's name and id list into the
     * TextView for pickerType. Choosing at one level resets every level below it.
     */
    private void showPicker(final List<SchoolOption> options, String title, final int pickerType) {
        com.bigkoo.pickerview.OptionsPickerView picker = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                SchoolOption option = (SchoolOption) options.get(options1);
                if (option != null) {
                    switch (pickerType) {
                        case 1:
                            if (tvFaculty != null) {
                                tvFaculty.setText(option.getName());
                                List<Long> idList = new ArrayList<>();
                                // With select all, the tag holds every option's id, including the
                                // Long.MAX_VALUE entry. For schools with ids 7, 8 and 9 it becomes
                                // [MAX_VALUE, 7, 8, 9].
                                if (option.getId() == Long.MAX_VALUE) {
                                    for (SchoolOption o : options) {
                                        idList.add(o.getId());
                                    }

                                    facultySelection = Long.MAX_VALUE;
                                } else {
                                    idList.add(option.getId());

                                    facultySelection = Long.MIN_VALUE;
                                }

                                tvFaculty.setTag(idList);

                                // A new faculty invalidates the earlier major and class choices.
                                // Both are reset to prompts with null tags, which the click checks
                                // treat as not chosen.
                                if (tvPersonnel != null && tvClass != null) {
                                    tvPersonnel.setText("请选择专业");
                                    tvPersonnel.setTag(null);
                                    tvClass.setText("请选择班级");
                                    tvClass.setTag(null);
                                }
                            }
                            break;
                        case 2:
                            if (tvPersonnel != null) {
                                tvPersonnel.setText(option.getName());
                                List<Long> idList = new ArrayList<>();
                                if (option.getId() == Long.MAX_VALUE) {
                                    for (SchoolOption o : options) {
                                        idList.add(o.getId());
                                    }
                                    majorSelection = Long.MAX_VALUE;
                                } else {
                                    idList.add(option.getId());
                                    majorSelection = Long.MIN_VALUE;
                                }
                                tvPersonnel.setTag(idList);

                                // Choosing a major resets only the class level.
                                if (tvClass != null) {
                                    tvClass.setText("请选择班级");
                                    tvClass.setTag(null);
                                }
                            }
                            break;
                        case 3:
                            // Class is the last level, so no selection flag is kept and nothing
                            // below it is reset.
                            if (tvClass != null) {
                                tvClass.setText(option.getName());
                                List<Long> idList = new ArrayList<>();
                                if (option.getId() == Long.MAX_VALUE) {
                                    for (SchoolOption o : options) {
                                        idList.add(o.getId());
                                    }
                                } else {
                                    idList.add(option.getId());
                                }
                                tvClass.setTag(idList);
                            }
                            break;
                    }
                }
            }
        }).setTitleText(title).build();
        picker.setPicker(options);
        picker.show();
    }

    /**
     * dateType decides which field the picked date fills. It is formatted as yyyy-MM-dd so that
     * validate can append the times.
     */
    private void showDatePicker(final int dateType) {
        com.bigkoo.pickerview.TimePickerView datePicker = new com.bigkoo.pickerview.TimePickerView.Builder(
                this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                switch (dateType) {
                    case 4:
                        tvStartTime.setText(DateUtils.format(date, "yyyy-MM-dd"));
                        break;
                    case 5:
                        tvEndTime.setText(DateUtils.format(date, "yyyy-MM-dd"));
                        break;
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setTitleText("选择开始时间").build();

        datePicker.setDate(Calendar.getInstance());
        datePicker.show();
    }

    private void showResultTypePicker() {
        // The callback indexes the same list that was handed to the picker, so the picked position
        // always maps to the type that was shown.
        final List<StatisticsTypes.StatisticsType> options = StatisticsTypes.getTypes();
        com.bigkoo.pickerview.OptionsPickerView.Builder builder = new com.bigkoo.pickerview.OptionsPickerView.Builder(
                this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                StatisticsTypes.StatisticsType type = options.get(options1);
                tvResultType.setText(type.getName());
                tvResultType.setTag(type.getCode());
            }
        });
        builder.setTitleText("选择结果类型");

        com.bigkoo.pickerview.OptionsPickerView pvOptions = builder.build();
        pvOptions.setPicker(options);
        pvOptions.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels the last department request before teardown; only the most recent call is held,
        // so earlier calls are not cancelled here.
        if (schoolsCall != null) {
            schoolsCall.cancel();
        }
        super.onDestroy();
    }
}
