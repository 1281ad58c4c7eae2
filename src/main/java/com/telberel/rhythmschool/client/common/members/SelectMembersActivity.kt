/*
 * Shows the members of a course or meeting, fetched from the server, and lets the user toggle
 * which of them are selected. On confirm it posts the selection over EventBus and closes. Callers
 * launch it through Launcher.start with a detail id, a type and the members already chosen. init
 * reads these extras and, only when the id is present, runs the BaseView initializer and the load.
 * The selection lives in the companion's shared list: initData seeds it from the passed members,
 * both click listeners change it, and confirm posts it.
 */
package com.telberel.rhythmschool.client.common.members

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import com.orhanobut.logger.Logger
import com.telberel.rhythmschool.R
import com.telberel.rhythmschool.R2
import com.telberel.rhythmschool.client.common.ActivityStack
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity
import com.telberel.rhythmschool.client.common.base.activity.BaseView
import com.telberel.rhythmschool.client.common.members.adapter.MembersAdapter
import com.telberel.rhythmschool.event.MemberList
import com.telberel.rhythmschool.utils.DividerUtils
import com.telberel.rhythmschool.utils.ServerResponseCallback
import com.telberel.rhythmschool.utils.UserManager
import com.telberel.rhythmschool.wiget.WrapLinearLayoutManager
import com.telberel.server_api.ApiUtils
import com.telberel.server_api.ServerResponse
import com.telberel.server_api.domain.Member
import com.telberel.server_api.service.CourseApi
import com.telberel.server_api.service.MeetingApi
import retrofit2.Call
import org.greenrobot.eventbus.EventBus

class SelectMembersActivity : BaseActivity(), BaseView {

    /**
     * Because selectedMembers sits in the companion, every instance shares one list, and it
     * outlives each screen until initData clears it again.
     */
    companion object Launcher {
        // Members currently checked; posted back when the selection is confirmed
        val selectedMembers = ArrayList<Member>()

        /**
         * The list travels as a Serializable extra. The chosen members come back by EventBus,
         * since this code never calls setResult.
         */
        fun startForResult(cxt: FragmentActivity, detailId: Int, members: ArrayList<Member>, requestCode: Int, type: Int) {
            val intent = Intent(cxt, SelectMembersActivity::class.java)
            intent.putExtra("detail_id", detailId)
            intent.putExtra("type", type)
            intent.putExtra("members", members)
            cxt.startActivityForResult(intent, requestCode)
        }
    }

    private var membersCall: Call<ServerResponse<List<Member>>>? = null

    private var members: ArrayList<Member>? = null

    /**
     * -1 is the fallback when the extra is absent, and init treats it as "no detail id".
     */
    private var detailId: Int = -1

    private var type: Int = -1

    private val courseApi by lazy {
        ApiUtils.getService(CourseApi::class.java)
    }
    private val meetingApi by lazy {
        ApiUtils.getService(MeetingApi::class.java)
    }
    private val membersAdapter by lazy {
        MembersAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_members)

        val toolbar = findViewById<Toolbar>(R2.id.toolbar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }
        init()
    }

    fun init() {
        detailId = intent.getIntExtra("detail_id", -1)
        members = intent.getSerializableExtra("members") as ArrayList<Member>?
        type = intent.getIntExtra("type", -1)
        // Returning here skips view setup and loading, so the screen stays an empty layout and no
        // request is sent.
        if (detailId == -1) {
            Logger.d("course detail id is -1")
            return
        }

        BaseView.ViewInitializer.initialize(this)
        loadMembers()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.members, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.menu_members_confirm) {
            if (intent == null) {
                intent = Intent()
            }
            // The post happens before finishing, so subscribers get the list as it stands at
            // confirm time.
            EventBus.getDefault().post(MemberList(selectedMembers))
            ActivityStack.finishActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setupView() {
        findViewById<RecyclerView>(R2.id.rvMembers).layoutManager = WrapLinearLayoutManager(this)
        findViewById<RecyclerView>(R2.id.rvMembers).adapter = membersAdapter
        findViewById<RecyclerView>(R2.id.rvMembers).addItemDecoration(DividerUtils.createDefaultDivider(this))
    }

    override fun initData() {
        selectedMembers.clear()
        members?.let { selectedMembers.addAll(it) }

        membersAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val member = baseQuickAdapter.data[position] as Member
            // contains and remove depend on Member's equals. A preselected member therefore counts
            // as selected only if it equals the loaded item.
            if (selectedMembers.contains(member)) {
                selectedMembers.remove(member)
            } else {
                selectedMembers.add(member)
            }
            // Only the tapped row is rebound, so its shown state can follow the toggle.
            baseQuickAdapter.notifyItemChanged(position)
        }
        // A click on a child view inside a row does the same toggle as a click on the whole row.
        membersAdapter.setOnItemChildClickListener { adapter, view, position ->
            with(adapter.data[position] as Member) {
                if (selectedMembers.contains(this)) {
                    selectedMembers.remove(this)
                } else {
                    selectedMembers.add(this)
                }
                adapter.notifyItemChanged(position)
            }
        }
    }

    private fun loadMembers() {
        // Without stored user info, no request is made and the list stays empty.
        if (UserManager.loadUserInfo() == null)
            return

        // Type 1 loads course members and type 2 loads meeting members. Any other value leaves
        // membersCall null, so the enqueue below is skipped.
        when (type) {
            1 -> {
                membersCall = courseApi.getCourseMembers(detailId)
            }
            2 -> {
                membersCall = meetingApi.getMeetingMembers(detailId)
            }
        }

        membersCall?.enqueue(object : ServerResponseCallback<List<Member>>() {
            override fun handleResult(success: Boolean, message: ServerResponse<List<Member>>?) {
                if (success) {
                    // A successful response replaces the adapter's data with the body. A failure
                    // leaves the current rows unchanged.
                    membersAdapter.setNewData(message?.body as List<Member>?)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the pending request stops a late callback from filling the adapter after the
        // screen is gone.
        membersCall?.cancel()
    }
}
