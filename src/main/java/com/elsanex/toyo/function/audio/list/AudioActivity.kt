/*
 * Shows audio lists for the circle and menu passed in through the launching intent. On creation it
 * fills the title bar, then asks the presenter to load menus for that circle and menu. The
 * presenter's reply comes back through updateView, where a message of type 1 carries the menu
 * list. An empty list puts a single AudioListFragment with no type id into the container view. A
 * non-empty list builds a ViewPager2 with one AudioListFragment per menu, linked to a tab strip.
 */
package com.elsanex.toyo.function.audio.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindActivity
import me.valmetor.base.net.bean.AudioMenuBean
import unnamed.ActivityAudioBinding
import unnamed.AudioPresenter

class AudioActivity : BaseViewBindActivity<AudioPresenter, ActivityAudioBinding>() {

    init {
        mPresenter = AudioPresenter(this)
    }

    /**
     * The three extras are read lazily, on first use, from the activity's intent; each is null
     * when its extra was not supplied.
     */
    private val circleId: String? by lazy {
        intent?.getStringExtra("circleId")
    }
    private val menuId: String? by lazy {
        intent?.getStringExtra("menuId")
    }
    private val title: String? by lazy {
        intent?.getStringExtra("title")
    }

    companion object {
        /**
         * circleId may be null, which then reaches the presenter and fragments as a null circle.
         */
        fun start(context: Context, title: String, circleId: String?, menuId: String) {
            val intent = Intent(context, AudioActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("circleId", circleId)
            intent.putExtra("menuId", menuId)
            context.startActivity(intent)
        }
    }

    override fun initViewBinding(): ActivityAudioBinding {
        return ActivityAudioBinding.inflate(layoutInflater)
    }

    override fun initData() {
        mPresenter?.loadMenus(circleId, menuId)
    }

    override fun initView() {
        viewBinding.titleBar.tvTitle.text = title
        viewBinding.titleBar.btnBack.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs before initData, so the title and back button are set before the menu
        // request starts.
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Only type 1 is handled here; every other message type goes only to the superclass.
        if (message.type == 1) {
            val menus = message.obj as List<AudioMenuBean>
            showMenus(menus)
        }
    }

    // Without menus a single list is shown; otherwise one tab per menu.
    private fun showMenus(menus: List<AudioMenuBean>) {
        if (menus.isEmpty()) {
            viewBinding.fragmentContainerView.visibility = View.VISIBLE
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_view, AudioListFragment.newInstance(circleId, menuId, null))
                .commit()
            return
        }

        viewBinding.viewPager.visibility = View.VISIBLE
        viewBinding.tabLayout.visibility = View.VISIBLE

        viewBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = menus.size

            override fun createFragment(position: Int): Fragment {
                // Every page gets the same circleId and menuId and differs only by the typeId of
                // the menu at its position.
                return AudioListFragment.newInstance(circleId, menuId, menus[position].typeId)
            }
        }
        // The limit equals the page count, so every menu fragment is kept alive once created
        // instead of being rebuilt on tab switches.
        viewBinding.viewPager.offscreenPageLimit = menus.size
        TabLayoutMediator(viewBinding.tabLayout, viewBinding.viewPager) { tab, position ->
            tab.text = menus[position].name
        }.attach()

        // Up to five tabs share the width evenly; with six or more, for example eight menus, tabs
        // keep their natural width and the strip scrolls.
        if (menus.size <= 5) {
            viewBinding.tabLayout.tabMode = TabLayout.MODE_FIXED
        } else {
            viewBinding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        }
    }
}
