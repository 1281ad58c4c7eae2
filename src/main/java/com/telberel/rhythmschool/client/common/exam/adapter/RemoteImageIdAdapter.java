/*
 * Loads remote images by integer resource id into item_add_img rows; each URL is ResourceUrls'
 * download prefix followed by the id, and the image is fetched through an AuthGlideUrl.
 */
package com.telberel.rhythmschool.client.common.exam.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.ResourceUrls;
import com.telberel.rhythmschool.image.AuthGlideUrl;
import com.telberel.rhythmschool.image.ImageLoader;

import java.util.List;

public class RemoteImageIdAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {


  public RemoteImageIdAdapter(@Nullable List data) {
    super(R.layout.item_add_img, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Integer item) {
    ImageView img = helper.getView(R.id.iv_add_file_img);
    // A null id skips loading and leaves the ImageView as it is.
    if (item != null) {
      ImageLoader.with(mContext, false)
          .load(new AuthGlideUrl(ResourceUrls.getDownloadUrlPrefix() + item))
          .into(img);
    }
  }
}
