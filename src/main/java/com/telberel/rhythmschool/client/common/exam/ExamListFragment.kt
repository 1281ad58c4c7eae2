/*
 * Lists exams of one kind, untested or tested, and lets the user start, finish or delete them
 * through the exam API. newInstance puts the list and the kind into the fragment arguments.
 * onActivityCreated reads them back, attaches the matching adapter to the RecyclerView and wires
 * click listeners on both adapters. Each action builds an UpdateExam carrying only the exam id and
 * enqueues the matching request. On success it edits the Exam object or the adapter data in place,
 * then refreshes both adapters. Deletion runs in order: confirm dialog, then close request, then
 * delete request.
 */
package com.telberel.rhythmschool.client.common.exam

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telberel.rhythmschool.R
import com.telberel.rhythmschool.client.common.base.activity.BaseFragment
import com.telberel.rhythmschool.client.common.exam.adapter.TestedExamListAdapter
import com.telberel.rhythmschool.client.common.exam.adapter.UnTestedExamListAdapter
import com.telberel.rhythmschool.utils.HtmlUtils
import com.telberel.rhythmschool.utils.ServerResponseCallback
import com.telberel.rhythmschool.utils.ToastUtils
import com.telberel.rhythmschool.wiget.ConfirmDialog
import com.telberel.rhythmschool.wiget.ExamListOptDialog
import com.telberel.rhythmschool.wiget.WrapLinearLayoutManager
import com.telberel.server_api.ApiUtils
import com.telberel.server_api.ServerResponse
import com.telberel.server_api.service.ExamApi
import com.telberel.server_api.domain.Exam
import com.telberel.server_api.domain.UpdateExam
import retrofit2.Call
import kotlinx.android.synthetic.main.fragment_un_tested.*

class ExamListFragment : BaseFragment() {

    // Null until init reads the arguments; a value other than the two type constants leaves the
    // RecyclerView without an adapter.
    private var examType: Int? = null
    // Set in init, which must run before setupRecyclerView reads it.
    private lateinit var examList: ArrayList<Exam>
    // Each kind of action keeps only its latest call, so onDestroy can cancel it; starting the
    // same action again replaces the reference.
    private var deleteCall: Call<ServerResponse<Void>>? = null
    private var startCall: Call<ServerResponse<Void>>? = null
    private var finishCall: Call<ServerResponse<Void>>? = null
    private var closeCall: Call<ServerResponse<Void>>? = null

    // Both adapters are created and given listeners, though only the one matching examType is
    // attached.
    private val unTestedAdapter: UnTestedExamListAdapter by lazy { UnTestedExamListAdapter() }
    private val testedAdapter: TestedExamListAdapter by lazy { TestedExamListAdapter() }

