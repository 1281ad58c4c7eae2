/*
 * Edits one question-and-answer subject. After the activity is created it reads the type and
 * Subject from the arguments, then shows the type header, content, difficulty and score. Each
 * score or difficulty pick updates the label, its tag and the Subject at once. It has no choice
 * rows or answer picker. The only result it handles is RESULT_OK for request 10000, which goes to
 * the superclass's appendImages.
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

/**
 * <p> SubjectType</p>
 * <p> 问答 </p>
 *
 */
public class QuestionAndAnswerSubjectFragment extends SubjectEditFragment {

    /**
     * libId comes from "lib_id", which newInstance never puts, so a fragment made there holds 0.
     * subjectType and subject come from the same arguments as in newInstance.
     */
    private int libId;
    private int subjectType;
    private Subject subject;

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

    @BindView(R.id.btn_remove_subject)
    Button btnRemoveSubject;

    /**
     * Uses the keys "subject_type" and "subject_entity", which init reads back. Both must match.
     */
    public static QuestionAndAnswerSubjectFragment newInstance(int subjectType, Subject subject) {
        Bundle bundle = new Bundle();
        bundle.putInt("subject_type", subjectType);
        bundle.putSerializable("subject_entity", subject);
        QuestionAndAnswerSubjectFragment fragment = new QuestionAndAnswerSubjectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question_and_answer_subject, container, false);
    }

    /**
     * init needs the bound views, so it runs once the view and activity exist.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * The arguments are read before setupView and populateFields, because both use subjectType or
     * subject.
     */
    private void init() {
        Bundle bundle = getArguments();
        subjectType = bundle.getInt("subject_type");
        libId = bundle.getInt("lib_id");
        subject = (Subject) bundle.getSerializable("subject_entity");
        setupView();
        populateFields();
    }

    private void setupView() {
        tvSubjectType.setText(describeType(subjectType));
        //删除按钮
        bindDeleteButton(btnRemoveSubject, this);
    }

    /**
     * The tags keep the raw difficulty and score behind the formatted text, e.g. the
     * ScoreFormatter output followed by " 分".
     */
    private void populateFields() {
        etSubjectContent.setText(subject.getContent());
        tvSubjectDifficulty.setText(DifficultyHelper.getDifficultyLabel(subject.getDifficulty()));
        tvSubjectDifficulty.setTag(subject.getDifficulty());
        tvSubjectScore.setText(String.format("%1$s 分", ScoreFormatter.format(subject.getScore())));
        tvSubjectScore.setTag(subject.getScore());
    }

    @OnClick({
            R.id.ll_choose_subject_score,
            R.id.ll_subject_difficulty,
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_subject_score:
                showScorePicker(new OnScoreSelectListener() {
                    @Override
                    public void onSelected(ScoreHelper.ScoreItem score) {
                        tvSubjectScore.setText(score.getLabel());
                        tvSubjectScore.setTag(score.getScore());
                        subject.setScore((double)score.getScore());
                    }
                });
                break;
            case R.id.ll_subject_difficulty:
                showDifficultyPicker(new OnDifficultySelectListener() {
                    @Override
                    public void onSelected(DifficultyHelper.DifficultyItem item) {
                        tvSubjectDifficulty.setText(item.getLabel());
                        tvSubjectDifficulty.setTag(item.getLevel());
                        subject.setDifficulty(item.getLevel());
                    }
                });
                break;
        }
    }

    /**
     * Only RESULT_OK with request code 10000 adds images; every other result is ignored here after
     * the superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && 10000 == requestCode) {
            appendImages(data);
        }

    }
}
