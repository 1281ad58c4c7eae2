package com.telberel.rhythmschool.wiget.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.ResourceUrls;
import com.telberel.rhythmschool.image.AuthGlideUrl;
import com.telberel.rhythmschool.image.ImageLoader;
import com.telberel.server_api.domain.Member;

/**
 * Avatar grid of the members picked for a new group. An entry with a local avatar (the add tile)
 * shows that drawable; any other loads the member's avatar from its resource id, or shows the default avatar
 * without one.
 */
public class AddMembersAdapter extends BaseQuickAdapter<Member, BaseViewHolder> {

    public AddMembersAdapter() {
        super(R.layout.item_avatar_25);
    }

    @Override
    protected void convert(BaseViewHolder helper, Member item) {
        ImageView view = helper.getView(R.id.iv_avatar);
        if (item.getLocalAvatar() != -1) {
            view.setImageResource(item.getLocalAvatar());
        } else if (item.getResourceId() != null) {
            ImageLoader.with(mContext)
                    .load(new AuthGlideUrl(ResourceUrls.getDownloadUrlPrefix() + item.getResourceId()))
                    .into(view);
        } else {
            ImageLoader.with(mContext).clear(view);
            view.setImageResource(R.mipmap.default_avatar);
        }
    }
}
