/*
 * Full-screen popup with actions for one image out of a list: show it large, delete it, or close.
 * Click handlers are wired through safeClick subscriptions in onViewCreated. That method also
 * stores the content view so getDisplayAnimateView can animate only the im_bkg child.
 * setPreviewData must be called before the big-picture action, because images and imageView are
 * lateinit. Delete casts the popup's context to AllImageActivity, so the popup has to be built
 * with that activity.
 */
package com.elsanex.toyo.function.person.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.person.view.AllImageActivity
import razerdp.util.SimpleAnimationUtils as TranslateAnimationUtils
import org.simple.eventbus.EventBus
import razerdp.basepopup.BasePopupWindow
import unnamed.PreviewImageEvent
import unnamed.safeClick

/**
 * @Description: 用户自己看的查看大图
 */
class PersonImagePopup : BasePopupWindow {
    /**
     * Null until onViewCreated runs; until then getDisplayAnimateView returns null.
     */
    private var contentView: View? = null
    private lateinit var imageView: ImageView
    private lateinit var images: List<String>
    /**
     * Index of the chosen image; defaults to 0 if setPreviewData is never called.
     */
    private var position: Int = 0


    init {
        super.setContentView(R.layout.pop_per_image)
    }


    constructor(context: Context) : super(context, -1, -1) {
    }

    override fun onCreateShowAnimation(): Animation {
        return TranslateAnimationUtils.getTranslateVerticalAnimation(
            1f, 0f, 350
        )
    }

    override fun onCreateDismissAnimation(): Animation {
        return TranslateAnimationUtils.getTranslateVerticalAnimation(
            0f, 1f, 350
        )
    }

    /**
     * Limits the show and dismiss animations to the im_bkg view instead of the whole content.
     */
    override fun getDisplayAnimateView(): View? {
        return contentView?.findViewById(R.id.im_bkg)
    }


    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        this.contentView = contentView
        if (contentView !== null) {

            contentView
                .safeClick()
                .subscribe {
                    onOutsideClick(it)
                }

            contentView.findViewById<View>(R.id.tv_cancel)
                .safeClick()
                .subscribe {
                    onCloseClick(it)
                }

            contentView.findViewById<View>(R.id.tvBigPic)
                .safeClick()
                .subscribe {
                    onBigPicClick(it)
                }

            contentView.findViewById<View>(R.id.tvDelete)
                .safeClick()
                .subscribe {
                    onDeleteClick(it)
                }
        }
    }


    private fun onOutsideClick(any: Any) {
        dismiss()
    }

    private fun onCloseClick(any: Any) {
        dismiss()
    }


    /**
     * Hands the list, the tapped ImageView and the index to whichever subscriber handles
     * PreviewImageEvent, then closes.
     */
    private fun onBigPicClick(any: Any) {
        // 查看大图
        EventBus.getDefault().post(PreviewImageEvent(images, imageView, position))
        dismiss()
    }

    /**
     * Deletion itself happens in AllImageActivity.deleteImage; this popup only passes the stored
     * position.
     */
    private fun onDeleteClick(any: Any) {
        (context as AllImageActivity).deleteImage(position)
        dismiss()
    }


    /**
     * Supplies the data read later by the big-picture and delete actions; call it before the popup
     * is shown.
     */
    fun setPreviewData(imageView: ImageView, dataList: List<String>, pos: Int) {
        this.images = dataList
        this.imageView = imageView
        this.position = pos
    }
}
