/*
 * Loads each Member's avatar into the iv_avatar image of an item_avatar_25 cell. The address is
 * the download prefix followed by the member's resource id, fetched through ImageLoader wrapped in
 * an AuthGlideUrl.
 */
package com.telberel.rhythmschool.client.home.meeting.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.ResourceUrls;
import com.telberel.rhythmschool.image.AuthGlideUrl;
import com.telberel.rhythmschool.image.ImageLoader;
import com.telberel.server_api.domain.Member;

public final class MembersAvatarAdapter extends BaseQuickAdapter<Member, BaseViewHolder> {
    public MembersAvatarAdapter() {
        super(R.layout.item_avatar_25);
    }

    @Override
    protected void convert(BaseViewHolder helper, Member item) {
        ImageView view = null;
        if (helper != null) {
            view = helper.getView(R.id.iv_avatar);
        }
        if (item != null) {
            String resourceId = item.getResourceId();
            // A member without a resource id gets no load call, so the cell shows the default avatar.
            if (resourceId != null) {
                String url = ResourceUrls.getDownloadUrlPrefix() + resourceId;
                ImageLoader.with(mContext)
                        .load(new AuthGlideUrl(url))
                        .into(view);
            } else if (view != null) {
                ImageLoader.with(mContext).clear(view);
                view.setImageResource(R.mipmap.default_avatar);
            }
        }
    }
}
