/*
 * Shows one fill-in subject for editing. The factory packs the subject type and a Serializable
 * Subject into the fragment arguments, and onActivityCreated reads them back and fills the views.
 * The score and difficulty pickers inherited from the parent class write each choice into the
 * labels, the view tags and the same Subject object. Images returned with request code 10000 go to
 * the parent's appendImages.
 */
package com.telberel.rhythmschool.client.common.exam.subject_type;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.exam.subject_type.options.DifficultyHelper;
import com.telberel.rhythmschool.client.common.exam.subject_type.options.ScoreFormatter;
import com.telberel.rhythmschool.client.common.exam.subject_type.options.ScoreHelper;
import com.telberel.server_api.domain.Subject;

public class BlankSubjectFragment extends SubjectEditFragment {

    @BindView(R.id.tv_subject_type)
    TextView tvSubjectType;
    @BindView(R.id.rv_subject_content_pic)
    RecyclerView rvSubjectContentPic;
    @BindView(R.id.tv_subject_score)
    TextView tvSubjectScore;
    @BindView(R.id.tv_subject_difficulty)
    TextView tvSubjectDifficulty;
    @BindView(R.id.et_subject_content)
    EditText etSubjectContent;
    @BindView(R.id.et_answer)
    EditText etAnswer;
    @BindView(R.id.btn_remove_subject)
    Button btnRemoveSubject;

    private int subjectType, libId;
    private Subject subject;

    /**
     * Arguments travel in a Bundle rather than through a constructor so they survive the system
     * re-creating the fragment, which is why the Subject has to be Serializable.
     */
    public static BlankSubjectFragment newInstance(int subjectType, Subject subject) {
        Bundle bundle = new Bundle();
        bundle.putInt("subject_type", subjectType);
        bundle.putSerializable("subject_entity", subject);
        BlankSubjectFragment fragment = new BlankSubjectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blank_subject, container, false);
    }

    /**
     * init runs here rather than in createView because it writes into the views, and by this point
     * the view hierarchy has been created.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Reads back the keys that newInstance wrote. The Subject read here is the object that the
     * picker callbacks in onClick later modify.
     */
    private void init() {
        Bundle bundle = getArguments();
        subjectType = bundle.getInt("subject_type");
        libId = bundle.getInt("lib_id");
        subject = (Subject) bundle.getSerializable("subject_entity");

        setupView();
    }

    /**
     * Requires the Subject to have a non-null difficulty and score, since both are unboxed with
     * intValue and doubleValue. Each TextView also receives the raw number as its tag, so the
     * numeric value stays with the view while the text shows a label.
     */
    private void setupView() {
        tvSubjectType.setText(describeType(subjectType));
        etSubjectContent.setText(subject.getContent());
        tvSubjectDifficulty.setText(DifficultyHelper.getDifficultyLabel(subject.getDifficulty().intValue()));
        tvSubjectDifficulty.setTag(subject.getDifficulty());
        tvSubjectScore.setText(String.format("%1$s 分", ScoreFormatter.format(subject.getScore().doubleValue())));
        tvSubjectScore.setTag(subject.getScore());
        etAnswer.setText(subject.getAnswer());

        bindDeleteButton(btnRemoveSubject, this);
    }

    /**
     * Both clickable rows land here and the branch is chosen by view id. Each picker callback
     * updates the label, the tag and the Subject together so the three stay in step.
     */
    @OnClick({R.id.ll_choose_subject_score, R.id.ll_subject_difficulty})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_subject_difficulty:
                showDifficultyPicker(new OnDifficultySelectListener() {
                    @Override
                    public void onSelected(DifficultyHelper.DifficultyItem difficulty) {
                        tvSubjectDifficulty.setText(difficulty.getLabel());
                        tvSubjectDifficulty.setTag(difficulty.getLevel());

                        subject.setDifficulty(difficulty.getLevel());
                    }
                });
                break;
            case R.id.ll_choose_subject_score:
                showScorePicker(new OnScoreSelectListener() {
                    @Override
                    public void onSelected(ScoreHelper.ScoreItem score) {
                        tvSubjectScore.setText(score.getLabel());
                        tvSubjectScore.setTag(score.getScore());

                        // The picked score is cast to double before being stored, matching the
                        // double that setupView reads back through doubleValue.
                        subject.setScore((double) score.getScore());
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled, so a cancelled pick appends nothing.
        if (resultCode == Activity.RESULT_OK) {
            // images picked for the subject content
            if (requestCode == 10000) {
                appendImages(data);
            }
        }
    }
}
