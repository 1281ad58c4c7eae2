/*
 * Screen that reads rel_id and rel_type from its launching intent and lets the user pick a library
 * type from a wheel picker, which it records on a text view. ButterKnife binds the views and sends
 * clicks on both the type row and the next button to onViewClicked. That method always hides the
 * keyboard first; the type row opens the picker, and the next button creates the bank and opens
 * CreateQuestionActivity for the paper with the new bank's id. If a request call has been stored
 * in examCall, it is cancelled when the screen is destroyed.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.exam.visibility.VisibilityOptions;
import com.telberel.rhythmschool.client.common.exam.visibility.model.VisibilityOption;
import com.telberel.rhythmschool.utils.AppUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.CreateQuestionBank;
import com.telberel.server_api.service.ExamApi;

import retrofit2.Call;

import java.util.List;

public class CreateExamActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_exam_lib_name)
    EditText etExamLibName;
    @BindView(R.id.tv_select_lib_type)
    TextView tvSelectLibType;
    @BindView(R.id.et_test_paper_name)
    EditText etTestPaperName;

    /**
     * One ExamApi instance, created when the class loads and shared by every instance of this
     * screen.
     */
    private static final ExamApi apiService = ApiUtils.getService(ExamApi.class);

    private int relId;
    private int relType;

    private Call<ServerResponse<Integer>> examCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_exam);
        setSupportActionBar(toolbar);
        init();
    }

    private void init() {
        // A missing extra falls back to -1, which marks the value as absent. The check below only
        // shows a warning, and the screen stays open.
        relId = getIntent().getIntExtra("rel_id", -1);
        relType = getIntent().getIntExtra("rel_type", -1);
        if (relId == -1 || relType == -1) {
            ToastUtils.warningRes(R.string.data_incorrect);
        }
    }

    @OnClick({R.id.ll_select_lib_type, R.id.btn_next})
    public void onViewClicked(View view) {
        AppUtils.hideKeyboard(getWindow());
        switch (view.getId()) {
            case R.id.ll_select_lib_type:
                showLibTypePicker();
                break;
            case R.id.btn_next:
                createBank();
                break;
        }

    }

    private void createBank() {
        if (tvSelectLibType.getTag() == null) {
            ToastUtils.warningRes(R.string.data_incorrect);
            return;
        }
        CreateQuestionBank bank = new CreateQuestionBank();
        bank.setName(etExamLibName.getText().toString());
        bank.setType((Integer) tvSelectLibType.getTag());
        examCall = apiService.createQuestionBank(bank);
        examCall.enqueue(new ServerResponseCallback<Integer>(this, "正在创建题库...") {
            @Override
            public void handleResult(boolean success, ServerResponse<Integer> result) {
                if (success) {
                    Intent intent = new Intent(CreateExamActivity.this, CreateQuestionActivity.class);
                    intent.putExtra("test_name", etTestPaperName.getText().toString());
                    intent.putExtra("lib_id", (int) result.getBody());
                    intent.putExtra("rel_id", relId);
                    intent.putExtra("rel_type", relType);
                    startActivity(intent);
                    ActivityStack.finishActivity(CreateExamActivity.this);
                }
            }
        });
    }

    private void showLibTypePicker() {
        final List<VisibilityOption> options = VisibilityOptions.buildOptions();
        OptionsPickerView picker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index on the first wheel, and that wheel was filled from this
                // same list, so it indexes options directly.
                VisibilityOption option = options.get(options1);
                tvSelectLibType.setText(option.getName());
                // The visible text holds the option's name and the tag holds its type, so both
                // parts of the choice sit on the one view.
                tvSelectLibType.setTag(option.getType());
            }
        }).build();
        picker.setPicker(options);
        if (!picker.isShowing()) {
            picker.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy, so a late response cannot run its callback against a
        // finished screen.
        if (examCall != null) {
            examCall.cancel();
        }
        super.onDestroy();
    }
}
