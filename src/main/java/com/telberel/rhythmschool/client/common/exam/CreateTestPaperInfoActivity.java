/*
 * Collects the basic settings for a new test paper (name, start time and marking way) and passes
 * them on to CreateTestPaperActivity. Companion.start puts the relation id and type into the
 * intent, and onClick reads them back when the next button is pressed. It then validates the three
 * inputs, launches the editor and finishes this screen. The two pickers write their choices
 * straight into the layout's text views, with the marking way also stored as an Integer tag. Those
 * views are the only state onClick reads, so a value exists only after its picker's listener has
 * run.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.R2;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.utils.AppUtils;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.rhythmschool.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class CreateTestPaperInfoActivity extends BaseActivity {
    public static final Companion companion = new Companion();
    /**
     * Options for the marking-way picker. The index the picker reports is used directly to read an
     * entry back, so the order of this list is the order shown on screen.
     */
    private final ArrayList<MarkingWay> markingWays = new ArrayList<>();

    /**
     * Fills the three options with type codes 1, 2 and 3. Clearing first keeps the list at exactly
     * three entries.
     */
    public CreateTestPaperInfoActivity() {
        markingWays.clear();
        markingWays.add(new MarkingWay("自动改卷", 1));
        markingWays.add(new MarkingWay("根据题目是否为主客观", 2));
        markingWays.add(new MarkingWay("手动", 3));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_test_paper_info);
        setSupportActionBar((Toolbar) findViewById(R2.id.toolbar));
    }

    /**
     * Taps on the two option rows hide the soft keyboard before opening their picker so it does
     * not cover the picker. The next button runs validation and navigation, and any other id is
     * ignored.
     */
    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btn_next) {
            switch (id) {
                case R.id.ll_test_marking_way:
                    AppUtils.hideKeyboard(getWindow());
                    showMarkingWayPicker();
                    break;
                case R.id.ll_test_start_time:
                    AppUtils.hideKeyboard(getWindow());
                    showStartTimePicker();
                    break;
                default:
                    break;
            }
        } else {
            // -1 marks a missing extra. Both values must have come from Companion.start, or the
            // screen refuses to go on.
            long relId = getIntent().getLongExtra("rel_id", -1L);
            int relType = getIntent().getIntExtra("rel_type", -1);
            if (relId == -1L || relType == -1) {
                ToastUtils.infoRes(R.string.data_incorrect);
                return;
            }
            TextView startTimeView = (TextView) findViewById(R2.id.tvTestStartTime);
            String startTime = startTimeView.getText().toString();
            TextView markingWayView = (TextView) findViewById(R2.id.tvTestMarkingWay);
            // The tag stays null until a marking way is picked, which is how "nothing chosen" is
            // detected below. Once set it is always an Integer, which the cast when building
            // params relies on.
            Object markingWay = markingWayView.getTag();
            EditText testNameView = (EditText) findViewById(R2.id.etTestName);
            String testName = testNameView.getText().toString();
            // Checks run in the order name, start time, marking way, and stop at the first
            // failure, so only one prompt appears at a time.
            if (TextUtils.isEmpty((CharSequence) testName)) {
                ToastUtils.info("前请输入测试名称");
                return;
            }
            if (TextUtils.isEmpty((CharSequence) startTime)) {
                ToastUtils.info("请选择开始时间");
                return;
            }
            if (markingWay == null) {
                ToastUtils.info("请选择改卷方式");
                return;
            }
            CreateTestPaperActivity.TestPaperParams params = new CreateTestPaperActivity.TestPaperParams(relId, relType, testName, startTime, (Integer) markingWay);
            CreateTestPaperActivity.launch((Context) this, params);
            // Finishing here removes this screen, so going back from the paper editor does not
            // return to it.
            ActivityStack.finishActivity((Activity) this);
        }
    }

    /**
     * Builds a new picker on every call, preset to the current moment. The chosen date, formatted
     * as yyyy-MM-dd HH:mm:ss, becomes the startTime string that onClick passes on.
     */
    private final void showStartTimePicker() {
        TimePickerView.Builder builder = new TimePickerView.Builder((Context) this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public final void onTimeSelect(Date date, View view) {
                String str = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
                TextView startTimeView = (TextView) CreateTestPaperInfoActivity.this.findViewById(R2.id.tvTestStartTime);
                startTimeView.setText((CharSequence) str);
            }
        });
        // Shows the year, month, day, hour and minute columns and hides the sixth field, which is
        // seconds in the library's order.
        builder.setType(new boolean[]{true, true, true, true, true, false});
        builder.setTitleText("选择测验开始时间");
        TimePickerView timePickerView = builder.build();
        timePickerView.setDate(Calendar.getInstance());
        if (!timePickerView.isShowing()) {
            timePickerView.show();
        }
    }

    private final void showMarkingWayPicker() {
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder((Context) this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public final void onOptionsSelect(int options1, int options2, int options3, View view) {
                // options1 indexes straight into markingWays. For example, picking the second row
                // shows that entry's text and tags the label with Integer 2.
                MarkingWay markingWay = markingWays.get(options1);
                String str = markingWay.getName();
                int type = markingWay.getType();
                TextView markingWayView = (TextView) CreateTestPaperInfoActivity.this.findViewById(R2.id.tvTestMarkingWay);
                markingWayView.setText((CharSequence) str);
                TextView taggedView = (TextView) CreateTestPaperInfoActivity.this.findViewById(R2.id.tvTestMarkingWay);
                taggedView.setTag(Integer.valueOf(type));
            }
        });

        builder.setTitleText("选择改卷方式");
        OptionsPickerView pickerView = builder.build();
        pickerView.setPicker((List) markingWays);
        if (!pickerView.isShowing()) {
            pickerView.show();
        }
    }

    /**
     * Static entry point that opens this screen with the two extras onClick expects.
     */
    public static final class Companion
    {
        private Companion() {}

        public final void start(Context context, long relId, int relType) {
            Intent intent = new Intent(context, CreateTestPaperInfoActivity.class);
            intent.putExtra("rel_id", relId);
            intent.putExtra("rel_type", relType);
            context.startActivity(intent);
        }
    }
}
