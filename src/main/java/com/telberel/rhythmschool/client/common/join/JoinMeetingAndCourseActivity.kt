/*
 * Hosts either the course or the meeting join screen, chosen by a SearchType passed in the launch
 * intent. start() puts the type under "search_type", and init() reads it back before
 * BaseView.ViewInitializer.initialize runs. setupView and initData branch on it to set the toolbar
 * title and place the matching fragment in fl_content. searchKey reads the text field and forwards
 * a non-empty key to the search() of that same lazily created fragment.
 */
package com.telberel.rhythmschool.client.common.join

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.telberel.rhythmschool.R
import com.telberel.rhythmschool.R2
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity
import com.telberel.rhythmschool.client.common.base.activity.BaseView
import com.telberel.rhythmschool.utils.ToastUtils
import java.io.Serializable

class JoinMeetingAndCourseActivity :BaseActivity(),BaseView {
    companion object {
        fun start(cxt:Context,type:SearchType){
            val intent = Intent(cxt,JoinMeetingAndCourseActivity::class.java)
            intent.putExtra("search_type",type)
            cxt.startActivity(intent)
        }
    }
    private lateinit var searchType:SearchType
    /**
     * Created lazily, so only the fragment for the current searchType is instantiated, and
     * searchKey reaches the same instance that initData attached.
     */
    private val joinCourseFragment:JoinCourseFragment by lazy {
        JoinCourseFragment.newInstance()
    }
    private val joinMeetingFragment:JoinMeetingFragment by lazy {
        JoinMeetingFragment.newInstance()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_metting_and_course)
        // UI
        val toolbar = findViewById<Toolbar>(R2.id.toolbar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }
        // init
        init()
    }

    fun init() {
        // The cast fails if the activity was opened without this extra, so launch it through
        // start(); the lateinit field is set here because setupView, initData and searchKey all
        // read it.
        searchType = intent.getSerializableExtra("search_type") as SearchType
        BaseView.ViewInitializer.initialize(this)
    }

    override fun setupView() {
        when(searchType){
            JoinMeetingAndCourseActivity.SearchType.MEETING->{
                supportActionBar?.title = "加入会议"
            }
            JoinMeetingAndCourseActivity.SearchType.COURSE->{
                supportActionBar?.title = "加入课堂"
            }
        }
    }

    override fun initData() {
        when(searchType){
            JoinMeetingAndCourseActivity.SearchType.MEETING->{
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.fl_content,joinMeetingFragment)
                        .commit()
            }
            JoinMeetingAndCourseActivity.SearchType.COURSE->{
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.fl_content,joinCourseFragment)
                        .commit()
            }
        }
    }

    fun searchKey(view:View){
        val etSearchKey = findViewById<EditText>(R2.id.etSearchKey)
        val key = etSearchKey.text.toString()
        // Only an empty string is rejected; a key made of spaces is passed to the fragment
        // unchanged.
        if (TextUtils.isEmpty(key)){
            ToastUtils.info("请输入查找的邀请码")
            return
        }
        when(searchType){
            JoinMeetingAndCourseActivity.SearchType.MEETING->{
                joinMeetingFragment.search(key)
            }
            JoinMeetingAndCourseActivity.SearchType.COURSE->{
                joinCourseFragment.search(key)
            }
        }
    }

    enum class SearchType:Serializable{
        // 会议
        MEETING,
        // 课堂
        COURSE
    }
}
