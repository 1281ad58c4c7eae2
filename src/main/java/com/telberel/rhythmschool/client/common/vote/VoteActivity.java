/*
 * Hosts the vote list for one related item. onCreate reads the teacher_id, rel_id and rel_type
 * extras and passes them to a VoteListFragment placed in R.id.content. Only the teacher named by
 * teacher_id gets the create menu, which opens CreateVoteActivity with the same rel_id and
 * rel_type.
 */
package com.telberel.rhythmschool.client.common.vote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.utils.UserManager;

public class VoteActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private int teacherId;
    private int relId;
    private int relType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        // Missing extras become -1 and are passed on unchanged.
        teacherId = intent.getIntExtra("teacher_id", -1);
        relId = intent.getIntExtra("rel_id", -1);
        relType = intent.getIntExtra("rel_type", -1);
        init();
    }

    private void init() {
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, VoteListFragment.newInstance(teacherId, relId, relType));
        ft.commit();
    }

    private boolean isCurrentTeacher() {
        // Compares the logged-in user's id with teacherId; onCreateOptionsMenu uses the result to
        // decide whether the create item appears at all.
        return Integer.valueOf(UserManager.loadUserInfo().getId()) == teacherId;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(isCurrentTeacher()) {
            getMenuInflater().inflate(R.menu.vote, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_create_vote) {
            Intent intent = new Intent(VoteActivity.this, CreateVoteActivity.class);
            intent.putExtra("rel_id", relId);
            intent.putExtra("rel_type", relType);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
