/*
 * Shows one leave record passed in as a serialized extra and lets the user approve or reject it
 * through LeaveApi.auditLeave. initData fills in the name, creation time, reason and status, and
 * loads the attached image or hides the image view. Approving sends an Audit with code 2.
 * Rejecting first asks for a reason in a dialog and sends code 3 with that reason only if it is
 * non-empty. On success, each path writes the same code into the local leave.status, redraws the
 * status through showStatus and posts LeaveEvent so the list screen reloads.
 */
package com.telberel.rhythmschool.client.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.telberel.rhythmschool.R
import com.telberel.rhythmschool.client.common.ShowBigImageActivity
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity
import com.telberel.rhythmschool.client.common.base.activity.BaseView
import com.telberel.rhythmschool.client.common.base.activity.ResourceUrls
import com.telberel.rhythmschool.client.course.leave.LeaveStatusHelper
import com.telberel.rhythmschool.event.LeaveEvent
import com.telberel.rhythmschool.image.AuthGlideUrl
import com.torvinor.bauhinia.glide.GlideUtils
import com.telberel.rhythmschool.utils.DateUtils
import com.telberel.rhythmschool.utils.ServerResponseCallback
import com.telberel.rhythmschool.utils.ToastUtils
import com.telberel.rhythmschool.wiget.NotApproveLeaveDialog
import com.telberel.server_api.ApiUtils
import com.telberel.server_api.ServerResponse
import com.telberel.server_api.service.LeaveApi
import com.telberel.server_api.domain.Audit
import com.telberel.server_api.domain.Leave
import kotlinx.android.synthetic.main.activity_student_leave_detail.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class StudentLeaveDetailActivity : BaseActivity(), BaseView {
    /**
     * Both audit paths share this field, so a later request replaces the reference and onDestroy
     * cancels only the newest one.
     */
    private var leaveCall: Call<ServerResponse<Void>>? = null
    /**
     * This is read from the intent in init and changed in place after a successful audit, so the
     * status shown follows the action without reloading.
     */
    private lateinit var leave: Leave

    private val leaveApi by lazy { ApiUtils.getService(LeaveApi::class.java) }

    companion object {
        fun launch(cxt: Context, leave: Leave) {
            val intent = Intent(cxt, StudentLeaveDetailActivity::class.java)
            // The extra is read back with getSerializableExtra and cast to Leave, so Leave has to
            // be Serializable.
            intent.putExtra("leave", leave)
            cxt.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_leave_detail)
        // The nullable lookup only sets an action bar when the layout actually has a toolbar.
        findViewById<Toolbar?>(R.id.toolbar)?.let { setSupportActionBar(it) }

        init()
    }

    fun init() {
        // The cast throws if the extra is missing or has another type.
        leave = intent.getSerializableExtra("leave") as Leave
        BaseView.ViewInitializer.initialize(this)
    }

    override fun setupView() {

    }

    override fun initData() {
        tvStudentName.text = leave.userName
        tvLeaveTime.text = DateUtils.formatMillis(leave.createTime, "yyyy-MM-dd HH:mm:ss")
        tvLeaveReason.text = leave.reason

        showStatus()

        // A resourceId of 0 means there is no attachment, so the view is hidden. Otherwise the URL
        // is the prefix followed by the id, so id 57 ends in "57".
        if (leave.resourceId != 0) {
            GlideUtils.with(this, false)
                    .load(AuthGlideUrl("${ResourceUrls.getDownloadUrlPrefix()}${leave.resourceId}"))
                    .into(ivLeaveImg)
        } else {
            ivLeaveImg.visibility = View.GONE
        }
    }

    private fun showStatus() {
        // A null status is treated as 0 for both the text and the background.
        tvLeaveStatus.text = LeaveStatusHelper.INSTANCE.getStatusText(leave.status ?: 0)
        tvLeaveStatus.setBackgroundResource(LeaveStatusHelper.INSTANCE.getStatusDetailIconRes(leave.status ?: 0))
    }

    fun approveLeaveClick(view: View) {
        // Code 2 is also the value stored in leave.status on success, which keeps the local copy
        // in step with what was sent.
        val audit = Audit(2, leave.id)
        leaveCall = leaveApi.auditLeave(audit)
        leaveCall?.enqueue(object : ServerResponseCallback<Void>(this, "正在处理中...") {
            override fun handleResult(success: Boolean, response: ServerResponse<Void>?) {
                if (success) {
                    ToastUtils.info("审批成功")
                    leave.status = 2
                    showStatus()
                    // The event is posted after the local update, and StudentLeaveActivity.update
                    // reloads its list on it.
                    EventBus.getDefault().post(LeaveEvent())
                }
            }
        })

    }

    fun notApproveLeaveClick(view: View) {
        val dialog = NotApproveLeaveDialog.newInstance("不批准理由", "请输入不批准的理由")
        // The listener is attached to the instance already shown, and it fires later when the user
        // confirms.
        dialog.show(supportFragmentManager, "not_approve_leave")
        // Like the join-group dialog: only a non-empty reason is sent and closes the dialog.
        dialog.setOnClickListener { reason ->
            if (reason.isNotEmpty()) {
                notApproveLeave(reason)
                // The dialog closes right after the request is queued, and the result is handled
                // separately in the callback.
                dialog.dismiss()
            } else {
                ToastUtils.info("请输入不批准的理由")
            }
        }
    }

    private fun notApproveLeave(reason: String) {
        // Rejection sends the reason the teacher typed.
        val audit = Audit(3, leave.id, reason)
        leaveCall = leaveApi.auditLeave(audit)
        leaveCall?.enqueue(object : ServerResponseCallback<Void>(this, "正在处理中...") {
            override fun handleResult(success: Boolean, response: ServerResponse<Void>?) {
                if (success) {
                    ToastUtils.info("操作成功")
                    // This mirrors the approve path, using 3 in place of 2.
                    leave.status = 3
                    showStatus()
                    EventBus.getDefault().post(LeaveEvent())
                }
            }
        })
    }

    fun showBigImg(view: View) {
        // Only the resource id is passed, even when it is 0.
        ShowBigImageActivity.start(this, leave.resourceId)
    }

    override fun onDestroy() {
        // This cancels the last audit request if it is still running before the activity is torn
        // down.
        leaveCall?.cancel()
        super.onDestroy()
    }
}
