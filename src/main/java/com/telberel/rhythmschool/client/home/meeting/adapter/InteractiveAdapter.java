/*
 * Renders ComponentBean items as item_interactive tiles, each an icon and a title. The list is
 * given at construction, and convert delegates to bindItem so a subclass can replace only the
 * binding.
 */
package com.telberel.rhythmschool.client.home.meeting.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.home.data.model.ComponentBean;

import java.util.List;

public class InteractiveAdapter extends BaseQuickAdapter<ComponentBean, BaseViewHolder> {

    public InteractiveAdapter(@Nullable List<ComponentBean> data) {
        super(R.layout.item_interactive, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComponentBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ComponentBean item) {
        ImageView v = helper.getView(R.id.iv_item_ic);
        // getIconResId must return a drawable resource id, because it is passed straight to
        // setImageResource rather than set as text.
        v.setImageResource(item.getIconResId());
        helper.setText(R.id.item_name, item.getTitle());
    }
}
