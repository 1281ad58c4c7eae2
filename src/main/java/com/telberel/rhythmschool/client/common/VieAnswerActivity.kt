/*
 * Shows a live answer chat with one teacher, built from a VieAnswerBean that launch places in the
 * Intent. onCreate sets the layout and toolbar, then init reads the bean back along with the
 * current user id, and hands control to BaseView.ViewInitializer only when both are present.
 * setupView mounts an AnswerChatFragment and polls its connection state into the toolbar subtitle.
 * initData, for reply beans, hooks the fragment's send-audio callback so that the first audio sent
 * triggers one replyCall request, which onDestroy cancels if it is still pending.
 */
package com.telberel.rhythmschool.client.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.orhanobut.logger.Logger
import com.telberel.imkitwrapper.fragment.AnswerChatFragment
import com.telberel.rhythmschool.R
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity
import com.telberel.rhythmschool.client.common.base.activity.BaseView
import com.telberel.rhythmschool.receiver.VieAnswerBean
import com.telberel.rhythmschool.utils.AppPreferences2
import com.telberel.rhythmschool.utils.ServerResponseCallback
import com.telberel.rhythmschool.utils.UserManager
import com.telberel.server_api.ApiUtils
import com.telberel.server_api.ServerResponse
import com.telberel.server_api.api.VieAnswerApi
import com.telberel.server_api.domain.VieAnswer
import retrofit2.Call
import kotlinx.android.synthetic.main.activity_vie_answer.*
import java.util.concurrent.TimeUnit

class VieAnswerActivity : BaseActivity(), BaseView {

    private var receiverBean: VieAnswerBean? = null
    /**
     * -1 stands for "no user"; init stops before any view setup when UserManager returns it.
     */
    private var uid: Long = -1
    /**
     * Kept only so onDestroy can cancel a reply request that is still in flight.
     */
    private var answerCall: Call<ServerResponse<Void>>? = null
    private var answerFragment: AnswerChatFragment? = null

    private val vieAnswerApi: VieAnswerApi by lazy {
        ApiUtils.getService(VieAnswerApi::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vie_answer)
        if (toolbar != null)
            setSupportActionBar(toolbar)
        init()
    }

    fun init() {
        // Reads back the bean that launch stored under KEY_RECEIVER_BEAN.
        receiverBean = intent.getSerializableExtra(KEY_RECEIVER_BEAN) as VieAnswerBean
        uid = UserManager.getUserId()
        // Without a bean or a user id, nothing after this runs: no fragment, no connection polling
        // and no audio hook.
        if (receiverBean == null || uid == -1L) {
            Logger.e("vieAnswerBean is null")
            return
        }

        BaseView.ViewInitializer.initialize(this)

    }

    override fun setupView() {
        supportActionBar?.title = "与${receiverBean?.teacherName}交互中..."

        receiverBean?.let {
            // An instance already held is reused, so a second setupView call does not create a
            // second chat fragment.
            answerFragment = answerFragment ?: AnswerChatFragment.newInstance(uid, it.teacherIM)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_content, answerFragment!!, FRAGMENT_FLAG_ANSWER)
                .commit()
        }

        // Refresh the connection state shown in the subtitle after a short delay
        addDisposable(
            io.reactivex.Observable.interval(3, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    // Runs every 3 seconds on the main thread; an empty subtitle means the
                    // fragment reports a connection, otherwise the connecting text is shown.
                    answerFragment?.run {
                        if (this.refreshConnectState()) {
                            supportActionBar?.subtitle = ""
                        } else {
                            supportActionBar?.subtitle = "正在连接..."
                        }
                    }
                }
        )

    }

    override fun initData() {

        if (receiverBean?.isReply == true) {
            AppPreferences2.setFirstAudio(true)
            if (AppPreferences2.isFirstAudio()) {
                // The flag is checked again when audio is sent and cleared right after, so only
                // the first send after this point calls submitRollCall and later sends skip it.
                answerFragment?.setSendAudioCallback(object : AnswerChatFragment.SendAudioCallback {
                    override fun callback() {
                        if (AppPreferences2.isFirstAudio())
                            submitRollCall()
                        AppPreferences2.setFirstAudio(false)
                    }
                })
            }
        }
    }


    private fun submitRollCall() {
        receiverBean?.let {
            // The reply carries the bean's relObjectType and relObjectDetailID; the call is stored
            // so onDestroy can cancel it.
            answerCall = vieAnswerApi.replyCall(VieAnswer(it.relObjectType, it.relObjectDetailID))
            answerCall?.enqueue(RollCallCallback())
        }
    }


    private class RollCallCallback() : ServerResponseCallback<Void>() {
        override fun handleResult(success: Boolean, response: ServerResponse<Void>) {
            // Only success is handled here; a failed reply is not retried.
            if (success)
                Logger.d("回应点名成功")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        answerCall?.cancel()
    }

    companion object {
        private const val KEY_RECEIVER_BEAN = "receiver_bean"
        const val FRAGMENT_FLAG_ANSWER = "answer_fragment_flag"

        /**
         * NEW_TASK lets a non-activity context start this screen; CLEAR_TOP finishes activities
         * above an existing instance in the task.
         */
        fun launch(context: Context, receiverBean: VieAnswerBean) {
            val intent = Intent(context, VieAnswerActivity::class.java)
            intent.putExtra(KEY_RECEIVER_BEAN, receiverBean)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }

    }


}
