/*
 * Shows one track of a course package from an item passed in as JSON. newInstance, or a template
 * subclass's newInstance, writes the item and businessType into the arguments through withItem.
 * The fragment parses them back lazily the first time the view reads the item. The hand-written
 * binding finds title, introduction and play button once. The play button either starts playback
 * in StarrySky or passes the package id and price to the pay screen.
 */
package com.elsanex.toyo.function.audio.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elsanex.toyo.R
import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.StarrySky
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseViewBindFragment
import me.valmetor.base.net.bean.AudioDataBean
import me.valmetor.base.tools.json.GsonKit

/** View binding of res/layout/fragment_audio_item_detail.xml, written by hand. */
class AudioItemDetailBinding(private val rootView: LinearLayout) : ViewBinding {
    val title: TextView = rootView.findViewById(R.id.tvItemTitle)
    val introduction: TextView = rootView.findViewById(R.id.tvItemIntro)
    val play: Button = rootView.findViewById(R.id.btnPlay)
    override fun getRoot(): LinearLayout = rootView
}

/**
 * One course item (a track of a course package): its title and introduction, and play. A free or
 * bought package plays the track (StarrySky); otherwise the package's pay screen opens
 * ([businessType] 1: a course package). Templates "1" and "2" are the same page under their names.
 */
open class AudioDetailFragment : BaseViewBindFragment<BasePresenter<*>, AudioItemDetailBinding>() {

    /**
     * Parsed on first use; requireArguments throws IllegalStateException for an instance built
     * without withItem.
     */
    private val item by lazy { GsonKit.jsonToBean(requireArguments().getString("item"), AudioDataBean::class.java) }

    /**
     * container only supplies layout params; attaching is left to the caller of initViewBinding.
     */
    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        AudioItemDetailBinding(inflater.inflate(R.layout.fragment_audio_item_detail, container, false) as LinearLayout)

    override fun initEventAndData() {
        viewBinding.title.text = item.title
        viewBinding.introduction.text = item.introduction
        viewBinding.play.setOnClickListener {
            // Either flag equal to "1" plays the track. For example, isFree "0" with isPay "1" (a
            // bought package) plays, while both "0" or both null open the pay screen.
            if (item.isFree == "1" || item.isPay == "1") {
                // The SongInfo is keyed by the item's id and audio URL, and its songName is set to
                // the title.
                StarrySky.with().playMusicByInfo(SongInfo(item.id, item.audioUrl).apply { songName = item.title })
            } else {
                // businessType is read back from the arguments where withItem stored it; getInt
                // returns 0 if it is absent.
                startActivity(AudioDetailPayActivity.createIntent(requireContext(), item.coursePackageId, item.price,
                    requireArguments().getInt("businessType")))
            }
        }
    }

    /**
     * Nothing to fetch here; all data arrived in the arguments.
     */
    override fun lazyLoadData() {}

    companion object {
        fun newInstance(item: AudioDataBean, businessType: Int): AudioDetailFragment =
            AudioDetailFragment().withItem(item, businessType)

        /**
         * Generic over F, so each subclass's newInstance gets its own type back; apply returns the
         * receiver once its arguments are set.
         */
        internal fun <F : AudioDetailFragment> F.withItem(item: AudioDataBean, businessType: Int): F = apply {
            arguments = Bundle().apply {
                putString("item", GsonKit.objectToJson(item))
                putInt("businessType", businessType)
            }
        }
    }
}

class TemplateOneAudioDetailFragment : AudioDetailFragment() {
    companion object {
        fun newInstance(item: AudioDataBean, businessType: Int) = TemplateOneAudioDetailFragment().withItem(item, businessType)
    }
}

class TemplateTwoAudioDetailFragment : AudioDetailFragment() {
    companion object {
        fun newInstance(item: AudioDataBean, businessType: Int) = TemplateTwoAudioDetailFragment().withItem(item, businessType)
    }
}
