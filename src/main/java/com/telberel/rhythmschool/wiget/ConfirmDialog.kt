/*
 * Shows a titled confirmation popup with a body rendered from HTML and a single confirm button.
 * Callers build it through newInstance, which stores a ConfirmInfo in the arguments bundle, and
 * may then register a ConfirmClickListener. Views are bound in onCreateView and filled from the
 * arguments in onActivityCreated, which runs afterwards. Tapping confirm calls the listener first
 * and then dismisses the dialog.
 */
package com.telberel.rhythmschool.wiget

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatDialogFragment
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.telberel.rhythmschool.R
import java.io.Serializable

class ConfirmDialog : AppCompatDialogFragment(), View.OnClickListener {

    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var btnConfirm: Button

    private var confirmClickListener: ConfirmClickListener? = null

    private lateinit var confirmInfo: ConfirmInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(AppCompatDialogFragment.STYLE_NO_FRAME, theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Swaps the window's default background for a drawable with no color, so only the inflated
        // layout is drawn.
        dialog.window.setBackgroundDrawable(ColorDrawable())
        val view = inflater.inflate(R.layout.dialog_confirm_layout, container, false)
        tvTitle = view.findViewById(R.id.tv_title)
        tvContent = view.findViewById(R.id.tv_content)
        btnConfirm = view.findViewById(R.id.btn_confirm)
        btnConfirm.setOnClickListener(this)

        // Minimum width is 80% of the screen width, e.g. 1080 px gives 864; the !! throws if the
        // fragment has no activity.
        val size = activity?.resources?.displayMetrics?.widthPixels!!
        view.minimumWidth = (size * 0.8).toInt()
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the fragment was made without newInstance, since a missing argument casts null
        // to a non-null type.
        confirmInfo = arguments?.getSerializable(CONFIRM_INFO) as ConfirmInfo
        tvTitle.text = confirmInfo.title
        tvContent.text = Html.fromHtml(confirmInfo.content)
    }

    override fun onClick(view: View?) {
        if (view != null && view.id == R.id.btn_confirm) {
            confirmClickListener?.click()
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()

            }
        }
    }

    fun setConfirmClickListener(confirmClickListener: ConfirmClickListener) {
        this.confirmClickListener = confirmClickListener
    }

    interface ConfirmClickListener {
        fun click()
    }

    /**
     * Title falls back to a fixed default when omitted; content is treated as HTML text.
     */
    data class ConfirmInfo(val title: String = "提示", val content: String) : Serializable


    companion object {
        private const val CONFIRM_INFO = "confirm_info"
        fun newInstance(confirmInfo: ConfirmInfo): ConfirmDialog {
            val bundle = Bundle()
            val confirmDialog = ConfirmDialog()
            bundle.putSerializable(CONFIRM_INFO, confirmInfo)

            confirmDialog.arguments = bundle

            return confirmDialog
        }
    }
}
