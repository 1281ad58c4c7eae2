/*
 * Base fragment that pages a single server source into a recycler view wrapped in a refresh
 * layout. The offset for each request is the adapter's current row count. A first page replaces
 * the rows and later pages are appended. Pull to refresh reloads from zero. Before rows are added,
 * incoming Vote items are compared by id with those already shown. On each pre-draw, the empty
 * view's minimum height is set to the free list space.
 */
package com.telberel.rhythmschool.client.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseFragment;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.view.RefreshLayout;
import com.telberel.rhythmschool.wiget.WrapLinearLayoutManager;
import com.telberel.server_api.Page;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Vote;

import java.util.List;

import retrofit2.Call;

/**
 * Fragment base类,可进行分页加载.
 */
public abstract class BaseListFragment<ITEM, HOLDER extends BaseViewHolder> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, ViewTreeObserver.OnPreDrawListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * These view fields are set in onCreateView and nulled in onDestroyView. Callbacks null-check
     * refreshLayout for responses that arrive after the view is destroyed.
     */
    private RefreshLayout refreshLayout;
    private View emptyView;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private int lastHeight = 0;

    /**
     * This is the single in-flight request. It is cancelled when a new load starts and when the
     * view is destroyed.
     */
    private Call dataCall;

    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new WrapLinearLayoutManager(context);
    }

    /**
     * 获取分页大小,默认为15
     */
    public int getPageSize() {
        return 15;
    }

    protected abstract Call createCall(int start, int pageSize);

    public BaseQuickAdapter<ITEM, HOLDER> getAdapter(){
        return recyclerView == null ? null : (BaseQuickAdapter<ITEM, HOLDER>) recyclerView.getAdapter();
    }


    /**
     * 设置适配器
     * @param adapter
     */
    public void bindAdapter(BaseQuickAdapter<ITEM, HOLDER> adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        // The load-more listener is attached only for a positive page size. loadData(0) issues the
        // first request through the freshly set adapter.
        if (adapter != null) {
            if (getPageSize() >0) {
                adapter.setOnLoadMoreListener(this);
            }
            loadData(0);
        }
        // Zeroing the height makes the next pre-draw size the new adapter's empty view.
        lastHeight = 0;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 创建视图
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        refreshLayout = new RefreshLayout(context);
        refreshLayout.setId(R.id.refresh_layout);
        refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs once, on the first layout. It re-applies a refresh indicator that was switched on
        // before the view was laid out.
        refreshLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                refreshLayout.removeOnLayoutChangeListener(this);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setRefreshing(true);
                }
            }
        });

        recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.recycler_view);
        recyclerView.setLayoutManager(createLayoutManager(context));
        refreshLayout.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated against the recycler view for layout params only. The adapter receives it after
        // the first successful response.
        emptyView = inflater.inflate(R.layout.empty_layout, recyclerView, false);
        emptyText = (TextView) emptyView.findViewById(R.id.text);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.getViewTreeObserver().addOnPreDrawListener(this);
        return refreshLayout;
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Cancelling makes the pending callback's onFailure return early, so it does not touch the
        // views released below.
        if (dataCall != null) {
            dataCall.cancel();
            dataCall = null;
        }
        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        refreshLayout = null;
        recyclerView = null;
        emptyView = null;
        emptyText = null;
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        loadData(0);
    }

    /**
     * 请求更多回调
     */
    @Override
    public void onLoadMoreRequested() {
        // The offset is the number of rows already shown. Example: 15 rows in the adapter request
        // createCall(15, 15).
        loadData(getAdapter().getData().size());
    }

    /**
     * 加载数据
     * @param start
     */
    protected void loadData(final int start) {
        if (dataCall != null) {
            dataCall.cancel();
        }
        // start is passed unchanged as the server offset. A null call ends the load with no view
        // change.
        dataCall = createCall(start, getPageSize());
        if (dataCall == null){
            return;
        }
        // Only a first-page load shows the pull spinner; load-more uses the adapter footer.
        if (start==0 && !refreshLayout.isRefreshing()) refreshLayout.setRefreshing(true);
        Logger.d("getDataList() start called with: offset = [" + start + "]");
        final BaseQuickAdapter<ITEM, HOLDER> adapter = getAdapter();
        // Rows are cleared only for a first-page load; later pages are added under them.
        if (start == 0 && adapter.getData() != null){
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        dataCall.enqueue(new ServerResponseCallback() {
            @Override
            public void handleResult(boolean success, ServerResponse response) {
                Logger.d("onResponse() called with: success = [" + success + "], response = [" + response + "]");
                if (success) {
                    View emptyView = getEmptyView();
                    if (adapter.getEmptyView() != emptyView) {
                        adapter.setEmptyView(emptyView);
                    }
                    Object body = response.getBody();
                    if (body instanceof List){
                        // A plain list body replaces all rows and ends load-more.
                        adapter.setNewData(filterDuplicateVotes((List<ITEM>) body));
                        adapter.loadMoreEnd();
                    }else if (body instanceof Page){
                        Page page = (Page) body;
                        // A first page replaces all rows. A later page is appended, and
                        // loadMoreComplete hides the footer spinner.
                        if (start == 0) {
                            adapter.setNewData( filterDuplicateVotes(page.getList()));
                        } else {
                            adapter.addData(filterDuplicateVotes(page.getList()));
                            adapter.loadMoreComplete();
                        }
                        // Paging ends when the server reports no next page, or when the page
                        // holds fewer rows (total) than the page size.
                        if (!page.hasNextPage() || page.getTotal() != page.getPageSize()) {
                            adapter.loadMoreEnd();
                        }
                    }
                } else {
                    // The server message is shown. A load-more in progress is marked failed so the
                    // footer can offer a retry.
                    ToastUtils.info(response.getHeader().getMessage());
                    if (adapter.isLoading()){
                        adapter.loadMoreFail();
                    }
                }
                // The spinner is hidden after any response, success or not.
                if (refreshLayout != null) refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A cancelled call means a newer load or onDestroyView replaced it, so nothing is
                // updated.
                if (call.isCanceled()) {
                    return;
                }
                super.onFailure(call, t);
                if (adapter.isLoading()){
                    adapter.loadMoreFail();
                }
                if (refreshLayout != null) refreshLayout.setRefreshing(false);
            }
        });
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(0, 0);
        }
    }

    /**
     * 根据列表可用高度设置空视图的最小高度
     */
    @Override
    public boolean onPreDraw() {
        // Example: height 800, padding 0, a 200 header and a 50 footer give a minimum height of
        // 550. Returning true keeps the draw going.
        int measuredHeight = recyclerView.getHeight();
        BaseQuickAdapter<ITEM, HOLDER> adapter = getAdapter();
        if (measuredHeight > 0 && measuredHeight != lastHeight && adapter != null) {
            lastHeight = measuredHeight;
            int minHeight = measuredHeight - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom();

            if (adapter.getHeaderLayout() != null) {
                minHeight -= adapter.getHeaderLayout().getHeight();
            }
            if (adapter.getFooterLayout() != null) {
                minHeight -= adapter.getFooterLayout().getHeight();
            }
            emptyView.setMinimumHeight(minHeight);
        }
        return true;
    }

    /**
     * 过滤重复投票
     * @param itemList
     */
    private List<ITEM> filterDuplicateVotes(List<ITEM> itemList) {
        // Each incoming Vote is compared by id with each Vote in the adapter. On a match, remove
        // is called on the incoming list with the adapter's instance. Non-Vote items are not
        // checked. The same list object is returned.
        for (ITEM item : itemList) {
            if (getAdapter() != null && getAdapter().getData() != null) {
                for (ITEM adapterItem : getAdapter().getData()) {
                    if (adapterItem instanceof Vote && item instanceof Vote && ((Vote) adapterItem).getId() == ((Vote) item).getId()) {
                        itemList.remove(adapterItem);
                    }
                }
            }
        }
        return itemList;
    }
}
