/*
 * Shows a group screen with four tabbed pages. initView creates ClubPresenter, initData asks it
 * for group info, and updateView either builds the pager from the returned data (type 1) or
 * reveals tv_msg (type 2). An ImageWatcherUtils created in onCreate backs showPic and also decides
 * whether a back press closes the screen.
 */
package com.elsanex.toyo.function.club.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elsanex.toyo.R
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.umeng.pro.ClickConsumer
import com.umeng.pro.ClubPresenter
import com.umeng.pro.GroupNewInfo
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_club_info.*
import me.valmetor.base.base.AdapterViewPager
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity

class ClubInfoActivity : BaseSwipeBackActivity<ClubPresenter>() {


    private lateinit var imageWatcherUtils: ImageWatcherUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_club_info)
        imageWatcherUtils = ImageWatcherUtils(this)
        // initView creates the presenter. If initData ran first, mPresenter would still be null
        // and the safe call would skip the request without any error.
        initView()
        initData()
    }

    override fun initData() {
        mPresenter?.getGroupInfo()
    }


    private fun initTitle(item: GroupNewInfo.DataBean){
        val fragmentList = arrayListOf<Fragment>(
            TrendsFragment.newInstance(item.gid,1),
            TrendsFragment.newInstance(item.gid,0),
            TopicFragment.newInstance(item.raiders_news),//攻略
            TopicFragment.newInstance(item.salon_news)//沙龙
        )
        // The pager pairs titles with fragmentList by index, so both lists must stay in the same
        // order and have the same length.
        val titles = arrayListOf<String>("1+1约步","1+N约伴","攻略","沙龙")
        val adapter = AdapterViewPager(  supportFragmentManager, fragmentList, titles)
        pager.adapter = adapter
        // A limit of 4 keeps all four pages alive, so switching tabs never recreates a fragment.
        pager.offscreenPageLimit  = 4
        indicator.setupWithViewPager(pager)
        pager.currentItem = 0
    }



    override fun initView() {
        // toolbar back view
        RxView.clicks(findViewById<View>(R.id.toolbar_back)).subscribe(ClickConsumer{onBackPressed()})
        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)?.text = "约吧"
        mPresenter = ClubPresenter(this)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type){
            1->{
                initTitle(message.obj as GroupNewInfo.DataBean )
            }
            2->{
                tv_msg.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Opens the shared viewer over dataList, starting at position and anchored to imageView.
     */
    fun showPic(imageView: ImageView,dataList: List<String>,position: Int) {
        imageWatcherUtils.show(imageView, dataList, position)
    }
    override fun onBackPressed() {
        // leave only when the image watcher lets the back press through
        if (imageWatcherUtils.handleBackPressed())
            super.onBackPressed()
    }
}
