/*
 * A bottom-anchored dialog for writing a comment with an optional image or video attachment. The
 * attachment is shown only when a "comment_show_media" EventBus event arrives; the handler records
 * its type in mediaType and shows a preview. Send posts a CommentPostEvent on the "comment_post"
 * tag and shows a progress bar. That bar stays up until the host calls hideProgressBar. The delete
 * button clears mediaType, so later sends carry no media type.
 */
package com.umeng.pro

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.luck.picture.lib.tools.DateUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.utils.PictureUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import me.valmetor.base.base.BaseDialogFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.tools.app.KeyboardUtil
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class CommentDialogFragment : BaseDialogFragment<BasePresenter<*>>() {
    private val glideImageLoader = GlideImageLoader()
    companion object {
        // The flag is stored under "extra_data" and read back in onActivityCreated; when it is
        // false, the attachment menu offers only the first entry.
        fun newInstance(canPostVideo:Boolean = true): CommentDialogFragment {
            val fragment =
                CommentDialogFragment()
            val args = Bundle()
            args.putBoolean("extra_data", canPostVideo)
            fragment.arguments = args
            return fragment
        }
        const val TYPE_IMAGE = 16
        const val TYPE_VIDEO = 17
    }
    /**
     * Null means no attachment; otherwise it is the type from the last media event. It also lets
     * Send go ahead with empty text.
     */
    private var mediaType: Int? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    /** Called when the input closes (sent, cancelled or dismissed), e.g. to clear the reply target. */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        onDismissListener = listener
    }

    /**
     * The dismiss listener fires after the base dismissal, for any way the dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }
    /**
     * This stays false until onActivityCreated reads the arguments.
     */
    private var canPostVideo: Boolean = false

    /**
     * The handler calls requireView, which throws if the event arrives while the fragment has no
     * view.
     */
    @Subscriber(tag = "comment_show_media")
    private fun onShowMediaEvent(event: ShowMediaEvent){
        mediaType = event.mediaType
        showCommentImage(event.mediaPath)
        // The duration label is hidden for non-video media, so a label left from an earlier video
        // does not stay on screen.
        if (mediaType == TYPE_VIDEO){
            ViewUtil.show(requireView().findViewById<TextView>(R.id.tvVideoDuration))
            requireView().findViewById<TextView>(R.id.tvVideoDuration).text = DateUtils.formatDurationTime(event.videoDuration)
        } else {
            ViewUtil.hide(requireView().findViewById<TextView>(R.id.tvVideoDuration))
        }
    }

    /**
     * The host calls this after handling "comment_post"; nothing else in this class hides the bar.
     */
    fun hideProgressBar(){
        ViewUtil.hide(requireView().findViewById<ProgressBar>(R.id.progressBar))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        ViewUtil.shieldTouchEvent(requireView().findViewById<ProgressBar>(R.id.progressBar))
        // The elvis fallback applies only when arguments is null. If arguments exist but lack the
        // key, getBoolean returns false.
        canPostVideo = this.arguments?.getBoolean("extra_data")?:canPostVideo
        requireView().findViewById<EditText>(R.id.edit_content).requestFocus()
        requireView().findViewById<TextView>(R.id.btnCommit).setOnClickListener {
            val content = requireView().findViewById<EditText>(R.id.edit_content).text.toString().trim()
            // Whitespace-only text with no attachment sends nothing. The event carries the text
            // and mediaType only, not the media path.
            if (content.isNotEmpty() || mediaType != null){
                EventBus.getDefault().post(CommentPostEvent(content,mediaType),"comment_post")
                KeyboardUtil.hideSoftKeyboard(requireActivity())
                ViewUtil.show(requireView().findViewById<ProgressBar>(R.id.progressBar))
            }
        }
        requireView().findViewById<ImageView>(R.id.ivAddImg).setOnClickListener {
            // When video is disabled the menu has a single item, so which can only be 0.
            val mList = if (canPostVideo)arrayOf("照片","视频") else arrayOf("照片")
            // first entry picks a photo, the second one a video
            QMUIDialog.MenuDialogBuilder(requireContext()).addItems(mList) { dialog, which ->
                if (which == 0){
                    // The picker result is not read here. The preview appears only through
                    // onShowMediaEvent.
                    PictureUtils.selectAvatarImage(requireActivity())
                } else {
                    PictureUtils.selectVideos(requireActivity(), arrayListOf())
                }
                dialog.dismiss()
            }.create().show()
        }
        requireView().findViewById<ImageView>(R.id.ivDelImg).setOnClickListener {
            ViewUtil.hide(requireView().findViewById<ImageView>(R.id.ivDelImg))
            ViewUtil.hide(requireView().findViewById<ImageView>(R.id.ivCommentImg))
            ViewUtil.hide(requireView().findViewById<TextView>(R.id.tvVideoDuration))
            // Clearing the type makes the send check and the posted event treat the comment as
            // having no attachment. The preview views are hidden, not reset.
            mediaType = null
        }
    }

    override fun regEvent(): Boolean =true

    override fun showKeyboard(): Boolean =true

    override fun getWindowAnimations(): Int  = me.valmetor.base.R.style.BottomSlideDialogFragmentAnimation

    override fun getGravity(): Int =  Gravity.BOTTOM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):  View? {
        return inflater.inflate(R.layout.dialog_comment_layout, container,false)
    }

    /**
     * The preview loads into ivCommentImg, and the delete button is revealed so the attachment can
     * be removed.
     */
    private fun showCommentImage(imgPath: String) {
        glideImageLoader.displayImage(requireContext(),imgPath,requireView().findViewById<ImageView>(R.id.ivCommentImg))
        ViewUtil.show(requireView().findViewById<ImageView>(R.id.ivDelImg))
        ViewUtil.show(requireView().findViewById<ImageView>(R.id.ivCommentImg))
        ViewUtil.shieldTouchEvent(requireView().findViewById<ImageView>(R.id.ivCommentImg))
    }
}
