/*
 * Shows the results of one exam. onCreate reads a serialized Exam from the "exam_entity" extra.
 * When that exam is present, init places a TestResultFragment built from the exam's id in the
 * content container. A missing exam shows a warning toast and leaves the screen without that
 * fragment, because init is never reached.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.server_api.domain.Exam;

public class TestResultActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Exam exam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);
        setSupportActionBar(toolbar);
        exam = (Exam) getIntent().getSerializableExtra("exam_entity");
        if (exam == null) {
            ToastUtils.warningRes(R.string.data_incorrect);
            return;
        }
        init();
    }

    private void init() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, TestResultFragment.newInstance(exam.getId()));
        transaction.commit();
    }

}
