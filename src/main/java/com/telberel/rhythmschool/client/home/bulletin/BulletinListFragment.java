/*
 * Paged bulletin list built on BaseListFragment. createCall supplies each page query.
 * onActivityCreated attaches a BulletinAdapter and an item click that opens the detail screen. The
 * fragment is registered on EventBus from onCreate to onDestroy, so a BulletinHolder posted after
 * a receipt or a delete triggers onRefresh on the main thread.
 */
package com.telberel.rhythmschool.client.home.bulletin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.client.common.BaseListFragment;
import com.telberel.rhythmschool.event.BulletinHolder;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Bulletin;
import com.telberel.server_api.service.MessageApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 通知
 */
public class BulletinListFragment extends BaseListFragment<Bulletin, BaseViewHolder> {
	private static final MessageApi api = ApiUtils.getService(MessageApi.class);
	private Call<ServerResponse<Void>> receiptCall;

	public static BulletinListFragment newInstance() {
		Bundle args = new Bundle();
		BulletinListFragment fragment = new BulletinListFragment();
		// The arguments bundle is empty; the factory only fixes how the fragment is created.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected Call createCall(int index, int size) {
		// index and size come from BaseListFragment's paging. The service is fetched anew on each
		// call.
		return ApiUtils.getService(MessageApi.class).queryBulletins(index, size);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupList();
		// The adapter must be bound before setItemClickListener, which reads getAdapter. In the
		// reverse order it would find null and attach no listener.
		bindAdapter(new BulletinAdapter());
		setItemClickListener();
	}

	private void setupList() {
	}

	private void setItemClickListener() {
		BaseQuickAdapter<Bulletin, BaseViewHolder> adapter = getAdapter();
		if (adapter != null) {
			adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					// Positions past the data, such as extra rows the adapter adds, are ignored
					// rather than indexed.
					if (position < adapter.getData().size()) {
						// No detail screen is started while the hosting activity is finishing.
						if (getActivity().isFinishing()) {
							return;
						}
						Bulletin bulletin = (Bulletin) adapter.getData().get(position);
						BulletinDetailActivity.start(getActivity(), bulletin);
					}
				}
			});
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void update(BulletinHolder item) {
		onRefresh();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here pairs with unregistering in onDestroy, so events are received for the
		// whole fragment lifetime, including while it is in the background.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (receiptCall != null) {
			receiptCall.cancel();
			receiptCall = null;
		}
		super.onDestroy();
	}
}
