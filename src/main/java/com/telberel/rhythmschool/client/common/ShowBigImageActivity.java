/*
 * Full-screen zoomable viewer for one downloadable image. start passes an integer id in the
 * intent, and onCreate appends it to the download URL prefix and loads the image through an
 * authenticated Glide URL into a PhotoView. A tap on the image closes the screen, and a one-time
 * hint explains that gesture.
 */
package com.telberel.rhythmschool.client.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.base.activity.ResourceUrls;
import com.telberel.rhythmschool.image.AuthGlideUrl;
import com.telberel.rhythmschool.image.ImageLoader;
import com.telberel.rhythmschool.utils.AppPreferences2;
import com.telberel.rhythmschool.utils.ToastUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowBigImageActivity extends BaseActivity {

    public static void start(Context context, Integer resId) {
        final Intent intent = new Intent(context, ShowBigImageActivity.class);
        intent.putExtra(PARAM_IMG_PATH, resId);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_show_img)
    PhotoView ivShowImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private final static String PARAM_IMG_PATH = "img_path";
    private int imageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The decor view is painted black before the layout is set, so the window shows a black
        // background around the image.
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_course_task_image);
        setSupportActionBar(toolbar);

        // With no extra present the index is -1, and that value is appended to the URL as is.
        imageIndex = getIntent().getIntExtra(PARAM_IMG_PATH, -1);
        initView();
    }


    private void initView() {
        AuthGlideUrl url = new AuthGlideUrl(ResourceUrls.getDownloadUrlPrefix() + imageIndex);
        getImageLoader().load(url).apply(ImageLoader.configDefaultRequestOptions()).into(ivShowImg);

        // The hint shows while the stored flag is false and then sets the flag, so it appears only
        // on the first visit.
        if (!AppPreferences2.isFirstShowImg()) {
            ToastUtils.info("点击图片关闭页面");
            AppPreferences2.setFirstShowImg(true);
        }

        ivShowImg.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                ActivityStack.finishActivity(ShowBigImageActivity.this);
            }
        });
    }
}
