/*
 * A frameless dialog fragment, anchored to the bottom of the screen, shows numbered question cells
 * ten to a row over a translucent black full-screen backdrop. Questions arrive through newInstance
 * as a serializable argument and are read and passed to the adapter in onActivityCreated. The
 * selected question is tracked by currentPosition and shown by setting isActive on at most one
 * item. A tap clears every flag, marks the tapped item, stores its index and forwards it to the
 * ItemClickListener; with no listener set, taps change nothing.
 */
package com.telberel.rhythmschool.wiget

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.view.ViewCompat
import android.support.v7.app.AppCompatDialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telberel.rhythmschool.R
import com.telberel.server_api.domain.ExamQuestion
import java.io.Serializable

class SubjectListDialog : AppCompatDialogFragment() {
    private val subjectsAdapter by lazy { SubjectsAdapter() }
    /**
     * Stays null until onActivityCreated reads the arguments, so until then setCurrentPosition
     * only records the index.
     */
    private var list: List<ExamQuestion>? = null
    private lateinit var llSubjectNum: LinearLayout
    private lateinit var rvSubjects: RecyclerView
    private lateinit var rootView: View
    private var itemClickListener: ItemClickListener? = null
    /**
     * Holds the index even before the list loads, so onActivityCreated can apply it through
     * setCurrentPosition.
     */
    private var currentPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ARGB colour with alpha 0x70 gives a semi-transparent black backdrop behind the panel.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#70000000")))
        rootView = inflater.inflate(R.layout.dialog_subject_list, container, false)
        llSubjectNum = rootView.findViewById(R.id.ll_subject_num_content)
        rvSubjects = rootView.findViewById(R.id.rv_subjects)
        // The root is made at least screen-sized, so taps outside the panel fall on rootView and
        // reach its dismiss listener.
        rootView.minimumWidth = activity?.resources?.displayMetrics!!.widthPixels
        rootView.minimumHeight = activity?.resources?.displayMetrics!!.heightPixels
        val layoutParams = llSubjectNum.layoutParams
        // The panel takes 40% of the screen height; a 1920 px screen gives 768 px.
        layoutParams.height = (activity?.resources?.displayMetrics!!.heightPixels * 0.4).toInt()
        llSubjectNum.layoutParams = layoutParams
        // The starting downward offset equals the panel's own height.
        llSubjectNum.translationY = (activity?.resources?.displayMetrics!!.heightPixels * 0.4).toFloat()
        rootView.findViewById<ImageView>(R.id.iv_close_dialog).setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        rootView.setOnClickListener {
            if (dialog.isShowing) {
                dismiss()
            }
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Expects the bundle built by newInstance, whose key matches SUBEJCT_LIST.
        this.list = arguments?.getSerializable(SUBEJCT_LIST) as List<ExamQuestion>
        subjectsAdapter.setNewData(list)
        // Ten cells per row, so 25 questions fill two rows plus five cells of a third.
        rvSubjects.layoutManager = GridLayoutManager(activity, 10)
        rvSubjects.adapter = subjectsAdapter
        // Applies any position that was set before the list existed.
        setCurrentPosition(currentPosition)
        subjectsAdapter.setOnItemClickListener { adapter, _, position ->
            itemClickListener?.let {
                val item = adapter.data[position] as ExamQuestion
                // Clearing every flag first keeps at most one cell highlighted, and a full redraw
                // is needed because any cell may have lost its flag.
                list?.forEach {
                    it.isActive = false
                }
                item.isActive = true
                adapter.notifyDataSetChanged()
                currentPosition = position
                it.click(item, position)
            }
        }
        ViewCompat.animate(llSubjectNum)
                .translationY(llSubjectNum.height.toFloat())
                .translationXBy(-llSubjectNum.height.toFloat())
                .setDuration(500)
                .start()

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val layoutParams = window.attributes
        // Gravity BOTTOM anchors the dialog window to the bottom edge of the screen.
        layoutParams.gravity = Gravity.BOTTOM
        dialog.setCanceledOnTouchOutside(true)
        dialog.onWindowAttributesChanged(layoutParams)
        return dialog
    }

    fun setItemClickListener(clickListener: ItemClickListener) {
        itemClickListener = clickListener
    }

    /**
     * An index at or past the list size clears every flag without marking one, and the adapter is
     * not notified in that case.
     */
    fun setCurrentPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
        list?.let {
            it.forEach {
                it.isActive = false
            }
            if (currentPosition < it.size) {
                it[currentPosition].isActive = true
                subjectsAdapter.notifyDataSetChanged()
            }
        }
    }

    class SubjectsAdapter : BaseQuickAdapter<ExamQuestion, BaseViewHolder>(R.layout.item_dialog_subjects_num, null) {
        override fun convert(helper: BaseViewHolder?, item: ExamQuestion?) {
            item?.let {
                // Cells are numbered from 1, so layoutPosition 0 shows "1".
                val title = helper?.layoutPosition!! + 1
                val tv = helper.getView<TextView>(R.id.rb_subject_num)
                // The activated state follows isActive, so the layout can style the selected
                // number.
                tv.isActivated = it.isActive
                tv.text = title.toString()
            }
        }
    }

    interface ItemClickListener {
        fun click(question: ExamQuestion, position: Int)
    }

    companion object {
        private const val SUBEJCT_LIST = "subject_list"
        private const val SUBJECT_POSITION = "subject_position"

        fun newInstance(subjects: List<ExamQuestion>): SubjectListDialog {
            val bundle = Bundle()
            // The list must be Serializable at runtime for this cast to succeed.
            bundle.putSerializable(SUBEJCT_LIST, subjects as Serializable)
            val fragment = SubjectListDialog()
            fragment.arguments = bundle
            return fragment
        }
    }
}
