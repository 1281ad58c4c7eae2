/*
 * Lets the user pick subjects from a question bank for import. The static selectedSubjects list
 * holds the choice. init seeds it with subjects passed through start, the fragment adds or
 * removes entries through the SubjectCallback methods, and the toolbar action posts it in a
 * SubjectListHolder on EventBus before closing. fetchQuestionBanks preselects a bank, and the
 * popup opened from the bank row lets the user switch; every switch hands the fragment the new
 * bank id. After each change, refreshSelectionCount animates the count badge in the toolbar's
 * action view.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.exam.adapter.QuestionBankSpinnerAdapter;
import com.telberel.rhythmschool.client.common.exam.callback.SubjectCallback;
import com.telberel.rhythmschool.event.SubjectListHolder;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.Page;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.QuestionBank;
import com.telberel.server_api.domain.Subject;
import com.telberel.server_api.service.ExamApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ImportSubjectFromLibActivity extends BaseActivity implements SubjectCallback {

    /**
     * Static, so it is shared by all instances and outlives this activity. init clears it each
     * time the screen is created.
     */
    public static final List<Subject> selectedSubjects = new ArrayList<>();

    private List<QuestionBank> libraries;
    private TextView selectedCountView;
    private View selectedCountContainer;
    private QuestionBankSpinnerAdapter libraryAdapter;
    /**
     * Subjects handed in by the caller; may be null. They seed the selection and are subtracted
     * from the badge count.
     */
    private ArrayList<Subject> initialSubjects;

    private final ExamApi examApi = ApiUtils.getService(ExamApi.class);

    private Call<ServerResponse<Page<QuestionBank>>> libraryCall;
    private ListPopupWindow libraryPopup;
    private ImportSubjectFragment subjectFragment;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_lib_name)
    TextView tvLibName;

    @OnClick({R.id.fl_choose_lib, R.id.tv_select_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_choose_lib:
                showLibraryPopup(view);
                break;
            case R.id.tv_select_all:
                // Acts only once setupView has created or restored the fragment.
                if (subjectFragment != null)
                    subjectFragment.passSubjectsToActivity();
                break;
        }
    }

    public static void start(Context context, ArrayList<Subject> subjects) {
        Intent intent = new Intent(context, ImportSubjectFromLibActivity.class);
        intent.putExtra("subjects", subjects);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_subject_from_lib);
        setSupportActionBar(toolbar);
        initialSubjects = (ArrayList<Subject>) getIntent().getSerializableExtra("subjects");
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        // A recreated screen keeps the picks made so far.
        if (savedInstanceState == null) {
            selectedSubjects.clear();

            if (initialSubjects != null && !initialSubjects.isEmpty())
                selectedSubjects.addAll(initialSubjects);
        }

        setupView();
        loadLibraries();
    }

    private void setupView() {
        // Reuses a fragment restored under the tag "subjects" after recreation instead of creating
        // a second one. replace then puts it into fl_content.
        subjectFragment = (ImportSubjectFragment) getSupportFragmentManager().findFragmentByTag("subjects");
        if (subjectFragment == null)
            subjectFragment = ImportSubjectFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, subjectFragment, "subjects").commit();
    }

    private void loadLibraries() {
        fetchQuestionBanks();
    }

    /**
     * The badge views live in the import item's action view and are looked up here, starting
     * hidden. Until this runs, refreshSelectionCount has nothing to update. A click on the action
     * view posts the list and finishes only when at least one subject is selected.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            MenuItem importButton = menu.findItem(R.id.menu_import_subject_from_lib);
            View actionView = importButton.getActionView();
            if (actionView != null) {
                selectedCountContainer = actionView.findViewById(R.id.fl_choose_subject_count);
                selectedCountView = (TextView) actionView.findViewById(R.id.tv_choose_subject_count);
                selectedCountContainer.setVisibility(View.GONE);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!selectedSubjects.isEmpty()) {
                            EventBus.getDefault().post(new SubjectListHolder(selectedSubjects));
                            ActivityStack.finishActivity(ImportSubjectFromLibActivity.this);
                        } else {
                            ToastUtils.info("请选择要导入的题目");
                        }
                    }
                });
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.import_subject_from_lib, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void fetchQuestionBanks() {
        libraryCall = examApi.queryQuestionBanks(0, 100);
        libraryCall.enqueue(new ServerResponseCallback<Page<QuestionBank>>() {
            @Override
            public void handleResult(boolean success, ServerResponse<Page<QuestionBank>> data) {
                if (success) {
                    libraries = data.getBody().getList();
                    // Preselection needs at least two banks. With zero or one bank, nothing is
                    // preselected and the label keeps its layout text.
                    if (libraries != null && libraries.size() > 1) {
                        QuestionBank defaultLib = libraries.get(1); // the second question bank is selected by default
                        if (subjectFragment != null && tvLibName != null) {
                            subjectFragment.setLibraryId((long) defaultLib.getId());
                            tvLibName.setText(defaultLib.getName());
                        }
                    }
                }
            }
        });
    }

    private void showLibraryPopup(View anchorView) {
        // The popup and adapter are created once, on the first opening after the banks have
        // loaded. Later openings reuse both.
        if (libraries == null)
            return;
        if (libraryPopup == null && libraryAdapter == null) {
            libraryPopup = new ListPopupWindow(this);
            libraryAdapter = new QuestionBankSpinnerAdapter(libraries);
        }

        libraryPopup.setAdapter(libraryAdapter);
        libraryPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QuestionBank lib = (QuestionBank) parent.getItemAtPosition(position);
                if (tvLibName != null && subjectFragment != null) {
                    tvLibName.setText(lib.getName());
                    subjectFragment.setLibraryId((long) lib.getId());
                }

                if (libraryPopup != null)
                    if (libraryPopup.isShowing())
                        libraryPopup.dismiss();
            }
        });
        // Uses the full display width so the list spans the screen below the anchor row.
        libraryPopup.setWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth());
        libraryPopup.setAnchorView(anchorView);
        libraryPopup.setModal(true);
        if (!libraryPopup.isShowing())
            libraryPopup.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the bank request's callback from running after the activity is gone.
        if (libraryCall != null)
            libraryCall.cancel();
        if (libraryPopup != null && libraryPopup.isShowing())
            libraryPopup.dismiss();
    }

    @Override
    public void onSubjectSelected(Subject subject) {
        // Toggles the subject: a tap on an already selected one removes it. contains and remove
        // depend on Subject's equals.
        if (selectedSubjects.contains(subject))
            selectedSubjects.remove(subject);
        else
            selectedSubjects.add(subject);
        refreshSelectionCount();
    }

    @Override
    public void onSubjectsLoaded(List<Subject> subjects) {
        // Adds only missing subjects, so repeated loads never duplicate. For example, selected {A,
        // B} plus loaded [B, C] gives {A, B, C}. A null or empty load still refreshes the badge.
        if (subjects != null && subjects.size() > 0) {
            for (Subject sub : subjects) {
                if (!selectedSubjects.contains(sub)) {
                    selectedSubjects.add(sub);
                }
            }

            if (subjectFragment != null && subjectFragment.getAdapter() != null)
                subjectFragment.getAdapter().notifyDataSetChanged();
        }

        refreshSelectionCount();
    }

    /**
     * Does nothing until onPrepareOptionsMenu has found the badge views. The container is shown
     * whenever something is selected and hidden when the selection is empty.
     */
    private void refreshSelectionCount() {
        if (selectedCountView != null && selectedCountContainer != null) {
            if (selectedSubjects.isEmpty())
                selectedCountContainer.setVisibility(View.GONE);
            else
                selectedCountContainer.setVisibility(View.VISIBLE);
            // The container shrinks and fades to nothing over 500 ms. Only when that ends is the
            // new count written and the view snapped back to full size. For example, 5 selected
            // with 2 passed in shows 3.
            ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(selectedCountContainer);
            ViewPropertyAnimatorListener animatorListener = new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {

                }

                @Override
                public void onAnimationEnd(View view) {
                    // the badge counts only subjects added beyond the initially passed ones
                    if (selectedCountView != null)
                        selectedCountView.setText(String.valueOf(selectedSubjects.size() - (initialSubjects == null ? 0 : initialSubjects.size())));
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                    view.setAlpha(1.0f);
                }

                @Override
                public void onAnimationCancel(View view) {
                    view.setAnimation(null);
                }
            };
            animatorCompat.alpha(0).scaleX(0).scaleY(0).setDuration(500).setListener(animatorListener).start();
        }
    }


}
