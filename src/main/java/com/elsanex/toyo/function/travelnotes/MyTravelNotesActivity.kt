/*
 * Shows the signed-in user's own travel notes in a screen with a title bar and a single fragment
 * container. start opens the screen only when UserManager's login check returns true, passing the
 * title as an extra. initView fills the title and adds the article list fragment with the "mine"
 * type.
 */
package com.elsanex.toyo.function.travelnotes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.tuqu.view.ArticleListFragment
import com.elsanex.toyo.function.tuqu.view.VideoArticleListActivity
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.tools.app.FragmentUtils
import com.elsanex.toyo.common.UserManager

class MyTravelNotesActivity : BaseActivity<BasePresenter<*>>() {

    companion object Launcher{
        fun start(activity: Activity,title: String) {
            // Nothing is launched when checkLogin returns false, so callers cannot rely on this
            // screen opening.
            if (UserManager.get().checkLogin(activity)) {
                val intent = Intent(activity, MyTravelNotesActivity::class.java)
                intent.putExtra("title",title)
                activity.startActivity(intent)
            }
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("title")
        FragmentUtils.add(
            supportFragmentManager,
            ArticleListFragment.newInstance(mine = VideoArticleListActivity.mineType()), R.id.flContainer
        )
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData() {
    }

    /**
     * setContentView must run before initView, because initView looks up tvTitle, flContainer and
     * flBack in that layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_fragment)
        initView()
        initData()
    }
}
