/*
 * Shows three circle pages in a swipeable ViewPager2 with matching tabs, and keeps the toolbar
 * title in step with the selected page. onCreate inflates the layout and then calls initView,
 * which wires the adapter, page callback, tab mediator and buttons. The fragments and titles lists
 * are read by the same position index, so they must keep the same length and order.
 */
package com.elsanex.toyo.function.personalcircle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import com.umeng.pro.CircleListFragment
import com.umeng.pro.PersonalCircleDynamicFragment
import com.umeng.pro.PersonalCirclePresenter
import kotlinx.android.synthetic.main.activity_personal_circle.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseFragment

class PersonalCircleActivity : BaseActivity<PersonalCirclePresenter>() {
    init {
        // Runs at construction, so the presenter exists before onCreate.
        mPresenter = PersonalCirclePresenter(this)
    }

    override fun initData() {
    }

    /**
     * Built on first access. Pages 0 and 1 are the same list fragment type, differing only by
     * their key string, and page 2 is the dynamic page.
     */
    private val fragments by lazy {
        mutableListOf<BaseFragment<PersonalCirclePresenter>>(
                CircleListFragment.newInstance("personal_circle"),
                CircleListFragment.newInstance("recommend_circle"),
                PersonalCircleDynamicFragment.newInstance()
        )
    }
    private val titles by lazy { mutableListOf("个人圈子", "圈子推荐", "圈主动态") }

    override fun initView() {
        toolbar_back.setOnClickListener {
            finish()
        }
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }
        // A limit equal to the page count keeps all three pages alive instead of rebuilding them
        // on swipes.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                toolbar_title.text = titles[position]
            }
        })
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
        circleFilter.setOnClickListener(CircleFilterClickListener)
        circleExplanation.setOnClickListener(CircleExplanationClickListener)
        addPersonalCircle.setOnClickListener {
            CreatePersonalCircleActivity.start(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the synthetic view properties look up
        // views in it.
        setContentView(R.layout.activity_personal_circle)
        initView()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PersonalCircleActivity::class.java)
            context.startActivity(intent)
        }
    }
}
