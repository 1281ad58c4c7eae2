/*
 * Binds each Group in a BaseQuickAdapter list to an item_group_list row, showing its name and
 * create time. convert hands each item to bindGroup, so a subclass can change what a row shows by
 * overriding bindGroup alone.
 */
package com.telberel.rhythmschool.client.mine.group.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.server_api.domain.Group;

public class GroupListAdapter extends BaseQuickAdapter<Group, BaseViewHolder> {

  public GroupListAdapter() {
    super(R.layout.item_group_list, null);
  }

  @Override
  protected void convert(BaseViewHolder helper, Group item) {
    bindGroup(helper, item);
  }


  protected void bindGroup(BaseViewHolder helper, Group group) {
    helper.setText(R.id.tv_name, group.getName());
    helper.setText(R.id.tv_create_time, group.getCreateTime());
  }
}
