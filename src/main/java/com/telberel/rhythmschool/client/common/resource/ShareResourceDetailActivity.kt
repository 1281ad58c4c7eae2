/*
 * Shows one shared file handed over by intent, and lets the user open or download it and, when the
 * signed-in user is the matching teacher, delete it from the server. The path runs from
 * startActivity through onCreate and init, which read the extras, to loadFileViews and
 * updateDownloadButton, which label the button by whether a local copy exists. A button tap checks
 * storage permission, then opens the local copy or downloads it and relabels the button. Delete
 * goes through a confirm dialog, a server request, an event post and a local cleanup. Both
 * in-flight calls are kept in fields so onDestroy can cancel them.
 */
package com.telberel.rhythmschool.client.common.resource

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.telberel.rhythmschool.R
import com.telberel.rhythmschool.client.common.ActivityStack
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity
import com.telberel.rhythmschool.event.ResourceDeletedEvent
import com.telberel.rhythmschool.utils.FileUtils
import com.telberel.rhythmschool.utils.HtmlUtils
import com.telberel.rhythmschool.utils.PermissionHelper
import com.telberel.rhythmschool.utils.ServerResponseCallback
import com.telberel.rhythmschool.utils.StringUtils
import com.telberel.rhythmschool.utils.ToastUtils
import com.telberel.rhythmschool.utils.UserManager
import com.telberel.rhythmschool.wiget.ConfirmDialog
import com.telberel.server_api.ApiUtils
import com.telberel.server_api.ServerResponse
import com.telberel.server_api.service.ResourceApi
import com.telberel.server_api.domain.FileInfo
import com.litesuits.common.utils.FileUtil
import com.litesuits.common.io.FilenameUtils
import com.yanzhenjie.permission.Permission
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShareResourceDetailActivity : BaseActivity() {
    companion object {
        /**
         * The teacher id travels as an Int; init turns it into a String so isOwner can compare it
         * with the stored user id.
         */
        fun startActivity(context: Context, fileInfo: FileInfo, teacherId: Int) {
            val intent = Intent(context, ShareResourceDetailActivity::class.java)
            intent.putExtra("file_info", fileInfo)
            intent.putExtra("teacher_id", teacherId)
            context.startActivity(intent)
        }
    }

    private lateinit var fileInfo : FileInfo
    /**
     * Holds the intent's teacher id as text, or "-1" when the extra is absent, since getIntExtra
     * falls back to -1.
     */
    private lateinit var teacherId : String
    private lateinit var fileSize : String
    /**
     * Set only once a download or delete has been enqueued, so it is null until then and onDestroy
     * skips it.
     */
    private var downloadCall: Call<ResponseBody>? = null
    private var deleteCall : Call<ServerResponse<Void>>? = null

    /**
     * The service is built on first use, so an owner who never downloads or deletes never creates
     * it.
     */
    private val resourceApi : ResourceApi by lazy {
        ApiUtils.getService(ResourceApi::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_resource_detail)
        findViewById<Toolbar>(R.id.toolbar)?.let {
            setSupportActionBar(it)
        }

        init()
    }

    private fun init() {
        try {
            // The cast throws when the extra is missing or has another type, and that is caught
            // below.
            fileInfo = intent.getSerializableExtra("file_info") as FileInfo
            teacherId = intent.getIntExtra("teacher_id",-1).toString()
        } catch (e: Exception) {
            ToastUtils.info("文件信息不合法")
            // Returning here skips loadFileViews, so the screen shows no file details.
            return
        }
        loadFileViews()
    }

    private fun loadFileViews() {
        val nameType = FilenameUtils.getExtension(fileInfo.name)
        findViewById<ImageView>(R.id.ivFileIcon).setImageResource(FileIconProvider.iconFor(nameType))
        // Must be assigned before updateDownloadButton runs, because the download label reads this
        // lateinit field.
        fileSize = FileUtil.formatFileSizeToString(fileInfo.size)
        findViewById<TextView>(R.id.tvFileName).text = fileInfo.name
        updateDownloadButton()
    }

    @SuppressLint("SetTextI18n")
    private fun updateDownloadButton() {
        // Existence is checked by file name alone, so any local file with the same name counts as
        // already downloaded.
        if (FileUtils.exists(fileInfo.name)) {
            findViewById<Button>(R.id.btnDownloadFile).text = "打开文件"
        } else {
            findViewById<Button>(R.id.btnDownloadFile).text = "下载 ( $fileSize )"
        }
    }

    private fun isOwner() : Boolean {
        val user = UserManager.loadUserInfo()
        // A missing user gives a null id, and the -1 default gives "-1", so the owner check fails
        // unless the ids match as strings.
        return StringUtils.equals(user?.id, teacherId)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.share_resource_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.menu_del_file)?.let {
            // Runs each time the menu is prepared, so the delete item appears only for the owner.
            it.isVisible = isOwner()
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id == R.id.menu_del_file) {
            confirmDelete(fileInfo)
        }
        return super.onOptionsItemSelected(item)
    }

    private fun confirmDelete(fileInfo: FileInfo) {
        // The file name goes through HtmlUtils before it reaches the dialog message.
        val info = ConfirmDialog.ConfirmInfo("提示", "是否删除 ${HtmlUtils.INSTANCE.toErrorHtml(fileInfo.name)} ?")
        val dialog = ConfirmDialog.newInstance(info)
        dialog.show(supportFragmentManager, "del_file")
        dialog.setConfirmClickListener(object : ConfirmDialog.ConfirmClickListener {
            override fun click() {
                deleteRemoteFile(fileInfo)
            }
        })
    }
    private fun deleteRemoteFile(fileInfo: FileInfo) {
        val param = mutableMapOf<String,String>()
        // The server finds the resource by its id alone; the file name is used only for the local
        // copy.
        param.put("id",fileInfo.id)
        deleteCall = resourceApi.deleteResource(param)
        deleteCall?.enqueue(object : ServerResponseCallback<Void>(this,"正在删除...") {
            override fun handleResult(success: Boolean, response: ServerResponse<Void>) {
                if (success) {
                    ToastUtils.showSuccess(getString(R.string.del_file_success))
                    EventBus.getDefault().post(ResourceDeletedEvent())
                    // The activity is finished before the local copy is deleted; the delete still
                    // runs, because it sits in the same callback.
                    ActivityStack.finishActivity(this@ShareResourceDetailActivity)
                    // The local copy is looked up by the same name that exists() uses. A failed
                    // delete is only logged and does not affect the success toast.
                    val result = FileUtils.deleteFile(fileInfo.name)
                    if (result) {
                        Logger.i("本地文件删除成功")
                    } else {
                        Logger.e("本地文件删除失败")
                    }
                }
            }
        })
    }

    /**
     * This has the public (View) signature that a layout's android:onClick attribute requires.
     * With the permission granted, it either opens the local copy or starts a download.
     */
    fun downloadClick(view: View) {
        if (PermissionHelper.hasPermissions(Permission.Group.STORAGE)) {
            if (FileUtils.exists(fileInfo.name)) {
                FileUtils.openFile(this@ShareResourceDetailActivity, fileInfo)
            } else {
                downloadFile(fileInfo)
            }
        } else {
            requestStoragePermission()
        }
    }

    private fun requestStoragePermission() {
        val permissionRequest = PermissionHelper.PermissionRequest()
        permissionRequest.permissions = Permission.Group.STORAGE
        permissionRequest.rationale = "请允许我们访问存储权限，方便您下载和上传文件"
        // The subscription is handed to addDisposable so it is tied to this activity's lifetime.
        addDisposable(PermissionHelper.requestPermissions(this, permissionRequest)
                .subscribe(consumer))
    }

    /**
     * A denial shows a message and does not ask again until the next tap; a grant does
     * nothing, so the user must tap the button again.
     */
    private val consumer = Consumer<PermissionHelper.PermissionResult> { t ->
        if (t.isGranted) {
            // 之前已经全部授权，无需重新授权。
        } else {
            ToastUtils.info("需要存储权限才能下载文件")
        }
    }

    private fun downloadFile(info: FileInfo) {
        // This guards against a second download when a local copy already exists.
        if (FileUtils.exists(info.name)) {
            return
        }
        val dialog = ProgressDialog(this)
        dialog.setTitle("正在下载" + info.name)
        dialog.show()
        // The request goes by server id, but the result is saved under info.name.
        downloadCall = resourceApi.downloadResource(info.id)
        downloadCall?.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // After the body is written, updateDownloadButton finds the file by name, and
                    // the label changes to the open text.
                    FileUtils.downloadFile(response.body(), info)
                    updateDownloadButton()
                } else {
                    ToastUtils.errorMessage(getString(R.string.file_download_failure))
                }
                // The dialog is dismissed on both the success and the error path, and also in
                // onFailure, so it never stays on screen.
                dialog?.dismiss()
            }
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                ToastUtils.errorMessage(getString(R.string.file_download_failure))
                dialog?.dismiss()
            }
        })
    }
    override fun onDestroy() {
        super.onDestroy()
        // This cancels whichever requests are still pending, so their callbacks do not act on a
        // destroyed activity.
        downloadCall?.cancel()
        deleteCall?.cancel()
    }

}
