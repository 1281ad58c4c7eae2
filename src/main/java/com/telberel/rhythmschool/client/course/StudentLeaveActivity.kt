/*
 * Shows the leave records of one course in a pull-to-refresh list and opens a detail screen when a
 * record is tapped. launch passes the course id and name as extras, and init reads them before
 * handing the activity to BaseView.ViewInitializer. Every load goes through loadLeaves, which runs
 * on a pull, on the autoRefresh started in setupView, and on each LeaveEvent from the bus, which
 * StudentLeaveDetailActivity posts after a successful audit. onCreate registers with EventBus, and
 * onDestroy cancels the latest request and unregisters.
 */
package com.telberel.rhythmschool.client.course

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.telberel.rhythmschool.R
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity
import com.telberel.rhythmschool.client.common.base.activity.BaseView
import com.telberel.rhythmschool.client.course.adapter.StudentLeaveAdapter
import com.telberel.rhythmschool.event.LeaveEvent
import com.telberel.rhythmschool.utils.ServerResponseCallback
import com.telberel.rhythmschool.wiget.WrapLinearLayoutManager
import com.telberel.server_api.ApiUtils
import com.telberel.server_api.ServerResponse
import com.telberel.server_api.service.LeaveApi
import com.telberel.server_api.domain.Leave
import kotlinx.android.synthetic.main.activity_student_leave.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call

class StudentLeaveActivity : BaseActivity(), BaseView{
    /**
     * Stays -1 when the extra is missing, and that value is still sent to queryLeaves.
     */
    private var courseId = -1
    private lateinit var name: String
    /**
     * Holds only the most recent request, because each loadLeaves call overwrites it, so onDestroy
     * can cancel just that one.
     */
    private var leaveCall: Call<ServerResponse<List<Leave>>>? = null

    private val leaveApi by lazy { ApiUtils.getService(LeaveApi::class.java) }
    private val studentLeaveAdapter by lazy { StudentLeaveAdapter() }

    companion object {
        /**
         * The extra keys here must match the ones init reads back.
         */
        fun launch(cxt: Context, courseId: Int, name: String) {
            val intent = Intent(cxt, StudentLeaveActivity::class.java)
            intent.putExtra("course_id", courseId)
            intent.putExtra("course_name", name)
            cxt.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_leave)
        // Needed so update receives LeaveEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)

        setSupportActionBar(toolbar)

        init()
    }

    fun init() {
        courseId = intent.getIntExtra("course_id", -1)
        name = intent.getStringExtra("course_name")
        // The extras are read first so that courseId and name are already set for anything this
        // initializer triggers, such as the title built in initData.
        BaseView.ViewInitializer.initialize(this)
        bindListeners()
    }

    override fun setupView() {
        rvLeaveList.adapter = studentLeaveAdapter
        rvLeaveList.layoutManager = WrapLinearLayoutManager(this)
        studentLeaveAdapter.setEmptyView(R.layout.empty_layout, rvLeaveList)
        // starts the first load through the refresh listener
        refreshLayout.autoRefresh()
    }

    override fun initData() {
        supportActionBar?.let {
            it.title = "${name} -请假列表"
        }
    }

    private fun bindListeners() {
        // Each refresh starts a fresh queryLeaves request for the current courseId.
        refreshLayout.setOnRefreshListener {
            loadLeaves()
        }

        studentLeaveAdapter.setOnItemClickListener { adapter, view, position ->
            val leave = adapter.data[position] as Leave
            // The cast holds because the adapter's data only comes from setNewData with the
            // List<Leave> body.
            StudentLeaveDetailActivity.launch(this, leave)
        }
    }

    private fun loadLeaves() {
        leaveCall = leaveApi.queryLeaves(courseId)
        leaveCall?.enqueue(object : ServerResponseCallback<List<Leave>>() {
            override fun handleResult(success: Boolean, response: ServerResponse<List<Leave>>?) {
                // The refresh ends however the request ends; on failure the list keeps its old data.
                refreshLayout.finishRefresh()
                if (success) {
                    // A success replaces the whole list with the response body, not appending to
                    // it.
                    studentLeaveAdapter.setNewData(response?.body)
                }
            }

            // On a transport failure, the base callback runs first, and then the refresh spinner
            // is stopped here as well.
            override fun onFailure(call: Call<ServerResponse<List<Leave>>>, t: Throwable) {
                super.onFailure(call, t)
                refreshLayout.finishRefresh()
            }
        })
    }

    /**
     * MAIN thread mode lets loadLeaves touch the refresh layout safely from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun update(leaveEvent: LeaveEvent) {
        loadLeaves()
    }

    override fun onDestroy() {
        super.onDestroy()
        leaveCall?.cancel()
        EventBus.getDefault().unregister(this)
    }
}
