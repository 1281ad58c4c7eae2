/*
 * Fills item_notice_list rows from Bulletin objects: title, inform text, time as "yyyy-MM-dd
 * HH:mm", and a receipt label.
 */
package com.telberel.rhythmschool.client.home.bulletin;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.server_api.domain.Bulletin;

public class BulletinAdapter extends BaseQuickAdapter<Bulletin, BaseViewHolder> {

	public BulletinAdapter() {
		// No initial data is given here; rows are supplied later through the adapter's data.
		super(R.layout.item_notice_list, null);
	}

	@Override
	protected void convert(BaseViewHolder helper, Bulletin item) {
		bindBulletin(helper, item);
	}

	protected void bindBulletin(BaseViewHolder helper, final Bulletin item) {
		helper.setText(R.id.tv_title, item.getTitle());
		helper.setText(R.id.tv_content, item.getInform());
		helper.setText(R.id.tv_time, DateUtils.formatMillis(item.getTime(), "yyyy-MM-dd HH:mm"));
		// show receipt
		helper.getView(R.id.tv_receipt).setVisibility(item.getRevert() == 2 ? View.VISIBLE : View.GONE);
		// The receipt label appears only when revert is 2. Status 1 makes it enabled with the
		// first text. Any other status, such as the 2 that the detail screen sets after a receipt,
		// disables it and shows the second text.
		helper.getView(R.id.tv_receipt).setEnabled(item.getStatus() == 1);
		helper.setText(R.id.tv_receipt, item.getStatus() == 1 ? "未查看" : "已查看");
	}
}
