/*
 * Lets the signed-in user change the account phone number in three server steps: send an SMS code
 * to the entered number, validate the code the user types for that same number, then update the
 * phone on the user record. The number accepted in sendVerifyCode is kept in mobile and reused by
 * the later steps, so a code must be sent before checking. A 60 second timer disables the resend
 * button while a code is live, and failure paths reset the button through onFinish. Each request
 * is held in a field so onDestroy can cancel it together with the timer.
 */
package com.telberel.rhythmschool.client.mine.account

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View

import com.telberel.rhythmschool.R
import com.telberel.rhythmschool.client.common.ActivityStack
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity
import com.telberel.rhythmschool.event.StringHolder
import com.telberel.rhythmschool.utils.ServerResponseCallback
import com.telberel.rhythmschool.utils.TextViewUtils
import com.telberel.rhythmschool.utils.ToastUtils
import com.telberel.rhythmschool.utils.UserManager
import com.telberel.server_api.ApiUtils
import com.telberel.server_api.ServerResponse
import com.telberel.server_api.service.SmsApi
import com.telberel.server_api.service.UserApi
import com.telberel.server_api.domain.SendSmsType
import com.telberel.server_api.domain.Sms
import com.telberel.server_api.domain.UpdateMobile
import com.telberel.server_api.domain.UserInfo

import retrofit2.Call

import kotlinx.android.synthetic.main.activity_reset_mobile.*

import org.greenrobot.eventbus.EventBus

class ResetMobileActivity : BaseActivity() {

    companion object {

        fun start(cxt: Context) {
            val intent = Intent(cxt, ResetMobileActivity::class.java)
            ActivityCompat.startActivity(cxt, intent, null)
        }
    }

    /**
     * Kept only so onDestroy can cancel any request still in flight.
     */
    private var sendCodeCall: Call<ServerResponse<Void>>? = null
    private var verifyCodeCall: Call<ServerResponse<Boolean>>? = null
    private var updateMobileCall: Call<ServerResponse<UserInfo>>? = null

    private val smsApi: SmsApi by lazy {
        ApiUtils.getService(SmsApi::class.java)
    }

    private val userApi: UserApi by lazy {
        ApiUtils.getService(UserApi::class.java)
    }

    /**
     * Set only after the entered number passes the 11-digit check and stays empty until then, in
     * which case checkVerifyCode validates against an empty phone.
     */
    private var mobile = ""

    /**
     * Runs for 60000 ms with a tick every 1000 ms. The button null checks skip updates when the
     * view lookup returns null.
     */
    private val countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            if (btnSendVerifyCode != null) {
                btnSendVerifyCode.isEnabled = false
                // Integer division rounds down, so 59500 ms left shows 59.
                val second = millisUntilFinished / 1000
                btnSendVerifyCode.text = "已发送（ $second s）"
            }
        }

        override fun onFinish() {
            if (btnSendVerifyCode != null) {
                // onFinish is also called directly on failure paths, so cancel stops a timer that
                // may still be running before the button is re-enabled.
                cancel()
                btnSendVerifyCode.text = "重新获取验证码"
                btnSendVerifyCode.isEnabled = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_mobile)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }
    }

    /**
     * The View parameter gives this method the signature of a layout click handler.
     */
    fun sendVerifyCode(view: View) {
        if (!TextViewUtils.checkNotEmpty(etMobile, "请输入手机号码")) {
            return
        }
        // Spaces are stripped first, so 138 0000 0000 becomes 13800000000 and passes the length
        // and digit check.
        val phone = etMobile.text.toString().replace(" ", "").trim()
        if (phone.length != 11 || !TextUtils.isDigitsOnly(phone)) {
            ToastUtils.warning("请输入11位手机号码")
            return
        }
        mobile = phone
        val sms = Sms()
        sms.phone = phone
        sms.type = SendSmsType.UPDATE.type
        sendCodeCall = smsApi.sendSms(sms)
        sendCodeCall?.enqueue(object : ServerResponseCallback<Void>(this@ResetMobileActivity, "正在发送短信验证码...") {
            override fun handleResult(success: Boolean, response: ServerResponse<Void>) {
                if (success) {
                    countDownTimer.start()
                    ToastUtils.showSuccess("已向您的手机发送验证码")
                } else {
                    ToastUtils.warning("发送验证码失败")
                    // Resets the button in case an earlier countdown is still running.
                    countDownTimer.onFinish()
                }
            }

            override fun onFailure(call: Call<ServerResponse<Void>>, t: Throwable) {
                super.onFailure(call, t)
                ToastUtils.warning("发送验证码失败")
                countDownTimer.onFinish()
            }

        })
    }

    fun checkVerifyCode(view: View) {
        if (!TextViewUtils.checkNotEmpty(etVerifyCode, "请输入验证码")) {
            return
        }
        val code = etVerifyCode.text.toString().trim()
        val sms = Sms()
        sms.phone = mobile
        sms.type = SendSmsType.UPDATE.type
        sms.code = code
        verifyCodeCall = smsApi.validateSms(sms)
        verifyCodeCall?.enqueue(object : ServerResponseCallback<Boolean>(this@ResetMobileActivity, "正在验证...") {
            override fun handleResult(success: Boolean, response: ServerResponse<Boolean>) {
                if (success) {
                    // The null check allows the smart cast of the Boolean body. A null or false
                    // body counts as an invalid code, while an unsuccessful response does nothing
                    // here.
                    if (response.body != null && response.body) {
                        requestMobileUpdate()
                    } else {
                        ToastUtils.warning("验证码失效")
                        countDownTimer.onFinish()
                    }
                }
            }

            override fun onFailure(call: Call<ServerResponse<Boolean>>, t: Throwable) {
                super.onFailure(call, t)
                ToastUtils.warning("验证码失效")
                countDownTimer.onFinish()
            }
        })
    }

    private fun requestMobileUpdate() {
        val info = UserManager.loadUserInfo()
        // Without stored user info no update request is sent.
        if (info != null) {
            val id = info.id
            updateMobileCall = userApi.updatePhone(UpdateMobile(id, mobile))
            // Built with no arguments, unlike the other callbacks, so no progress message is
            // passed.
            updateMobileCall?.enqueue(object : ServerResponseCallback<UserInfo>() {
                override fun handleResult(success: Boolean, response: ServerResponse<UserInfo>?) {
                    if (success) {
                        ToastUtils.info("更新成功")
                        // Posts the new number so subscribers can refresh it before this screen is
                        // finished.
                        EventBus.getDefault().post(StringHolder(mobile))
                        ActivityStack.finishActivity(this@ResetMobileActivity)
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any request still pending and stops the countdown so it no longer ticks.
        sendCodeCall?.cancel()
        verifyCodeCall?.cancel()
        updateMobileCall?.cancel()
        countDownTimer.cancel()
    }
}
