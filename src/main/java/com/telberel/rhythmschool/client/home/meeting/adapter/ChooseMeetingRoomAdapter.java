/*
 * Binds each MeetingInfo to an item_choose_meeting_room row showing the room name; the adapter
 * starts with no data, so the caller supplies the list later.
 */
package com.telberel.rhythmschool.client.home.meeting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.server_api.domain.MeetingInfo;

public class ChooseMeetingRoomAdapter extends BaseQuickAdapter<MeetingInfo, BaseViewHolder> {

    public ChooseMeetingRoomAdapter() {
        super(R.layout.item_choose_meeting_room, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingInfo item) {
        bindRoom(helper, item);
    }

    protected void bindRoom(BaseViewHolder helper, MeetingInfo item) {
        // Registers tv_room_name as a child click target, so taps on the name reach the adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.tv_room_name);
        helper.setText(R.id.tv_room_name, item.getName());
    }
}
