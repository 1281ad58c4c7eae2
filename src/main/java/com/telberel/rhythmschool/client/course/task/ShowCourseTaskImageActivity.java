/*
 * Full-screen viewer for one server image: it reads the image id from the intent extra "img_path"
 * and loads the download prefix plus that id into a single image view on a black background.
 */
package com.telberel.rhythmschool.client.course.task;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.base.activity.ResourceUrls;
import com.telberel.rhythmschool.image.AuthGlideUrl;
import com.telberel.rhythmschool.image.ImageLoader;

public class ShowCourseTaskImageActivity extends BaseActivity {

    @BindView(R.id.iv_show_img)
    ImageView ivShowImg;
    private int imageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The decor view's background is set before super.onCreate and the layout, so black shows
        // behind the image.
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_course_task_image);
        // The extra is read as an int; when it is absent, -1 is used and goes into the URL
        // unchanged.
        imageId = getIntent().getIntExtra("img_path", -1);
        initView();
    }

    private void initView() {
        ImageLoader.with(this, false)
                .load(new AuthGlideUrl(ResourceUrls.getDownloadUrlPrefix() + this.imageId))
                .into(ivShowImg);
    }


}
