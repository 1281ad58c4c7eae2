/*
 * Shows a cover image and a grid of function components, and opens the matching screen when a grid
 * item is tapped. start passes the cover id as an extra. onCreate sets up the layout and toolbar,
 * then init reads that extra, runs the view initializer and attaches the click listener. initData
 * loads the cover only when an id was passed.
 */
package com.telberel.rhythmschool.client.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar

import com.telberel.rhythmschool.R
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity
import com.telberel.rhythmschool.client.common.base.activity.BaseView
import com.telberel.rhythmschool.client.common.base.activity.ResourceUrls
import com.telberel.rhythmschool.client.course.CourseTableActivity
import com.telberel.rhythmschool.client.home.banner.ComponentAdapter
import com.telberel.rhythmschool.client.home.data.ComponentSource
import com.telberel.rhythmschool.client.home.data.model.ComponentBean
import com.telberel.rhythmschool.client.home.meeting.MeetingActivity
import com.telberel.rhythmschool.client.home.statistics.AttendanceStatisticsActivity
import com.telberel.rhythmschool.image.AuthGlideUrl
import com.telberel.rhythmschool.image.ImageLoader
import com.telberel.rhythmschool.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_highly_recommented.*

class HighlyRecommentedActivity : BaseActivity(), BaseView {

    // Null when the activity is launched without the cover_id extra, in which case initData loads
    // no image.
    private var coverId: String? = null

    companion object {

        fun start(cxt: Context, coverId: String) {
            val intent = Intent(cxt, HighlyRecommentedActivity::class.java)
            intent.putExtra("cover_id", coverId)
            cxt.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_highly_recommented)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }
        // init touches views from the synthetic layout import, so it must run after
        // setContentView.
        init()
    }

    fun init() {
        // Read before the initializer runs, because initData depends on this value.
        coverId = intent.getStringExtra("cover_id")
        BaseView.ViewInitializer.initialize(this)

        setupItemClickListener()
    }

    override fun setupView() {
        gvFunctionComponent.setAdapter(ComponentAdapter(ComponentSource.getData()))
    }

    override fun initData() {
        val cover = coverId
        // The local copy lets the compiler treat the mutable field as non-null. The URL is the
        // download prefix with the id appended directly and no separator added, so for id abc it
        // is the prefix followed by abc.
        if (cover != null) {
            ImageLoader.with(this as Activity, false)
                    .load(AuthGlideUrl(ResourceUrls.getDownloadUrlPrefix() + cover))
                    .into(ivCover)
        }
    }

    private fun setupItemClickListener() {
        gvFunctionComponent.setOnItemClickListener { parent, _, position, _ ->
            val componentBean = parent.getItemAtPosition(position) as ComponentBean
            // Items are matched by their icon resource, not by position, so the order
            // ComponentSource returns does not matter. Any icon not listed here only shows a
            // toast.
            when (componentBean.iconResId) {
                R.mipmap.ic_home_course -> {//课程管理
                    CourseTableActivity.companion.start(this)
                }
                R.mipmap.ic_home_meeting -> {//快速会议
                    startActivity(Intent(this, MeetingActivity::class.java))
                }
                R.mipmap.ic_home_statistics -> {//考勤查询
                    AttendanceStatisticsActivity.start(this)
                }
                else -> {
                    ToastUtils.info("正在紧张开发中...")
                }
            }
        }
    }

}
