/*
 * Shows a detail screen for one audio topic. It takes the id from the "aid" extra or from the
 * "tid" query parameter of a deep link, and asks the presenter to load the detail. When updateView
 * receives the loaded AudioDataBean, it builds three ViewPager2 tabs: an intro web page, an audio
 * fragment chosen by template, and a comment list. The comment bar is visible only on the comment
 * tab. Tapping the bar, after a login check, hides it and opens the presenter's comment dialog,
 * which restores it when dismissed. StarrySky playback is paused on every page change and whenever
 * AudioPlayer requests a pause.
 */
package com.elsanex.toyo.function.audio.detail

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lzx.starrysky.StarrySky
import com.elsanex.toyo.R
import android.os.Bundle
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindActivity
import me.valmetor.base.net.bean.AudioDataBean
import org.simple.eventbus.EventBus
import unnamed.AudioDetailBinding
import unnamed.AudioDetailPresenter
import unnamed.AudioPlayer
import com.umeng.pro.GlideImageLoader
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import com.elsanex.toyo.common.UserManager
import java.util.concurrent.TimeUnit

/**
 * 专题详情
 */
class AudioDetailActivity : BaseViewBindActivity<AudioDetailPresenter, AudioDetailBinding>() {
    /**
     * Id used for loading and for the comment dialog; it is an empty string when neither the extra
     * nor the deep-link query supplies one.
     */
    private var aid = ""
    /**
     * Filled by bindAudioData. The adapter, the tab mediator and the page callback all read it, so
     * it must be set before initTabs runs.
     */
    private lateinit var tabTitles: List<String>
    /**
     * Kept in the same order as tabTitles: position 1 holds the template-specific fragment and
     * position 2 the CommentFragment that the page callback checks for.
     */
    private lateinit var tabFragments: List<Fragment>

    /**
     * Created on first use in initView and released in onDestroy.
     */
    private val player by lazy { AudioPlayer(this) }
    private val imageLoader by lazy { GlideImageLoader() }


    companion object Launcher {
        /**
         * Passes the title shown before data arrives and the aid that onCreate reads first.
         */
        fun start(context: Context, title: String, aid: String) {
            val intent = Intent(context, AudioDetailActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("aid", aid)
            context.startActivity(intent)
        }
    }

    init {
        mPresenter = AudioDetailPresenter(this)
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.text = tabTitles[position]
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Given to the comment dialog as its dismiss action; it reverses onCommentFrameClick by
     * showing the bar again with a slide-in animation.
     */
    private fun restorePlayerView(di: DialogInterface?) {
        viewBinding?.frameCommitComment?.visibility = View.VISIBLE
        viewBinding?.frameCommitComment?.animation =
            AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
    }

    /**
     * Does nothing when checkLogin returns false. Otherwise it hides the bar with INVISIBLE, which
     * keeps its layout space, while the dialog is open.
     */
    private fun onCommentFrameClick(o: Any) {
        if (UserManager.getInstance().checkLogin(this)) {
            viewBinding?.frameCommitComment?.visibility = View.INVISIBLE
            viewBinding?.frameCommitComment?.animation =
                AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
            mPresenter?.showCommentDialog(aid, null) { di: DialogInterface? -> restorePlayerView(di) }
        }
    }

    /**
     * Runs when the presenter's detail arrives and replaces the intent's title with the loaded
     * one.
     */
    private fun bindAudioData(bean: AudioDataBean) {
        viewBinding.titleBar.title.text = bean.title
        imageLoader.load(this, bean.banner, viewBinding.headImage)
        tabTitles = listOf("简介", "专题", "评论")

        val template = bean.template
        // The template string picks the audio tab: "1" and "2" map to their own fragments, and any
        // other value falls to the default fragment.
        val audioTab = when (template) {
            "1" -> AudioTemplateOneFragment.newInstance(bean)
            "2" -> AudioTemplateTwoFragment.newInstance(bean)
            else -> AudioTemplateDefaultFragment.newInstance(bean)
        }
        tabFragments = listOf(
            IntroWebFragment.newInstance(bean.introductionUrl),
            audioTab,
            CommentFragment.newInstance(bean.aid)
        )
        // Called last because initTabs reads both lists assigned just above.
        initTabs()
    }


    override fun initViewBinding(): AudioDetailBinding {
        return AudioDetailBinding.inflate(layoutInflater)
    }

    override fun initData() {
        mPresenter?.loadDetail(aid)
    }

    override fun initView() {
        viewBinding?.titleBar?.title?.text = intent.getStringExtra("title")
        viewBinding?.titleBar?.back?.setOnClickListener { this.onBackClick(it) }
        player.addCallback(object : AudioPlayer.Callback {
            override fun onStartRequested() {}
            override fun onPauseRequested() {
                if (StarrySky.with().isPlaying()) {
                    StarrySky.with().pauseMusic()
                }
            }
        })
        player.init()
        // throttleFirst passes the first tap and drops any tap in the following 1500 ms, so a
        // quick double tap opens a single dialog.
        RxView.clicks(viewBinding.frameCommitComment)
            .throttleFirst(1500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { this.onCommentFrameClick(it) }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The explicit extra wins. A deep link falls back to its tid query parameter, and with
        // neither, aid is empty.
        aid = intent.getStringExtra("aid")
            ?: intent.data?.getQueryParameter("tid") ?: ""
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the data URI is read here, so a reused activity reloads by tid; with no tid it
        // reloads with an empty aid.
        aid = intent?.data?.getQueryParameter("tid") ?: ""
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Type 1 carries the AudioDataBean. Type 7 is re-posted on EventBus under the
        // update_audio_comment tag with an empty payload.
        when (message.type) {
            1 -> bindAudioData(message.obj as AudioDataBean)
            7 -> EventBus.getDefault().post("", "update_audio_comment")
        }
    }

    private fun initTabs() {
        viewBinding?.viewPager?.let { viewPager ->
            viewPager.adapter = object : FragmentStateAdapter(this) {
                override fun createFragment(position: Int): Fragment {
                    return tabFragments[position]
                }

                override fun getItemCount(): Int {
                    return tabTitles.size
                }
            }
            // Equals 3, the page count, so all three pages stay created while switching tabs.
            viewPager.offscreenPageLimit = tabTitles.size
            // Swiping is turned off; pages change only through the tab strip.
            viewPager.isUserInputEnabled = false
            viewBinding?.let { binding ->
                TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                    bindTabTitle(tab, position)
                }.attach()
                binding.viewPager.registerOnPageChangeCallback(object :
                    ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // The bar is VISIBLE on the comment tab and GONE elsewhere. Any page
                        // change also pauses music that is playing.
                        binding.frameCommitComment.visibility =
                            if (tabFragments[position] is CommentFragment) View.VISIBLE else View.GONE
                        if (StarrySky.with().isPlaying()) {
                            StarrySky.with().pauseMusic()
                        }
                    }
                })
            }
        }
    }
}
