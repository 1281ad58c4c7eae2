/*
 * Screen where a user builds a vote from a title, a list of option rows and a single- or
 * multiple-choice mode, then sends it to the server. The option rows are the children of
 * llcVoteContent, and each row's label comes from ChoiceOptionStore by its position, so adding,
 * deleting and relabelling all index the store by child position. The rel_id and rel_type extras
 * from the launching intent are sent with the vote. Saving starts from the menu: the title is
 * checked, then at least one option must hold text, then a VoteApi call is made. That call's
 * handle is kept so onDestroy can cancel it, and on success a VotesChangedEvent is posted and
 * the screen closes.
 */
package com.telberel.rhythmschool.client.common.vote;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.event.VotesChangedEvent;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.vote.option.ChoiceOptionStore;
import com.telberel.rhythmschool.utils.HtmlUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.TextViewUtils;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.wiget.ConfirmDialog;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.service.VoteApi;
import com.telberel.server_api.domain.CreateVote;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class CreateVoteActivity extends BaseActivity {

    /**
     * Shared by every instance; it is obtained once, when the class loads.
     */
    private static final VoteApi voteApi = ApiUtils.getService(VoteApi.class);
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_vote_name)
    EditText etVoteName;
    @BindView(R.id.llc_vote_item)
    LinearLayoutCompat llcVoteContent;
    @BindView(R.id.iv_choose_vote_type_m)
    ImageView ivChooseVoteTypeM;
    @BindView(R.id.iv_choose_vote_type_s)
    ImageView ivChooseVoteTypeS;


    /**
     * 1 means single choice and 2 means multiple choice; it starts as single choice and changes
     * only through the two mode rows in onClick.
     */
    private int voteType = 1;
    private int relId;
    private int relType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_vote);
        setSupportActionBar(toolbar);
        init();
    }

    private void init() {
        // Both extras default to -1 when absent. If either is missing, a warning toast is shown
        // and the method returns before the icons and default rows are set up, so the option list
        // stays empty.
        relId = getIntent().getIntExtra("rel_id", -1);
        relType = getIntent().getIntExtra("rel_type", -1);

        if (relId == -1 || relType == -1) {
            ToastUtils.warningRes(R.string.data_incorrect);
            return;
        }
        updateVoteTypeIcons();
        addDefaultOptions();
    }

    private void updateVoteTypeIcons() {
        // Exactly one of the two check icons is visible, matching voteType.
        ivChooseVoteTypeS.setVisibility(voteType == 1 ? View.VISIBLE : View.GONE);
        ivChooseVoteTypeM.setVisibility(voteType == 2 ? View.VISIBLE : View.GONE);
    }

    private void addDefaultOptions() {
        List<ChoiceOptionStore.ChoiceOption> optionList = ChoiceOptionStore.getOptions();
        // Adds four starting rows labelled from the first four store entries; get(i) throws if the
        // store holds fewer than four.
        for (int i = 0; i < 4; i++) {
            ChoiceOptionStore.ChoiceOption option = optionList.get(i);
            llcVoteContent.addView(createOptionView(option.getName()));
        }
    }

    private View createOptionView(String name) {
        View view = getLayoutInflater().inflate(R.layout.item_add_vote_item, null, false);
        TextView tvName = view.findViewById(R.id.tv_item_name);
        tvName.setText(name);
        View deleteBtn = view.findViewById(R.id.iv_del_item);
        // The delete button carries its own row as its tag, so the listener and removeOptionView
        // can find the row to remove without tracking an index.
        deleteBtn.setTag(view);
        deleteBtn.setOnClickListener(deleteItemListener);
        return view;
    }

    private View.OnClickListener deleteItemListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Asks for confirmation first; the row is removed only when the dialog's confirm
            // button is pressed. Dots are stripped from the label before HtmlUtils wraps it for
            // the message.
            if (v.getTag() != null && v.getTag() instanceof View) {
                String itemName = ((TextView)((View) v.getTag()).findViewById(R.id.tv_item_name)).getText().toString();
                ConfirmDialog dialog = ConfirmDialog.Companion.newInstance(new ConfirmDialog.ConfirmInfo("提示", "是否删除选项 " + HtmlUtils.INSTANCE.toErrorHtml(itemName.replace(".","")) + " ？"));
                dialog.show(getSupportFragmentManager(), "del_vote_item");
                dialog.setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void click() {
                        removeOptionView(v);
                    }
                });
            }
        }
    };

    private void removeOptionView(View v) {
        if (v.getTag() != null && v.getTag() instanceof View) {
            llcVoteContent.removeView((View) v.getTag());
            // relabel the remaining options in order
            for (int i = 0; i < llcVoteContent.getChildCount(); i++) {
                View itemView = llcVoteContent.getChildAt(i);
                if (itemView != null) {
                    TextView tvItemName = itemView.findViewById(R.id.tv_item_name);
                    if (tvItemName instanceof TextView) {
                        // Labels follow position, so removing a row shifts every later label.
                        // Example: with four rows labelled from store entries 0 to 3, deleting the
                        // second leaves three rows labelled from entries 0, 1 and 2. Typed option
                        // text stays with its own row.
                        int index = llcVoteContent.indexOfChild(itemView);
                        if (index <= ChoiceOptionStore.getOptions().size()) {
                            String name = ChoiceOptionStore.getOptions().get(index).getName();
                            tvItemName.setText(name);
                        }
                    }
                }
            }
            llcVoteContent.postInvalidate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_vote, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item triggers work here; the call still passes on to the base class.
        if(item.getItemId() == R.id.menu_save_vote) {
            submitVote();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.tv_add_vote_item, R.id.ll_choose_vote_type_s, R.id.ll_choose_vote_type_m})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_vote_item:
                addOption();
                break;
            case R.id.ll_choose_vote_type_m:
                voteType = 2;
                updateVoteTypeIcons();
                break;
            case R.id.ll_choose_vote_type_s:
                voteType = 1;
                updateVoteTypeIcons();
                break;
        }
    }

    private void addOption() {
        int childCount = llcVoteContent.getChildCount();
        // The new row takes the store entry at the current child count. Example: with 4 rows, the
        // new one is labelled from entry 4. Once the count reaches the store size, a tap does
        // nothing, so the store caps the number of rows.
        if(childCount < ChoiceOptionStore.getOptions().size()) {
            String name = ChoiceOptionStore.getOptions().get(childCount).getName();
            llcVoteContent.addView(createOptionView(name));
        }
    }

    private void submitVote() {
        // checkNotEmpty is handed the prompt for a blank title. Options are checked only after the
        // title passes.
        if(TextViewUtils.checkNotEmpty(etVoteName, "请输入投票内容")) {
            if(hasFilledOption()) {
                save();
            } else {
                ToastUtils.info("请输入投票项");
            }
        }
    }

    /**
     * True when any row's et_item_content holds text; rows without that EditText are skipped.
     */
    private boolean hasFilledOption() {
        int childCount = llcVoteContent.getChildCount();
        boolean hasFilledOption = false;

        for(int i = 0; i < childCount; i++) {
            View v = llcVoteContent.getChildAt(i);
            View etView = v.findViewById(R.id.et_item_content);

            if(etView instanceof EditText) {
                EditText et = ((EditText) etView);
                if(!TextUtils.isEmpty(et.getText().toString())) {
                    hasFilledOption = true;
                }
            }
        }
        return hasFilledOption;
    }

    private void save() {
        // single choice: 1, multiple choice: number of filled options
        int type = voteType == 1 ? 1 : getOptionContents().size();

        // The type and the content list come from two scans of the same rows, so both count the
        // same non-empty options. Example: multiple choice with two filled rows and one empty row
        // sends type 2 and a contentList of the two texts.
        CreateVote vote = new CreateVote();
        vote.setRelId(relId);
        vote.setRelType(relType);
        vote.setType(type);
        vote.setTitle(etVoteName.getText().toString());
        vote.setContentList(getOptionContents());
        // Kept in a field so onDestroy can cancel it.
        pendingRequest = voteApi.createVote(vote);
        pendingRequest.enqueue(new ServerResponseCallback<Void>() {
            @Override
            public void handleResult(boolean success, ServerResponse<Void> result) {
                // Nothing happens here on failure, so the screen stays open and the user can
                // submit again.
                if(success) {
                    ToastUtils.showSuccess("创建投票成功");
                    EventBus.getDefault().post(new VotesChangedEvent());
                    ActivityStack.finishActivity(CreateVoteActivity.this);
                }
            }
        });
    }

    /**
     * Collects option texts in row order and skips empty ones, so the list can be shorter than the
     * number of rows.
     */
    private List<String> getOptionContents() {
        List<String> optionContents = new ArrayList<>();

        int childCount = llcVoteContent.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View itemView = llcVoteContent.getChildAt(i);
            View etView = itemView.findViewById(R.id.et_item_content);
            if(etView instanceof EditText) {
                EditText etContent = (EditText) etView;
                if(!TextUtils.isEmpty(etContent.getText().toString())) {
                    optionContents.add(etContent.getText().toString());
                }
            }
        }
        return optionContents;
    }

    private Call<ServerResponse<Void>> pendingRequest;

    @Override
    protected void onDestroy() {
        // Cancels the most recently submitted request, if there was one, before the activity is
        // torn down.
        if(pendingRequest != null) {
            pendingRequest.cancel();
        }
        super.onDestroy();
    }
}