    private val examApi = ApiUtils.getService(ExamApi::class.java)

    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_un_tested, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // init runs here because it touches rvExamList, which exists only after createView has
        // inflated the layout.
        init()
    }

    private fun init() {
        examType = arguments?.getInt(KEY_EXAM_TYPE)
        // The fragment must come from newInstance: this cast is non-nullable and throws when the
        // arguments or the list are absent.
        examList = arguments?.getSerializable(KEY_EXAM_LIST) as ArrayList<Exam>
        setupViews()
    }

    private fun setupViews() {
        setupRecyclerView()
        setupItemClickListeners()
    }


    private fun setupRecyclerView() {
        rvExamList.layoutManager = WrapLinearLayoutManager(activity)
        // Both adapters get the empty layout, so whichever one is attached shows it when its list
        // is empty.
        unTestedAdapter.setEmptyView(R.layout.empty_layout, rvExamList)
        testedAdapter.setEmptyView(R.layout.empty_layout, rvExamList)
        // For example, newInstance(list, unTestedType) stores 1, so this branch fills the untested
        // adapter and attaches it.
        when (examType) {
            EXAM_TYPE_UNTESTED -> {
                unTestedAdapter.setNewData(examList)
                rvExamList.adapter = unTestedAdapter
            }
            EXAM_TYPE_TESTED -> {
                testedAdapter.setNewData(examList)
                rvExamList.adapter = testedAdapter
            }
        }

    }

    private fun setupItemClickListeners() {
        // Un-tested exams offer start, close and delete through an options dialog; a tested exam's
        // row opens its results and its button offers delete.
        unTestedAdapter.setOnItemChildClickListener { adapter, view, position ->
            val exam = adapter.data[position] as Exam
            // The exam captured here is the object the option callbacks later send and edit in
            // place.
            val dialog = ExamListOptDialog.Companion.newInstance(exam.name)
            dialog.show(childFragmentManager, "opt_dialog")
            dialog.setExamOptListener(object : ExamListOptDialog.ExamOptListener {
                override fun startExam() {
                    requestStart(exam)
                }

                override fun closeExam() {
                    finishExam(exam)
                }

                override fun delExam() {
                    confirmDelete(exam)
                }
            })
        }

        testedAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(activity, TestResultActivity::class.java).putExtra("exam_entity", adapter.data[position] as Exam))
        }
        testedAdapter.setOnItemChildClickListener { adapter, view, position ->
            val exam = adapter.data[position] as Exam
            confirmDelete(exam)
        }
    }


    private fun confirmDelete(exam: Exam) {
        // The exam name goes through HtmlUtils.toErrorHtml before it is put into the confirmation
        // message.
        val dialog = ConfirmDialog.newInstance(ConfirmDialog.ConfirmInfo("删除试卷提示", " 是否删除 ${HtmlUtils.INSTANCE.toErrorHtml(exam.name)} 试卷？"))
        dialog.show(childFragmentManager, "del_test")
        dialog.setConfirmClickListener(object : ConfirmDialog.ConfirmClickListener {
            override fun click() {
                // Confirming does not delete right away; the exam is closed first, and the delete
                // request is sent only if the close succeeds.
                closeThenDelete(exam)
            }
        })
    }

    private fun requestStart(exam: Exam) {
        val ue = UpdateExam()
        ue.id = exam.id
        startCall = examApi.startExam(ue)
        startCall?.enqueue(object : ServerResponseCallback<Void>(activity, "正在处理...") {
            override fun handleResult(success: Boolean, response: ServerResponse<Void>) {
                if (success) {
                    ToastUtils.info("开始考试成功")
                    // The same Exam object the adapter holds is updated, so refreshing the
                    // adapters shows the new status without reloading the list.
                    exam.status = 3
                    unTestedAdapter.notifyDataSetChanged()
                    testedAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    private fun finishExam(exam: Exam) {
        val ue = UpdateExam()
        ue.id = exam.id
        finishCall = examApi.completeExam(ue)
        finishCall?.enqueue(object : ServerResponseCallback<Void>(activity, "正在处理...") {
            override fun handleResult(success: Boolean, response: ServerResponse<Void>) {
                if (success) {
                    ToastUtils.info("结束考试成功")
                    // Same local update as requestStart, with status 4 after the exam is completed.
                    exam.status = 4
                    unTestedAdapter.notifyDataSetChanged()
                    testedAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    private fun closeThenDelete(exam: Exam) {
        val ue = UpdateExam()
        ue.id = exam.id
        closeCall = examApi.closeExam(ue)
        closeCall?.enqueue(object : ServerResponseCallback<Void>(activity, "正在关闭考试...") {
            override fun handleResult(success: Boolean, response: ServerResponse<Void>?) {
                if (success) {
                    // A failed close ends the chain here, so the exam is neither deleted nor
                    // removed from the list.
                    deleteExam(exam)
                }
            }
        })
    }

    private fun deleteExam(exam: Exam) {
        val ue = UpdateExam()
        ue.id = exam.id
        deleteCall = examApi.deleteExam(ue)
        deleteCall?.enqueue(object : ServerResponseCallback<Void>(activity, "正在删除...") {
            override fun handleResult(success: Boolean, response: ServerResponse<Void>) {
                if (success) {
                    ToastUtils.info("删除考试成功")
                    // The exam is removed from whichever adapter's data holds it, matched by
                    // equality. Both adapters are then refreshed, since the fragment does not
                    // track which one is shown.
                    if (unTestedAdapter.data.contains(exam)) {
                        unTestedAdapter.data.remove(exam)
                    }
                    if (testedAdapter.data.contains(exam)) {
                        testedAdapter.data.remove(exam)
                    }

                    unTestedAdapter.notifyDataSetChanged()
                    testedAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any of the four requests still pending when the fragment is destroyed.
        deleteCall?.cancel()
        finishCall?.cancel()
        startCall?.cancel()
        closeCall?.cancel()
    }

    companion object {
        private const val KEY_EXAM_LIST = "exam_list"
        private const val KEY_EXAM_TYPE = "exam_type"

        /**
         * These are exposed only through unTestedType and testedType; callers pass one of them to
         * newInstance as examType.
         */
        private const val EXAM_TYPE_UNTESTED = 1
        private const val EXAM_TYPE_TESTED = 2

        /**
         * @return 未测试类型
         */
        val unTestedType: Int
            get() = EXAM_TYPE_UNTESTED

        /**
         * @return 已测试考试
         */
        val testedType: Int
            get() = EXAM_TYPE_TESTED

        /**
         * The list is passed as a Serializable argument, so it comes back from the fragment's
         * arguments in init.
         */
        fun newInstance(examList: ArrayList<Exam>, examType: Int): ExamListFragment {
            val fragment = ExamListFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_EXAM_LIST, examList)
            bundle.putInt(KEY_EXAM_TYPE, examType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
