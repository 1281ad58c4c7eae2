/*
 * Bottom-anchored dialog for entering a group name and introduction and choosing members, who are
 * shown in an eight-column grid. The grid starts with a single add entry. Tapping an entry opens
 * SelectMembersActivity with the current list, and the chosen members come back as a MemberList
 * event that replaces the list. Pressing create wraps the name, introduction and adapter data in a
 * GroupInfo, hands it to the SubmitListener and dismisses. Build instances with newInstance, since
 * the item click reads the detail id and type from the arguments.
 */
package com.telberel.rhythmschool.wiget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatDialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.telberel.rhythmschool.R
import com.telberel.rhythmschool.client.common.members.SelectMembersActivity
import com.telberel.rhythmschool.event.MemberList
import com.telberel.rhythmschool.wiget.adapter.AddMembersAdapter
import com.telberel.server_api.domain.Member
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateGroupDialog : AppCompatDialogFragment(), View.OnClickListener {

    private lateinit var rvMembers: RecyclerView
    private lateinit var etGroupName: EditText
    private lateinit var etGroupIntro: EditText
    private lateinit var tvMemberCount: TextView


    private val addMemberAdapter by lazy { AddMembersAdapter() }
    private val participantsArrayList by lazy { ArrayList<Member>() }

    private var submitListener: SubmitListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(AppCompatDialogFragment.STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val view = inflater.inflate(R.layout.dialog_create_group, container, false)

        // Minimum width is the full screen width, matching the bottom placement set in
        // onCreateDialog; the !! throws without an activity.
        val size = activity?.resources?.displayMetrics?.widthPixels!!

        view.minimumWidth = size
        rvMembers = view.findViewById(R.id.rv_members)
        etGroupName = view.findViewById(R.id.et_group_name)
        etGroupIntro = view.findViewById(R.id.et_group_intro)
        tvMemberCount = view.findViewById(R.id.tv_member_count)
        val btnCreate = view.findViewById<Button>(R.id.btn_create_group)
        btnCreate.setOnClickListener(this)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Registered here and unregistered in onDestroy, so a MemberList event posted while the
        // selection activity is on top still reaches this dialog.
        EventBus.getDefault().register(this)

        // getInt yields 0 for a missing key, but with no arguments bundle these are null, and the
        // !! in the click handler then throws.
        val detailId: Int? = arguments?.getInt(EXTRA_DETAIL_ID)
        val type: Int? = arguments?.getInt(EXTRA_TYPE)

        // Placeholder entry drawn with the add-member icon; it is the grid's only item until a
        // selection arrives.
        val addBean = Member()
        addBean.localAvatar = R.mipmap.ic_add_member

        participantsArrayList.add(addBean)

        addMemberAdapter.setNewData(participantsArrayList)
        rvMembers.layoutManager = GridLayoutManager(activity, 8)

        rvMembers.adapter = addMemberAdapter

        addMemberAdapter.setOnItemClickListener { baseQuickAdapter, _, i ->
            val memberInfo = baseQuickAdapter.data[i] as Member
            // Entries whose localAvatar is -1 do nothing; every other entry, the add tile
            // included, opens member selection.
            if (memberInfo.localAvatar == -1) {
                return@setOnItemClickListener
            }

            // The request code goes to startForResult, but this class has no onActivityResult; the
            // chosen members arrive through select().
            SelectMembersActivity.startForResult(activity!!, detailId!!, participantsArrayList, CHOOSE_MEMBER_REQUEST_CODE, type!!)
        }

    }

    override fun onClick(view: View?) {
        if (view != null && view.id == R.id.btn_create_group) {
            val groupName = etGroupName.text.toString()
            val groupIntro = etGroupIntro.text.toString()
            // Adapter data is passed as is, so GroupInfo gets whatever entries the grid currently
            // holds.
            val memberInfos = addMemberAdapter.data
            val groupInfo = GroupInfo(groupName, groupIntro, memberInfos)

            submitListener?.click(groupInfo)

            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    fun setSubmitListener(submitListener: SubmitListener) {
        this.submitListener = submitListener
    }

    interface SubmitListener {
        fun click(groupInfo: GroupInfo)
    }

    /**
     * Edits the created dialog's window attributes: bottom gravity, the BottomDialogAnimation
     * style and cancel on outside touch. onWindowAttributesChanged then pushes the edited params
     * to the window.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val lp = window.attributes

        lp.gravity = Gravity.BOTTOM //底部

        lp.windowAnimations = R.style.BottomDialogAnimation//设置窗口弹出动画
        dialog.setCanceledOnTouchOutside(true) //外部点击取消

        dialog.onWindowAttributesChanged(lp)
        return dialog
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun select(membersEvent: MemberList) {
        // An empty selection leaves the current list and count untouched.
        if (membersEvent.members.isEmpty()) {
            return
        }
        participantsArrayList.clear()
        participantsArrayList.addAll(membersEvent.members)
        addMemberAdapter.notifyDataSetChanged()
        // Shows one less than the list size, e.g. 6 entries give 5, leaving out a single entry
        // such as the add tile.
        tvMemberCount.text = "添加成员 (${participantsArrayList.size - 1})"
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        private const val EXTRA_DETAIL_ID = "detail_id"
        private const val EXTRA_TYPE = "type"
        private const val CHOOSE_MEMBER_REQUEST_CODE = 10001

        fun newInstance(detailId: Int, type: Int): CreateGroupDialog {
            val bundle = Bundle()
            val dialog = CreateGroupDialog()
            bundle.putInt(EXTRA_DETAIL_ID, detailId)
            bundle.putInt(EXTRA_TYPE, type)

            dialog.arguments = bundle
            return dialog
        }

    }
}
