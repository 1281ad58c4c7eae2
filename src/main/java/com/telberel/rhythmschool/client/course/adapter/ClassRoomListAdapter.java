/*
 * Binds each ClassRoom to an item_class_room row by writing its name into tv_name. convert only
 * delegates to bindRoom, so a subclass can override that one method.
 */
package com.telberel.rhythmschool.client.course.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.server_api.domain.ClassRoom;

public class ClassRoomListAdapter extends BaseQuickAdapter<ClassRoom, BaseViewHolder> {

    public ClassRoomListAdapter() {
        super(R.layout.item_class_room, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, ClassRoom item) {
        bindRoom(helper, item);
    }


    protected void bindRoom(BaseViewHolder holder, ClassRoom room) {
        holder.setText(R.id.tv_name, room.getName());
    }


}//end
