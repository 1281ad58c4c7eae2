package com.telberel.rhythmschool.client.common.resource;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.BaseListFragment;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.event.ResourceDeletedEvent;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.domain.FileInfo;
import com.telberel.server_api.service.ResourceApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 资源共享：列出 rel_id / rel_type 关联的文件，点开进入文件详情（teacher_id 决定能否删除）。
 * Same screen shape as VoteActivity, so it uses that layout (toolbar + content).
 */
public class SharedResourceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("rel_id", getIntent().getIntExtra("rel_id", -1));
            args.putInt("rel_type", getIntent().getIntExtra("rel_type", -1));
            args.putInt("teacher_id", getIntent().getIntExtra("teacher_id", -1));
            ResourceListFragment fragment = new ResourceListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }

    public static class ResourceListFragment extends BaseListFragment<FileInfo, BaseViewHolder> {

        @Override
        protected Call createCall(int start, int pageSize) {
            return ApiUtils.getService(ResourceApi.class)
                    .listResources(getArguments().getInt("rel_id"), getArguments().getInt("rel_type"), start, pageSize);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            EventBus.getDefault().register(this);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            bindAdapter(new BaseQuickAdapter<FileInfo, BaseViewHolder>(android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(BaseViewHolder helper, FileInfo item) {
                    helper.setText(android.R.id.text1, item.getName());
                }
            });
            getAdapter().setEmptyView(R.layout.empty_layout, getRecyclerView());
            getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ShareResourceDetailActivity.Companion.startActivity(getActivity(),
                            (FileInfo) adapter.getData().get(position), getArguments().getInt("teacher_id"));
                }
            });
        }

        /**
         * 文件被删除后刷新列表
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void update(ResourceDeletedEvent event) {
            onRefresh();
        }

        @Override
        public void onDestroy() {
            EventBus.getDefault().unregister(this);
            super.onDestroy();
        }
    }
}
