/*
 * Shows a dialog fragment that loads an image from a URL passed in its arguments and displays it
 * as the background of a frame. newInstance attaches the Bundle, and onViewCreated reads the
 * "imgUrl" entry before starting the Glide load, so the URL is set before it is used. The frame
 * and the close button are shown only after the image has loaded, and the close button dismisses
 * the dialog with state loss allowed.
 */
package com.elsanex.toyo.common.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.elsanex.toyo.R
import me.valmetor.base.base.BaseDialogFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.app.ViewUtil

class ImageDialog : BaseDialogFragment<BasePresenter<*>>() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.common_img_dialog_layout, container, false)
    }

    private lateinit var imgUrl: String

    companion object {
        @JvmStatic
        fun newInstance(arguments: Bundle): ImageDialog {
            return ImageDialog().apply {
                this.arguments = arguments
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVar()
        initView()
    }

    private fun initVar() {
        arguments?.let {
            // A missing "imgUrl" key throws here. With no arguments Bundle at all the lateinit
            // field stays unset, and initView throws when it reads it.
            imgUrl = it.getString("imgUrl") ?: throw NullPointerException()
        }
    }

    private fun initView() {
        Glide.with(this).load(imgUrl).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                // requireView() runs only when Glide delivers the drawable, which is after
                // onViewCreated has returned.
                requireView().findViewById<FrameLayout>(R.id.flMain).apply {
                    background = resource
                    ViewUtil.show(this)
                }
                requireView().findViewById<AppCompatImageButton>(R.id.ibClose).apply {
                    ViewUtil.show(this)
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }

        })
        // The click listener is attached at once, though the button stays hidden until the image
        // arrives.
        requireView().findViewById<AppCompatImageButton>(R.id.ibClose).setOnClickListener { dismissAllowingStateLoss() }
    }

}
