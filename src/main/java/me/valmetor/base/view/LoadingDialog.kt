/*
 * Keeps at most one loading dialog in the dialog field. Showing a new one first hides the old one,
 * and the close icon, a cancel or any dismiss clears the field.
 */
package me.valmetor.base.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import me.valmetor.base.databinding.DialogLoadingBinding

/**
 * The one "please wait" dialog of the app: [showLoading] replaces any shown one, [hideLoading]
 * closes it.
 */
object LoadingDialog {
    private var dialog: CustomDialog? = null

    @JvmStatic
    @JvmOverloads
    fun showLoading(context: Context, msg: String = "加载中...", cancelable: Boolean = true) {
        hideLoading()
        val binding = DialogLoadingBinding.inflate(LayoutInflater.from(context))
        binding.idTvLoadingDialogText.text = msg
        val loading = CustomDialog(context)
        binding.root.findViewById<View>(me.valmetor.base.R.id.iv_close).setOnClickListener { hideLoading() }
        loading.setContentView(binding.root)
        loading.setCancelable(cancelable)
        loading.setCanceledOnTouchOutside(false)
        loading.dimAmount = 0f
        // The identity check stops an old dialog's late dismiss from clearing the field once it
        // holds a newer dialog.
        loading.setOnDismissListener { if (dialog === loading) dialog = null }
        dialog = loading
        loading.show()
    }

    @JvmStatic
    fun hideLoading() {
        dialog?.let {
            if (it.isShowing) it.dismiss()
        }
        // Cleared even when the dialog had stopped showing, so no stale reference stays behind.
        dialog = null
    }
}
