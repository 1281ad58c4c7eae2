/*
 * Edits one multiple-choice subject in the exam editor. Once the activity exists, init reads the
 * subject type and Subject from the arguments, adds one inflated row per choice into
 * llSubjectItemContent, and fills the content, answer, difficulty and score views. The score and
 * difficulty pickers write the shown label, a tag with the raw value and the Subject together, so
 * the entity and the views stay in step. Each choice row carries its own FilesAdapter in the
 * add-image button's tag. A click stores that adapter in filesAdapter, so the result for request
 * 1001 knows which row receives the picked images.
 */
package com.telberel.rhythmschool.client.common.exam.subject_type;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.boxing.BoxingLauncher;
import com.telberel.rhythmschool.client.common.exam.adapter.RemoteImageIdAdapter;
import com.telberel.rhythmschool.client.common.exam.subject_type.options.DifficultyHelper;
import com.telberel.rhythmschool.client.common.exam.subject_type.options.ScoreFormatter;
import com.telberel.rhythmschool.client.common.exam.subject_type.options.ScoreHelper;
import com.telberel.rhythmschool.client.common.vote.option.ChoiceOptionStore;
import com.telberel.rhythmschool.client.course.task.FilesAdapter;
import com.telberel.rhythmschool.utils.DialogUtils;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.server_api.domain.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> SubjectType</p>
 * <p> 多选 </p>
 *
 */
public class MultipleChoiceFragment extends SubjectEditFragment {

    /**
     * Read from the "lib_id" argument in init. newInstance puts no such key, so a fragment made
     * there holds Bundle.getInt's default of 0.
     */
    private int libId; //库ID

    /**
     * Taken from "subject_type" and passed to describeType for the header. showAnswerPicker also
     * checks it: 0 replaces the answer, and any other value appends to it.
     */
    private int subjectType; //题目类型

    /**
     * The Subject from the arguments. populateFields reads it and the picker callbacks write to
     * it, so it must be non-null when init runs.
     */
    private Subject subject; //题目实体类

    /**
     * Adapter of the choice row whose add-image button was clicked last. It is null until the
     * first such click, and while it is null onActivityResult drops the picked images.
     */
    private FilesAdapter filesAdapter;

    @BindView(R.id.tv_subject_type)
    TextView tvSubjectType;

    /**
     * Holds the choice rows. A row's position among the children is its index into
     * ChoiceOptionStore.getOptions() when rows are relabelled and when answers are offered.
     */
    @BindView(R.id.ll_subject_item_content)
    LinearLayoutCompat llSubjectItemContent;

    @BindView(R.id.rv_subject_content_pic)
    RecyclerView rvSubjectContentPic;

    @BindView(R.id.tv_subject_score)
    TextView tvSubjectScore;

    @BindView(R.id.tv_subject_difficulty)
    TextView tvSubjectDifficulty;

    @BindView(R.id.tv_reference_answer)
    TextView tvReferenceAnswer;

    @BindView(R.id.et_subject_content)
    EditText etSubjectContent;

    @BindView(R.id.btn_remove_subject)
    Button btnRemoveSubject;


