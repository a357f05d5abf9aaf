/*
 * Hosts a single fragment under a title bar, choosing the fragment from the type extra and the
 * title text from the title extra. start packs both extras into an intent. initView, called from
 * onCreate after the base setup, reads them, wires the back button to finish and swaps the
 * matching fragment into the container. Only type 1 is mapped, to an audio list. Any other type,
 * including the -1 default when the extra is missing, leaves the container empty.
 */
package com.elsanex.toyo.function.main.mine.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.elsanex.toyo.R
import com.elsanex.toyo.function.audio.list.AudioListFragment
import me.valmetor.base.base.BaseViewBindActivity
import unnamed.MineContainerBinding
import unnamed.MineContainerPresenter

class MineContainerActivity: BaseViewBindActivity<MineContainerPresenter, MineContainerBinding>() {
    override fun initViewBinding(): MineContainerBinding
    = MineContainerBinding.inflate(layoutInflater)

    override fun initView() {
        viewBinding.titleBar.titleText.text = intent.getStringExtra(TITLE)
        viewBinding.titleBar.backButton.setOnClickListener { onBackClick(it) }

        when (intent.getIntExtra(TYPE, -1)) {
            TYPE_AUDIO_LIST -> replaceFragment(
                AudioListFragment.newInstance(
                    null, null, null, true
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * replace first removes whatever fragment the container already holds, and commit applies the
     * change asynchronously rather than at once.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container_view, fragment)
            .commit()
    }

    companion object {
        private const val TITLE = "title"
        private const val TYPE = "type"
        private const val TYPE_AUDIO_LIST = 1

        /**
         * Callers open the audio list by passing 1 as type; title becomes the title bar text.
         */
        fun start(context: Context, title: String, type: Int) {
            Intent(
                context,
                MineContainerActivity::class.java
            ).apply {
                putExtra(TITLE, title)
                putExtra(TYPE, type)
            }.let {
                context.startActivity(it)
            }
        }
    }
}
