/*
 * Hosts the question bank list by setting up the toolbar and putting a new
 * QuestionBankListFragment into the content container.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;

public class QuestionBankActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank);
        setSupportActionBar(toolbar);
        loadQuestionBankFragment();
    }

    private void loadQuestionBankFragment() {
        // Runs on every onCreate, so after recreation a fresh fragment replaces whatever the
        // container held before.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, QuestionBankListFragment.newInstance()).commit();
    }
}
