/*
 * Hosts the questions of one question bank and returns the user's picks through the event bus.
 * onCreate drops the picks of an earlier visit, reads the bank id from the "lib_id" extra and places
 * a QuestionBankQuestionFragment for that id in the content container. That fragment toggles entries in the static selectedQuestions
 * set. Choosing the confirm menu item posts a QuestionSetHolder built from that set and finishes
 * the activity.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.event.QuestionSetHolder;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.server_api.domain.Question;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

public class QuestionBankQuestionListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private int libId;

    // Questions picked in the list; posted to the event bus when the user confirms.
    public static final Set<Question> selectedQuestions = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank_question_list);
        setSupportActionBar(toolbar);
        if (savedInstanceState == null) selectedQuestions.clear();
        libId = getIntent().getIntExtra("lib_id", -1);
        // getIntExtra returns -1 when the extra is absent; the activity then stays open with only
        // a warning toast and no fragment in the content area.
        if (libId == -1) {
            ToastUtils.warningRes(R.string.data_incorrect);
            return;
        }
        loadQuestionList();
    }

    private void loadQuestionList() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, QuestionBankQuestionFragment.newInstance(libId))
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.question_bank_question_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only menu_ok is handled here; every item, this one included, is still passed to the
        // superclass handler.
        if (item.getItemId() == R.id.menu_ok) {
            EventBus.getDefault().post(new QuestionSetHolder(selectedQuestions));
            ActivityStack.finishActivity(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
