/*
 * Shows a tabbed pager whose fragments and tab titles come from the presenter. initView binds an
 * empty AdapterViewPager to the ViewPager and TabLayout. initData then creates the presenter and
 * asks for the tabs, which arrive in updateView as message type 0 and fill the adapter.
 */
package com.elsanex.toyo.function.professor.view

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.elsanex.toyo.function.professor.presenter.ProfessorPresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_professor.*
import me.valmetor.base.R
import me.valmetor.base.base.AdapterViewPager
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.json.GsonKit

class ProfessorActivity : BaseActivity<ProfessorPresenter>() {
  private lateinit var mAdapter: AdapterViewPager


  override fun initData() {
    mPresenter = ProfessorPresenter(this)
    mPresenter?.loadTabs()
  }

  override fun initView() {
    RxView.clicks(findViewById(R.id.tvBack))
      .subscribe(object : Consumer<Any>{
        override fun accept(t: Any) {
            onBackPressed()
        }
      })
      findViewById<TextView>(R.id.toolbar_title).text = intent.getStringExtra("extra_professor_title")
    mAdapter = AdapterViewPager(this.supportFragmentManager, ArrayList(), ArrayList())
    viewpager.adapter = mAdapter
    // Keeps one page on each side of the current one alive while swiping.
    viewpager.offscreenPageLimit = 1
    //将TabLayout和ViewPager关联起来。
    mTabLayout.setupWithViewPager(viewpager)
    // R here is imported from me.valmetor.base, so app resources need the full com.elsanex.toyo.R.
    mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(rxContext, com.elsanex.toyo.R.color.colorPrimary))
    // Scrollable mode lets many tabs overflow sideways instead of squeezing them to fit.
    mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(com.elsanex.toyo.R.layout.activity_professor)
    initView()
    initData()
  }

  override fun updateView(message: BaseMessage<*>) {
    super.updateView(message)
    when(message.type){
      // obj holds the fragments and json a JSON array of titles; both lists are passed together as
      // pages and their titles, matched by index.
      0 -> mAdapter.setData(message.obj as MutableList<BaseFragment<*>>, GsonKit.jsonToList(message.json) as MutableList<String>)
    }
  }
}
