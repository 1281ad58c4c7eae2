/*
 * Shows a single bulletin received as a Serializable extra. It sends a read receipt when one is
 * due and lets the user delete the bulletin from the menu. Both network calls are kept in fields
 * so onDestroy can cancel them. Each success posts a BulletinHolder on EventBus, which makes the
 * list screen refresh.
 */
package com.telberel.rhythmschool.client.home.bulletin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.event.BulletinHolder;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.wiget.ConfirmDialog;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Bulletin;
import com.telberel.server_api.domain.MessageReceipt;
import com.telberel.server_api.service.MessageApi;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class BulletinDetailActivity extends BaseActivity {
	/**
	 * The service is created once when the class loads and is shared by every instance.
	 */
	private static final MessageApi api = ApiUtils.getService(MessageApi.class);
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.tv_bulletin_title)
	TextView tvBulletinTitle;
	@BindView(R.id.tv_bulletin_content)
	TextView tvBulletinContent;
	@BindView(R.id.tv_bulletin_time)
	TextView tvBulletinTime;
	private Bulletin bulletin;
	private Call<ServerResponse<Void>> receiptCall;
	private Call<ServerResponse<Void>> deleteCall;

	public static void start(Context context, Bulletin item) {
		Intent starter = new Intent(context, BulletinDetailActivity.class);
		// The key must match the one read in onCreate, and the cast there requires Bulletin to be
		// Serializable.
		starter.putExtra("bulletin_entity", item);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bulletin_detail);
		setSupportActionBar(toolbar);
		bulletin = (Bulletin) getIntent().getSerializableExtra("bulletin_entity");
		// With no extra, a warning toast shows and init is skipped so showDetails never reads a
		// null bulletin. The activity stays open with empty views.
		if (bulletin == null) {
			ToastUtils.warningRes(R.string.data_incorrect);
			return;
		}
		init();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.bulletin_detail, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_del_bulletin) {
			showDeleteDialog();
		}
		return super.onOptionsItemSelected(item);
	}

	private void init() {
		showDetails();
	}

	private void showDetails() {
		// getSupportActionBar is non-null here because setSupportActionBar ran in onCreate before
		// init.
		getSupportActionBar().setTitle(bulletin.getTitle());
		tvBulletinTitle.setText(bulletin.getTitle());
		tvBulletinContent.setText(bulletin.getInform());
		tvBulletinTime.setText(DateUtils.formatMillis(bulletin.getTime(), "yyyy-MM-dd HH:mm"));
		// send receipt
		if (bulletin.getRevert() == 2 && bulletin.getStatus() == 1) {
			// A receipt is sent only when revert is 2 and status is 1. On success the local status
			// becomes 2, matching what the adapter shows as already viewed.
			sendReceipt(bulletin);
		}
	}

	private void showDeleteDialog() {
		ConfirmDialog.ConfirmInfo confirmInfo = new ConfirmDialog.ConfirmInfo("提示", "您确认要删除当前通知吗？");
		ConfirmDialog confirmDialog = ConfirmDialog.Companion.newInstance(confirmInfo);
		confirmDialog.show(getSupportFragmentManager(), "del_bulletin");
		// Setting the listener right after show is enough, because the click only happens later on
		// user input.
		confirmDialog.setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
			@Override
			public void click() {
				deleteBulletin();
			}
		});
	}

	private void deleteBulletin() {
		Map<String, Integer> data = new HashMap<>();
		// The request body is a single-entry map keyed "id".
		data.put("id", bulletin.getId());
		deleteCall = api.deleteMessages(data);
		deleteCall.enqueue(new ServerResponseCallback<Void>() {
			@Override
			public void handleResult(boolean success, ServerResponse<Void> response) {
				if (success) {
					ToastUtils.showSuccess("删除成功");
					// The no-argument BulletinHolder exists only as a signal. The list screen
					// refreshes on any BulletinHolder, whatever it carries.
					EventBus.getDefault().post(new BulletinHolder());
					// The activity closes only after a successful delete. A failed delete leaves
					// it open.
					ActivityStack.finishActivity(BulletinDetailActivity.this);
				}
			}
		});
	}

	private void sendReceipt(final Bulletin target) {
		// 2 is the same status value that is set locally once the server accepts the receipt.
		MessageReceipt messageReceipt = new MessageReceipt(target.getId(), 2);
		receiptCall = api.updateReceipt(messageReceipt);
		receiptCall.enqueue(new ServerResponseCallback<Void>() {
			@Override
			public void handleResult(boolean success, ServerResponse<Void> version) {
				if (success) {
					// The event carries the bulletin before its status changes. Only this
					// in-memory copy is then marked 2.
					EventBus.getDefault().post(new BulletinHolder(target));
					target.setStatus(2);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (receiptCall != null) {
			// Cancelling means the success branches that post events, toast and finish do not run
			// after the activity is destroyed.
			receiptCall.cancel();
		}
		if (deleteCall != null) {
			deleteCall.cancel();
		}
		super.onDestroy();
	}
}
