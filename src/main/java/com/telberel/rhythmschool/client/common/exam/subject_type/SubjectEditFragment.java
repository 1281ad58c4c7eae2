/*
 * Provides shared helpers for question-editing fragments. It appends picked images to a file list,
 * builds a question type caption, and opens wheel pickers for score and difficulty that report the
 * chosen item through a listener. It also wires a delete button to a confirmation dialog. The
 * pickers take their rows from ScoreHelper and DifficultyHelper and map the selected index back
 * into a fresh copy of the same list, so both copies must come out in the same order. Removing a
 * question is left to the host activity, which is asked only when it implements FragmentCallback.
 */
package com.telberel.rhythmschool.client.common.exam.subject_type;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.telberel.rhythmschool.boxing.BoxingLauncher;
import com.telberel.rhythmschool.client.common.base.activity.BaseFragment;
import com.telberel.rhythmschool.client.common.exam.callback.FragmentCallback;
import com.telberel.rhythmschool.client.common.exam.subject_type.options.DifficultyHelper;
import com.telberel.rhythmschool.client.common.exam.subject_type.options.ScoreHelper;
import com.telberel.rhythmschool.client.course.task.FilesAdapter;
import com.telberel.rhythmschool.wiget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class SubjectEditFragment extends BaseFragment {

    /**
     * Holds the attachment rows; in the code here only appendImages writes to it.
     */
    private final FilesAdapter fileAdapter = new FilesAdapter();

    /**
     * Reads the media picked through BoxingLauncher from the result Intent; a null Intent adds
     * nothing.
     */
    protected void appendImages(final Intent data) {
        if (data == null) {
            return;
        }
        final List<BaseMedia> medias = BoxingLauncher.getMediaList(data);
        final List<FilesAdapter.FileItem> items = new ArrayList<>();

        // Only ImageMedia entries become rows, and they keep the picker's order; other media kinds
        // are skipped.
        for (BaseMedia media : medias) {
            if (media instanceof ImageMedia) {
                final FilesAdapter.FileItem item = new FilesAdapter.FileItem();
                item.setPath(((ImageMedia) media).getPath());
                items.add(item);
            }
        }

        // Inserting at position 0 puts the new batch ahead of earlier attachments, so adding A and
        // B and then C gives the order C, A, B.
        fileAdapter.addData(0, items);

    }

    /**
     * 题型描述
     */
    protected String describeType(int type) {
        // For a code outside 1 to 5 the name stays empty and only the caption prefix is returned;
        // code 3 gives the prefix followed by 判断.
        String name = "";
        switch (type) {
            case 1:
                name = "单选";
                break;
            case 2:
                name = "多选";
                break;
            case 3:
                name = "判断";
                break;
            case 4:
                name = "填空";
                break;
            case 5:
                name = "问答";
        }
        return "题型：" + name;
    }


    /**
     * The callback's options1 is a position in the list from getScores, which is rebuilt on each
     * call in the same order, so index 0 yields score 1 and index 4 yields score 5. With a null
     * listener the picker still opens, but the selection is dropped.
     */
    protected void showScorePicker(final OnScoreSelectListener listener) {
        final com.bigkoo.pickerview.OptionsPickerView.Builder builder = new com.bigkoo.pickerview.OptionsPickerView.Builder(getActivity(), new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    listener.onSelected(ScoreHelper.getScores().get(options1));
                }
            }
        });
        builder.setTitleText("选择分值");
        com.bigkoo.pickerview.OptionsPickerView pickerView = builder.build();
        pickerView.setPicker(ScoreHelper.getScores());
        pickerView.show();
    }

    /**
     * Index 2 maps to level 3, because getDifficulties lists levels in ascending order starting at
     * 1.
     */
    protected void showDifficultyPicker(final OnDifficultySelectListener listener) {
        final com.bigkoo.pickerview.OptionsPickerView.Builder builder = new com.bigkoo.pickerview.OptionsPickerView.Builder(getActivity(), new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    listener.onSelected(DifficultyHelper.getDifficulties().get(options1));
                }
            }
        });
        builder.setTitleText("选择难度");
        com.bigkoo.pickerview.OptionsPickerView pickerView = builder.build();
        pickerView.setPicker(DifficultyHelper.getDifficulties());
        pickerView.show();
    }

    public interface OnScoreSelectListener {
        void onSelected(ScoreHelper.ScoreItem item);
    }

    public interface OnDifficultySelectListener {
        void onSelected(DifficultyHelper.DifficultyItem item);
    }

    /**
     * 绑定删除题目按钮
     */
    protected void bindDeleteButton(@NonNull Button deleteBtn, final Fragment fragment) {

        if (deleteBtn != null) {
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that arrive after the activity is gone or is finishing are ignored, so
                    // no dialog is opened.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    ConfirmDialog dialog = ConfirmDialog.Companion.newInstance(new ConfirmDialog.ConfirmInfo("提示", "是否移除当前题目？"));
                    // The confirm listener is attached after show, and it only fires on a later
                    // tap by the user.
                    dialog.show(getChildFragmentManager(), "del_subject");
                    dialog.setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {

                        @Override
                        public void click() {
                            // The activity is checked again because the fragment may have been
                            // detached between showing the dialog and the confirmation.
                            if (getActivity() == null) {
                                return;
                            }
                            // Passes the fragment argument, which need not be this one, so the
                            // host decides what to remove. If the activity does not implement
                            // FragmentCallback, confirming does nothing.
                            if (getActivity() instanceof FragmentCallback) {
                                ((FragmentCallback) getActivity()).onFragmentRemoved(fragment);
                            }
                        }
                    });

                }
            });
        }
    }
}
