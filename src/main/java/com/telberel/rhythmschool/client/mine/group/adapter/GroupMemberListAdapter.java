/*
 * Binds each GroupMember in a BaseQuickAdapter list to an item_group_member_list row, setting only
 * the name text. convert hands each item to bindMember, so a subclass can change what a row shows
 * by overriding bindMember alone.
 */
package com.telberel.rhythmschool.client.mine.group.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.server_api.domain.GroupMember;

public class GroupMemberListAdapter extends BaseQuickAdapter<GroupMember, BaseViewHolder> {

  public GroupMemberListAdapter() {
    super(R.layout.item_group_member_list, null);
  }

  @Override
  protected void convert(BaseViewHolder helper, GroupMember item) {
    bindMember(helper, item);
  }

  protected void bindMember(BaseViewHolder helper, GroupMember member) {
    helper.setText(R.id.tv_name, member.getName());
  }
}
