/*
 * Shows a paged list of club activities for the group id and business type read from the launching
 * intent. onCreate reads the extras, builds the list, then asks the presenter for the first page.
 * The presenter answers through updateView: type 1 replaces the list and type 2 appends to it. A
 * page of fewer than 10 items stops further loading. A bus event tagged update_act_data reloads
 * from the start.
 */
package com.elsanex.toyo.function.main.squre.view.yuebu

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.main.squre.adapter.ClubActAdapter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.YuebuPresenter

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_club_act.*

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils

import org.simple.eventbus.Subscriber

class ClubActActivity : BaseSwipeBackActivity<YuebuPresenter>() {
    private lateinit var mAdapter: ClubActAdapter

    /**
     * Set only in loadIntentExtras, which must run before any presenter fetch, or this lateinit
     * read throws.
     */
    private lateinit var gid: String
    /**
     * Picks the title: TYPE_CLUB gets the fixed text, and any other value gets the string
     * resource.
     */
    private var businessType: Int = 0
    init { mPresenter = YuebuPresenter(this) }

    companion object {
        const val TYPE_CLUB = 0
        const val TYPE_FRIEND_CLUB = 1
    }

    override fun initData() {
        // true is passed on first load and on bus refresh; the load-more listener passes false.
        mPresenter?.getClubActs(businessType, gid, true)
    }

    override fun initView() {
        toolbar_title.text = if (businessType == TYPE_CLUB) {
            "约步俱乐部活动"
        } else {
            getString(R.string.tubu_friend_club_name) + ""
        }
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        mAdapter = ClubActAdapter(arrayListOf())
        mAdapter.openLoadAnimation()
        mAdapter.setOnLoadMoreListener({
            mPresenter?.getClubActs(businessType, gid, false)
        }, rvActs)
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // getItem can return null for a position outside the data, so such taps are ignored.
            if (item != null) {
                mPresenter?.toActActivity(item)
            }
        }
        mAdapter.emptyView = EmptyViewFactory.createEmptyView("")
        ArmsUtils.configRecycleView(rvActs, LinearLayoutManager(rxContext))
        rvActs.adapter = mAdapter
    }

    @Subscriber(tag = "update_act_data")
    fun updateData(msg: String) {
        mPresenter?.getClubActs(businessType, gid, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_club_act)
        // Extras come first because initView reads businessType for the title and initData needs
        // gid.
        loadIntentExtras()
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                mAdapter.emptyView = EmptyViewFactory.createEmptyView("")
                val newData = message.obj as ArrayList<HomeItemBean>
                mAdapter.setNewData(newData)
                // A first page of 7 items ends load-more at once; a page of 10 leaves it open.
                if (newData.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            2 -> {
                val moreData = message.obj as ArrayList<HomeItemBean>
                mAdapter.addData(moreData)
                // Completes the current load before possibly ending all loading after a short
                // page.
                mAdapter.loadMoreComplete()
                if (moreData.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
        }
    }

    private fun loadIntentExtras() {
        // The !! makes startup fail if this extra is absent.
        this.gid = intent.getStringExtra("")!!
        // Without the extra the current value 0, TYPE_CLUB, is kept.
        this.businessType = intent.getIntExtra("extra_business_type", businessType)
    }
}
