/*
 * Search screen with an EditText above a CourseListFragment. Every change to the text is forwarded
 * to the fragment's search. init registers the watcher and then creates the fragment, and the
 * watcher reaches the fragment through the shared fragment field.
 */
package com.telberel.rhythmschool.client.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;

public class CourseSearchActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_search)
    EditText etSearch;

    /**
     * Set in init and null until then.
     */
    private CourseListFragment fragment;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The null check covers changes that arrive before the fragment field is set. Text
            // typed in that window is not searched.
            if (fragment != null) {
                // search gets the whole current text on every change, not just the edit. For
                // example, typing "ma" calls search("m") and then search("ma"), and deleting a
                // letter searches again.
                fragment.search(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The screen is launched without extras because it reads none.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CourseSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);
        setSupportActionBar(toolbar);
        init();
    }

    private void init() {
        // The watcher is added before the fragment exists, which is why it checks the fragment for
        // null.
        etSearch.addTextChangedListener(textWatcher);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragment = CourseListFragment.newInstance();
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }
}