    /**
     * Packs the type and subject under "subject_type" and "subject_entity". init reads the same
     * keys, so renaming either side breaks the hand-off.
     */
    public static MultipleChoiceFragment newInstance(int subjetType, Subject subject) {
        Bundle bundle = new Bundle();
        bundle.putInt("subject_type", subjetType);
        bundle.putSerializable("subject_entity", subject);
        MultipleChoiceFragment fragment = new MultipleChoiceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multiple_choice, container, false);
    }

    /**
     * init touches views bound to the layout, so it runs here, after the view exists, rather than
     * at construction.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Order matters: the fields come from the arguments first, then setupView adds rows from
     * subject, then populateFields fills the other views. getArguments is taken as non-null, which
     * newInstance ensures.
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
        //选择项
        addChoiceItems();

        //删除按钮
        bindDeleteButton(btnRemoveSubject, this);
    }

    /**
     * Each label also gets its raw value as a tag, so code reading the tag need not parse text.
     * For example, if ScoreFormatter gives "5", the view reads "5 分" while the tag keeps the
     * numeric score.
     */
    private void populateFields() {
        etSubjectContent.setText(subject.getContent());
        tvReferenceAnswer.setText(subject.getAnswer());
        tvSubjectDifficulty.setText(DifficultyHelper.getDifficultyLabel(subject.getDifficulty()));
        tvSubjectDifficulty.setTag(subject.getDifficulty());
        tvSubjectScore.setText(String.format("%1$s 分", ScoreFormatter.format(subject.getScore())));
        tvSubjectScore.setTag(subject.getScore());
    }

    @OnClick({
            R.id.ll_choose_subject_score,
            R.id.ll_subject_difficulty,
            R.id.ll_choose_reference_answer
    })
    public void onClick(View v) {
        // The score and difficulty callbacks update the label, the tag and subject together. The
        // answer case edits only tvReferenceAnswer and leaves subject as it was.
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
            case R.id.ll_choose_reference_answer:
                showAnswerPicker();
                break;
        }
    }

    /**
     * Rows are added in list order, so the first ChoiceInfo becomes child 0. A null subject, a
     * null list or an empty list leaves the container empty.
     */
    private void addChoiceItems() {
        ChoiceOptionStore.getOptions();
        if (subject != null
                && subject.getChoiceInfoList() != null
                && subject.getChoiceInfoList().size() > 0) {
            for (Subject.ChoiceInfo choiceInfo : subject.getChoiceInfoList()) {
                llSubjectItemContent.addView(createChoiceItemView(choiceInfo));
            }
        }
    }

    /**
     * v is a row's delete icon, and its tag is the row. The row is removed only from the confirm
     * dialog's click callback, not on the first tap.
     */
    private View.OnClickListener deleteItemListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            DialogUtils.showConfirmDialog(getActivity(), "提示", "是否删除当前项？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeChoiceItem(v);
                }
            });
        }
    };
    /**
     * 创建选项Item视图
     */
    private View createChoiceItemView(Subject.ChoiceInfo choiceInfo) {
        // Inflated without a parent, so the root's layout attributes are not applied and addView
        // supplies default params. The label is the choice index plus " .", e.g. "A" becomes "A
        // .".
        View choiceItemView = getLayoutInflater().inflate(R.layout.item_add_subject_item, null, false);
        TextView tvItemName = choiceItemView.findViewById(R.id.tv_item_name);
        tvItemName.setText(String.format("%1$s .", choiceInfo.getIndex()));

        EditText etItemContent = choiceItemView.findViewById(R.id.et_item_content);
        etItemContent.setText(choiceInfo.getContent());

        //选项附件
        RemoteImageIdAdapter remoteImageIdAdapter = new RemoteImageIdAdapter(choiceInfo.getResourceList());
        RecyclerView rvImageList = choiceItemView.findViewById(R.id.rv_subject_item_img);
        // Shows the choice's remote images in a four-column grid, fed from its resource list.
        rvImageList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvImageList.setAdapter(remoteImageIdAdapter);

        View ivSingleSelectedAdd = choiceItemView.findViewById(R.id.iv_add_subject_item_img);
        // The add button carries the row's own files adapter in its tag, which addImageListener
        // reads back when the button is clicked.
        ivSingleSelectedAdd.setTag(new FilesAdapter());

        // The delete icon's tag is the whole row, so removeChoiceItem can remove the row knowing
        // only the clicked view.
        View ivSingleSelectedRemove = choiceItemView.findViewById(R.id.iv_del_item);
        ivSingleSelectedRemove.setTag(choiceItemView);
        ivSingleSelectedRemove.setOnClickListener(deleteItemListener);
        ivSingleSelectedAdd.setOnClickListener(addImageListener);

        return choiceItemView;
    }

    /**
     * 删除选项Item
     *
     * @param view 视图
     */
    private void removeChoiceItem(View view) {
        // Removes the row held in the tag, then relabels every remaining row by its new position.
        // For example, deleting child 1 of three moves the old child 2 to index 1, and it takes
        // the name of option 1.
        if (view.getTag() != null && view.getTag() instanceof View) {
            llSubjectItemContent.removeView((View) view.getTag());
            //重置布局上的标题
            for (int i = 0; i < llSubjectItemContent.getChildCount(); i++) {
                View view1 = llSubjectItemContent.getChildAt(i);
                if (view1 != null) {
                    View tvItemName = view1.findViewById(R.id.tv_item_name);
                    if (tvItemName instanceof TextView) {
                        int index = llSubjectItemContent.indexOfChild(view1);
                        if (index <= ChoiceOptionStore.getOptions().size()) {
                            String aIndex = ChoiceOptionStore.getOptions().get(index).getName();
                            ((TextView) tvItemName).setText(aIndex);
                        }
                    }
                }
            }
            // Requests a redraw of the container after the removal and relabelling.
            llSubjectItemContent.postInvalidate();
        }
    }

    /**
     * Caps each row at 5 files. With 3 files held, canAdd is 2 and the image picker allows two
     * more; at 5 or more, canAdd stays 0 and a warning toast shows instead. Request code 1001
     * sends the result to the per-row branch of onActivityResult.
     */
    private View.OnClickListener addImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                filesAdapter = (FilesAdapter) v.getTag();
            }
            int canAdd = 0;
            if (5 - filesAdapter.getData().size() > 0) {
                canAdd = 5 - filesAdapter.getData().size();
            }
            if (canAdd == 0) {
                ToastUtils.warning("最多只能上传5个文件");
                return;
            }
            BoxingLauncher.pickMultiImages(MultipleChoiceFragment.this, 1001, canAdd);
        }
    };

    @Deprecated
    private void showAnswerPicker() {
        // Offers one option name per current row, taken by position from ChoiceOptionStore, so the
        // list grows and shrinks with the child count.
        int size = llSubjectItemContent.getChildCount();
        final List<String> answers = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String optName = ChoiceOptionStore.getOptions().get(i).getName();
            answers.add(optName);
        }

        com.bigkoo.pickerview.OptionsPickerView.Builder builder = new com.bigkoo.pickerview.OptionsPickerView.Builder(getActivity(),
                new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        if(MultipleChoiceFragment.this.subjectType==0){
                            tvReferenceAnswer.setText(answers.get(options1));
                        }else if(!tvReferenceAnswer.getText().toString().contains(answers.get(options1))){
                            tvReferenceAnswer.append(answers.get(options1));
                        }

                    }
                });


        builder.setTitleText("选择参考答案");
        com.bigkoo.pickerview.OptionsPickerView pvOptions = builder.build();

        // A single-level list, so only options1 of the callback carries a selection.
        pvOptions.setPicker(answers);
        pvOptions.show();
    }

    /**
     * Only RESULT_OK is handled. Request 1000 goes to the superclass's appendImages. Request 1001
     * wraps each ImageMedia path in a FileItem, skips other media types, and does nothing when
     * data or filesAdapter is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && 1000 == requestCode) {
            appendImages(data);
        }else if(Activity.RESULT_OK == resultCode&&1001==requestCode){
            if (data != null && filesAdapter != null) {
                List<BaseMedia> medias = BoxingLauncher.getMediaList(data);
                List<FilesAdapter.FileItem> files = new ArrayList<>();
                for (BaseMedia baseMedia : medias) {
                    if (baseMedia instanceof ImageMedia) {
                        final FilesAdapter.FileItem fileItem = new FilesAdapter.FileItem();
                        fileItem.setPath(((ImageMedia) baseMedia).getPath());
                        files.add(fileItem);
                    }
                }
                // The picks join the files adapter of the row whose add button started the pick.
                filesAdapter.addData(files);
            }
        }
    }
}
