/*
 * Shows a true/false subject for editing, with the same argument passing, score and difficulty
 * pickers, and image handling as the fill-in fragment. The stored answer goes into a TextView
 * instead of an edit box, and a third clickable row opens a picker with two fixed options. Choices
 * from the score and difficulty pickers are written into the labels, the view tags and the shared
 * Subject object.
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

import com.bigkoo.pickerview.OptionsPickerView;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.exam.subject_type.options.DifficultyHelper;
import com.telberel.rhythmschool.client.common.exam.subject_type.options.ScoreFormatter;
import com.telberel.rhythmschool.client.common.exam.subject_type.options.ScoreHelper;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.server_api.domain.Subject;

import java.util.Arrays;
import java.util.List;

public class JudgmentProblemFragment extends SubjectEditFragment {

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
    @BindView(R.id.tv_reference_answer)
    TextView tvReferenceAnswer;
    @BindView(R.id.btn_remove_subject)
    Button btnRemoveSubject;

    private int subjectType, libId;
    private Subject subject;

    /**
     * Uses the same argument keys as BlankSubjectFragment, so init reads them back the same way.
     */
    public static JudgmentProblemFragment newInstance(int subjectType, Subject subject) {
        Bundle bundle = new Bundle();
        bundle.putInt("subject_type", subjectType);
        bundle.putSerializable("subject_entity", subject);
        JudgmentProblemFragment fragment = new JudgmentProblemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_judgment_problem, container, false);
    }

    /**
     * init needs the views to exist, so it runs after the parent's onActivityCreated rather than
     * at creation.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        Bundle bundle = getArguments();
        subjectType = bundle.getInt("subject_type");
        libId = bundle.getInt("lib_id");
        subject = (Subject) bundle.getSerializable("subject_entity");

        setupView();
    }

    /**
     * The Subject must carry a non-null difficulty and score because both are unboxed. The raw
     * numbers go into the view tags next to their labels.
     */
    private void setupView() {
        tvSubjectType.setText(describeType(subjectType));
        etSubjectContent.setText(subject.getContent());
        tvSubjectDifficulty.setText(DifficultyHelper.getDifficultyLabel(subject.getDifficulty().intValue()));
        tvSubjectDifficulty.setTag(subject.getDifficulty());
        tvSubjectScore.setText(String.format("%1$s 分", ScoreFormatter.format(subject.getScore().doubleValue())));
        tvSubjectScore.setTag(subject.getScore());
        tvReferenceAnswer.setText(subject.getAnswer());

        bindDeleteButton(btnRemoveSubject, this);
    }

    /**
     * Three rows land here and are told apart by view id. The reference answer row has no callback
     * argument because its picker handles the selection itself.
     */
    @OnClick({R.id.ll_choose_subject_score, R.id.ll_subject_difficulty, R.id.ll_choose_reference_answer})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_reference_answer:
                showReferenceAnswerPicker();
                break;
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

                        subject.setScore((double) score.getScore());
                    }
                });
                break;
        }
    }

    // the picked answer is only shown as a toast
    private void showReferenceAnswerPicker() {
        // The list is final so the anonymous listener can capture it. Its order fixes the index
        // that the picker reports back.
        final List<String> options = Arrays.asList("对", "错");

        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                ToastUtils.info(options.get(options1));
            }
        });
        builder.setTitleText("选择参考答案");
        // The data must be set with setPicker before show, or the picker has nothing to display.
        OptionsPickerView<String> pickerView = builder.build();
        pickerView.setPicker(options);
        pickerView.show();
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
