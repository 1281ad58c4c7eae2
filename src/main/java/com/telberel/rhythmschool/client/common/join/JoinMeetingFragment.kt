/*
 * Looks up meetings by a user-entered key in a single-list fragment and lets the user join one.
 * search() stores the key and calls onRefresh, after which createCall builds
 * selectUserMeetingsById from that key and the requested page; before any search it returns null.
 * A confirmed tap on a row's join view calls enrollMeeting, which sends addMeetingMember and keeps
 * the call in pendingCall so onDestroy can cancel it. On success the callback shows a toast and
 * posts an AddMeetingEvent on the default EventBus.
 */
package com.telberel.rhythmschool.client.common.join

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telberel.rhythmschool.R
import com.telberel.rhythmschool.client.common.BaseListFragment
import com.telberel.rhythmschool.client.common.join.adapter.JoinMeetingListAdapter
import com.telberel.rhythmschool.event.AddMeetingEvent
import com.telberel.rhythmschool.utils.ServerResponseCallback
import com.telberel.rhythmschool.utils.ToastUtils
import com.telberel.rhythmschool.utils.UserManager
import com.telberel.rhythmschool.wiget.ConfirmDialog
import com.telberel.server_api.ApiUtils
import com.telberel.server_api.ServerResponse
import com.telberel.server_api.domain.Meeting
import com.telberel.server_api.service.MeetingApi
import retrofit2.Call
import org.greenrobot.eventbus.EventBus

class JoinMeetingFragment : BaseListFragment<Meeting,BaseViewHolder>(){
    private val joinMeetingListAdapter:JoinMeetingListAdapter by lazy {
        JoinMeetingListAdapter()
    }
    private val meetingApi:MeetingApi by lazy {
        ApiUtils.getService(MeetingApi::class.java)
    }
    companion object {
        fun newInstance():JoinMeetingFragment{
            return JoinMeetingFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindAdapter(joinMeetingListAdapter)
        joinMeetingListAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val meeting = adapter!!.data[position] as Meeting
            when(view!!.id){
                // Matches the same tv_join_course id that the course list checks; clicks on any
                // other child view do nothing.
                R.id.tv_join_course ->{
                    val dialog = ConfirmDialog.newInstance(ConfirmDialog.ConfirmInfo(content = "是否加入<b><font color='#0074FE'> ${meeting.name}</font> </b> 会议？"))
                    dialog.show(childFragmentManager,"add_meeting")
                    dialog.setConfirmClickListener ( object :ConfirmDialog.ConfirmClickListener{
                        override fun click() {
                            enrollMeeting(meeting.id)
                        }
                    })
                }
            }
        }
    }

    private var pendingCall:Call<ServerResponse<Void>>? = null

    private fun enrollMeeting(id: Int) {
        // The request body is a map with the meeting id under "id" and the current user's id under
        // "userId"; the !! throws if no user info is stored, before any request is sent.
        val map = HashMap<String,Any>()
        map["id"] = id
        map["userId"] = UserManager.loadUserInfo()?.id!!
        // A later enrollment overwrites pendingCall, so only the latest call is cancelled in
        // onDestroy.
        pendingCall = meetingApi.addMeetingMember(map)
        pendingCall?.enqueue(JoinMeetingCallback())
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingCall?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createCall(pageNum: Int, pageSize: Int): Call<*>? {
        return if (key == null){
            null
        }else{
            ApiUtils.getService(MeetingApi::class.java).selectUserMeetingsById(key!!,pageNum,pageSize)
        }
    }

    private var key:String? = null
    fun search(key: String) {
        this.key = key
        onRefresh()
    }

    /**
     * Built with the no-argument ServerResponseCallback constructor, unlike the course callback,
     * which passes a context and a dialog message.
     */
    private class JoinMeetingCallback: ServerResponseCallback<Void>(){
        override fun handleResult(success: Boolean, response: ServerResponse<Void>?) {
            if (success){
                ToastUtils.showSuccess("加入会议成功")
                EventBus.getDefault().post(AddMeetingEvent())
            }
        }
    }

}
