/*
 * Shows one image, loaded by URL, that closes its activity when tapped. newInstance stores the URL
 * in the arguments Bundle, and onCreateView inflates the layout. Then onActivityCreated reads the
 * URL back and has Glide load it into ivPhoto. getPhotoView hands out that same image view.
 */
package com.elsanex.toyo.function.sport.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.elsanex.toyo.R
import me.valmetor.base.tools.app.Utils

class ImageViewerFragment : Fragment() {

    private var imgUrl: String? = null
    companion object {
        @JvmStatic
        fun newInstance(imgUrl: String): ImageViewerFragment {
            val bundle = Bundle()
            // The key "imgUrl" must match the key read back in initVar.
            bundle.putString("imgUrl", imgUrl)
            val fragment = ImageViewerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun initVar() {
        // This stays null when the fragment was built without newInstance or without arguments.
        imgUrl = arguments?.getString("imgUrl")
    }

    private fun initView() {
        Glide.with(Utils.getApp()).load(imgUrl).into(requireView().findViewById<AppCompatImageView>(R.id.ivPhoto))

        requireView().findViewById<AppCompatImageView>(R.id.ivPhoto).setOnClickListener {
            // Finishes the host activity and plays any shared-element return transition first.
            requireActivity().supportFinishAfterTransition()
        }
    }

    fun getPhotoView(): AppCompatImageView {
        // requireView throws IllegalStateException before onCreateView or after the view is
        // destroyed.
        return requireView().findViewById(R.id.ivPhoto)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initVar must run before initView, so imgUrl is set before Glide loads it.
        initVar()
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_viewer, container, false)
    }
}
