/*
 * Base fragment that fills one adapter from two server sources, each paged with its own offset and
 * its own has-more flag. onCreateView builds a refresh layout around a recycler view, and
 * bindAdapter must come after it, because the first load runs only when the recycler view exists.
 * A pull to refresh reloads both sources from zero. Load-more asks each source for its next page.
 * Incoming Meeting rows whose id is already in the adapter are dropped. On each pre-draw, the
 * empty view's minimum height is set to the space the list has free.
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
import com.telberel.server_api.domain.Meeting;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 双重列表继承Fragment
 */
public abstract class BaseDualListFragment<ITEM, HOLDER extends BaseViewHolder> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, ViewTreeObserver.OnPreDrawListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * These view fields are set in onCreateView and nulled in onDestroyView. Callbacks null-check
     * refreshLayout because a response can arrive after the view is gone.
     */
    private RefreshLayout refreshLayout;
    private View emptyView;
    private TextView emptyText;
    private RecyclerView recyclerView;
    /**
     * This is the recycler height last used to size the empty view. Zero forces a recompute on the
     * next pre-draw.
     */
    private int lastHeight = 0;

    /**
     * These are the in-flight requests for each source, kept so that a new load or onDestroyView
     * can cancel them.
     */
    private Call dataCall;
    private Call secondDataCall;
    /**
     * Next offset of each source, counted from the rows that source has delivered.
     */
    private int firstStart = 0;
    private int secondStart = 0;
    /**
     * Each flag is set from a Page body's hasNextPage. A source whose flag is false is skipped on
     * load-more but still requested on a start-0 load. List bodies leave the flags unchanged.
     */
    private boolean hasMore = true;
    private boolean hasMoreSecond = true;

    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new WrapLinearLayoutManager(context);
    }

    /**
     * 获取分页大小,默认为15
     */
    public int getPageSize() {
        return 15;
    }


    /**
     * 获取第一个列表
     * @param start
     * @param pageSize
     */
    protected abstract Call createCall(int start, int pageSize);

    /**
     * 获取第二个列表
     * @param start
     * @param pageSize
     */
    protected abstract Call createSecondCall(int start, int pageSize);


    /**
     * Unchecked cast of whatever adapter the recycler view holds. The result is null before
     * onCreateView and after onDestroyView.
     */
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
        // The load-more listener is attached only for a positive page size. loadData(0) starts the
        // first fetch of both sources.
        if (adapter != null && recyclerView != null) {
            if (getPageSize() > 0) {
                adapter.setOnLoadMoreListener(this, recyclerView);
            }
            loadData(0);
        }
        // Resetting the height makes the next pre-draw apply the minimum height to the newly bound
        // adapter's empty view.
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
        // Runs once, on the first layout. If the refresh indicator was switched on before layout,
        // turning it off and on again applies it to the laid-out view.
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
        // The empty view is inflated with the recycler view as parent only for its layout params;
        // it is not attached. It is handed to the adapter when a response succeeds.
        emptyView = inflater.inflate(R.layout.empty_layout, recyclerView, false);
        emptyText = (TextView) emptyView.findViewById(R.id.text);
        refreshLayout.setOnRefreshListener(this);
        // The listener is removed in onDestroyView. Leaving it registered would keep calling
        // onPreDraw on a nulled recyclerView.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(this);
        return refreshLayout;
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Delegating here means the BaseFragment creation path builds the same views as
        // onCreateView.
        return onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // A cancelled call's onFailure sees isCanceled and returns, so no callback touches the
        // views being released below.
        if (dataCall != null) {
            dataCall.cancel();
            dataCall = null;
        }
        if (secondDataCall != null){
            secondDataCall.cancel();
            secondDataCall = null;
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

    @Override
    public void onLoadMoreRequested() {
        // A non-zero start asks each source for its next page from its own delivered row count.
        loadData(getAdapter().getData().size());
    }

    /**
     * Only the check against 0 uses start. The real offsets are firstStart and secondStart.
     * Example: after a first page of 15 rows from one source and 10 from the other, a load-more
     * with start 25 requests (15, 15) and (10, 15).
     */
    protected void loadData(final int start) {
        if (dataCall != null) {
            dataCall.cancel();
        }
        if (secondDataCall != null) {
            secondDataCall.cancel();
        }
        // Both older calls are cancelled before they are replaced.
        if (start == 0) {
            // A first-page load restarts both sources from offset zero.
            firstStart = 0;
            secondStart = 0;
        }
        // Both calls are created before the has-more checks, even if one is not enqueued later. A
        // null first call ends the load before any view changes.
        dataCall = createCall(firstStart, getPageSize());
        secondDataCall = createSecondCall(secondStart, getPageSize());
        if (dataCall == null){
            return;
        }
        // Only a first-page load shows the pull spinner; load-more relies on the adapter's footer.
        if (start==0 && !refreshLayout.isRefreshing()) refreshLayout.setRefreshing(true);
        Logger.d("getDataList() start called with: offset = [" + start + "]");
        final BaseQuickAdapter<ITEM, HOLDER> adapter = getAdapter();
        // Rows are cleared before either response arrives, so both first pages are appended into
        // an empty list.
        if (start == 0 && adapter != null && adapter.getData() != null){
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        // A start-0 load always requests this source, even if an earlier page reported no next
        // page.
        if (hasMore || start == 0) {
            dataCall.enqueue(new ServerResponseCallback() {
                @Override
                public void handleResult(boolean success, ServerResponse response) {
                    Logger.d("onResponse() called with: success = [" + success + "], response = [" + response + "]");
                    if (success) {
                        View emptyView = getEmptyView();
                        // The empty view is attached only after a successful response, so the
                        // placeholder does not show while the first page is still loading.
                        if (adapter.getEmptyView() != emptyView) {
                            adapter.setEmptyView(emptyView);
                        }
                        Object body = response.getBody();
                        if (body instanceof List) {
                            // The offset grows by the raw row count before filtering, so dropped
                            // duplicates still count. Example: 15 rows with 2 duplicates give 13
                            // shown and an offset of 15.
                            firstStart += ((List) body).size();
                            adapter.addData(filterDuplicateMeetings((List<ITEM>) body));
                        } else if (body instanceof Page) {
                            Page page = (Page) body;
                            // The offset grows from the page's own list size, again counted before
                            // duplicates are removed.
                            firstStart += page.getList().size();
                            if (start == 0) {
                                adapter.addData(filterDuplicateMeetings(page.getList()));
                            } else {
                                adapter.addData(filterDuplicateMeetings(page.getList()));
                                // loadMoreComplete runs only for load-more pages, which hides the
                                // footer spinner. First pages need no footer update.
                                adapter.loadMoreComplete();
                            }

                            hasMore = page.hasNextPage();
                        }
                    } else {
                        // The server's message is shown. If a load-more was in progress it is
                        // marked failed, so the footer offers a retry.
                        ToastUtils.info(response.getHeader().getMessage());
                        if (adapter.isLoading()) {
                            adapter.loadMoreFail();
                        }
                    }
                    // Whichever of the two responses finishes first hides the spinner, even while
                    // the other is still pending.
                    if (refreshLayout != null) refreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Cancelled calls come from loadData replacing them or from onDestroyView, so
                    // they return without touching the adapter or the views.
                    if (call.isCanceled()) {
                        return;
                    }
                    super.onFailure(call, t);
                    if (adapter.isLoading()) {
                        adapter.loadMoreFail();
                    }
                    if (refreshLayout != null) refreshLayout.setRefreshing(false);
                }
            });
        }

        if (hasMoreSecond || start == 0) {
            // This callback mirrors the first one, but advances secondStart and hasMoreSecond.
            secondDataCall.enqueue(new ServerResponseCallback() {
                @Override
                public void handleResult(boolean success, ServerResponse response) {
                    Logger.d("onResponse2() called with: success = [" + success + "], response = [" + response + "]");
                    if (success) {
                        View emptyView = getEmptyView();
                        if (adapter.getEmptyView() != emptyView) {
                            adapter.setEmptyView(emptyView);
                        }
                        Object body = response.getBody();
                        if (body instanceof List) {
                            secondStart += ((List) body).size();
                            adapter.addData(filterDuplicateMeetings((List<ITEM>) body));
                        } else if (body instanceof Page) {
                            Page page = (Page) body;
                            secondStart += page.getList().size();
                            if (start == 0) {
                                adapter.addData(filterDuplicateMeetings(page.getList()));
                            } else {
                                adapter.addData(filterDuplicateMeetings(page.getList()));
                                adapter.loadMoreComplete();
                            }
                            hasMoreSecond = page.hasNextPage();
                        }
                    } else {
                        ToastUtils.info(response.getHeader().getMessage());
                        if (adapter.isLoading()) {
                            adapter.loadMoreFail();
                        }
                    }

                    if (refreshLayout != null) refreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    if (call.isCanceled()) {
                        return;
                    }
                    super.onFailure(call, t);
                    if (adapter.isLoading()) {
                        adapter.loadMoreFail();
                    }
                    if (refreshLayout != null) refreshLayout.setRefreshing(false);
                }
            });
        }
        // The flags checked here come from earlier responses, not from the calls just enqueued, so
        // the end of paging shows on the load after both sources report no next page.
        if (!hasMore && !hasMoreSecond){
            adapter.loadMoreEnd();
        }
    }

    @Override
    public boolean onPreDraw() {
        // Example: height 1000, padding 20 top and 20 bottom, a 100 header and no footer give a
        // minimum height of 860. Returning true lets the draw go ahead.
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
     * Walks a copy so the incoming list can shrink during the loop. An incoming Meeting is dropped
     * when a Meeting in the adapter has the same id; other item types pass through. Example:
     * adapter ids 3 and 4 with incoming 4 and 5 leave only 5. The same list object is modified and
     * returned.
     */
    private List<ITEM> filterDuplicateMeetings(List<ITEM> itemList) {
        for (ITEM item : new ArrayList<>(itemList)) {
            if (getAdapter() != null && getAdapter().getData() != null) {
                for (ITEM adapterItem : getAdapter().getData()) {
                    if (adapterItem instanceof Meeting && item instanceof Meeting && ((Meeting) adapterItem).getId() == ((Meeting) item).getId()) {
                        // Iterates a copy and removes the incoming entry itself, so no equals is needed.
                        itemList.remove(item);
                    }
                }
            }
        }
        return itemList;
    }


}
