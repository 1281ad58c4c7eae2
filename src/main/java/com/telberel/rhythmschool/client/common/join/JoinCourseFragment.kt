/*
 * Searches courses by a user-entered key and lets the user join one. search() stores the key and
 * calls onRefresh, which leads the dual-list base to use createCall and createSecondCall; both
 * return null until a key is set. Tapping a row's join view opens a confirmation dialog, and
 * confirming calls enrollCourse, which sends addMember and keeps the call in pendingCall so
 * onDestroy can cancel it. On success the callback shows a toast and posts a CourseHolder event on
 * the default EventBus.
 */
package com.telberel.rhythmschool.client.common.join

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telberel.rhythmschool.R
import com.telberel.rhythmschool.client.common.BaseDualListFragment
import com.telberel.rhythmschool.client.common.join.adapter.JoinCourseListAdapter
import com.telberel.rhythmschool.event.CourseHolder
import com.telberel.rhythmschool.utils.ServerResponseCallback
import com.telberel.rhythmschool.utils.ToastUtils
import com.telberel.rhythmschool.utils.UserManager
import com.telberel.rhythmschool.wiget.ConfirmDialog
import com.telberel.server_api.ApiUtils
import com.telberel.server_api.ServerResponse
import com.telberel.server_api.domain.AddCourse
import com.telberel.server_api.domain.Course
import com.telberel.server_api.service.CourseApi
import retrofit2.Call
import org.greenrobot.eventbus.EventBus

class JoinCourseFragment : BaseDualListFragment<Course, BaseViewHolder>() {
    private val joinCourseListAdapter:JoinCourseListAdapter by lazy {
        JoinCourseListAdapter()
    }
    private val courseApi:CourseApi by lazy {
        ApiUtils.getService(CourseApi::class.java)
    }
    companion object {
        fun newInstance():JoinCourseFragment{
            return JoinCourseFragment()
        }
    }

    /**
     * Builds the same query as createCall except that the third numeric argument is 1 instead of
     * 2; the !! on loadUserInfo() throws if no user info is stored.
     */
    override fun createSecondCall(pageNum: Int, pageSize: Int): Call<*>? {
        return if (key == null){
            null
        }else{
            ApiUtils.getService(CourseApi::class.java).selectCourses(UserManager.loadUserInfo()!!.universityId,1,1,key!!,pageNum,pageSize)
        }
    }

    override fun createCall(pageNum: Int, pageSize: Int): Call<*>? {
        return if (key == null){
            null
        }else{
            ApiUtils.getService(CourseApi::class.java).selectCourses(UserManager.loadUserInfo()!!.universityId,1,2,key!!,pageNum,pageSize)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindAdapter(joinCourseListAdapter)
        // Attached after bindAdapter so it is on the adapter the list shows; only clicks on
        // tv_join_course are handled, and other child views are ignored.
        joinCourseListAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val course = adapter!!.data[position] as Course
            when(view!!.id){
                R.id.tv_join_course->{
                    val dialog = ConfirmDialog.newInstance(ConfirmDialog.ConfirmInfo(content = "是否加入<b><font color='#0074FE'> ${course.name}</font> </b> 课程？"))
                    dialog.show(childFragmentManager,"add_course")
                    dialog.setConfirmClickListener (object :ConfirmDialog.ConfirmClickListener{
                        override fun click() {
                            // The course is captured when the row is tapped, so confirming joins
                            // that course even if the list refreshes while the dialog is open.
                            enrollCourse(course.id)
                        }
                    })
                }
            }
        }
    }

    private fun enrollCourse(id:Int) {
        val addCourse = AddCourse()
        addCourse.id = id.toString()
        addCourse.studentId = UserManager.loadUserInfo()?.id
        // Returns before any request is built if the fragment is no longer attached to an
        // activity; the activity is passed as both callback arguments.
        val cxt= activity ?: return
        // Each enrollment replaces pendingCall, so onDestroy cancels only the most recent one.
        pendingCall = courseApi.addMember(addCourse)
        pendingCall?.enqueue(JoinCourseCallback(cxt,cxt,"正在加入课程..."))
    }

    private var pendingCall:Call<ServerResponse<Void>>? = null

    override fun onDestroy() {
        super.onDestroy()
        pendingCall?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class JoinCourseCallback(activity: FragmentActivity?, context: Context?, dialogMessage: String) : ServerResponseCallback<Void>(context,dialogMessage) {
        override fun handleResult(success: Boolean, response: ServerResponse<Void>?) {
            if (success){
                ToastUtils.showSuccess("加入课程成功")
                EventBus.getDefault().post(CourseHolder())
            }
        }
    }

    /**
     * Null until the first search; while it is null, both call factories return null.
     */
    private var key:String? = null

    fun search(key: String) {
        this.key = key
        onRefresh()
    }
}
