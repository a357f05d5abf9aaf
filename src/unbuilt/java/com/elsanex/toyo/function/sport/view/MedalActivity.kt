package com.elsanex.toyo.function.sport.view

import android.app.SharedElementCallback
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.function.sport.adapter.MedalAdapter
import com.elsanex.toyo.function.sport.bean.Medal
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import com.umeng.pro.li1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_medal.*
import me.valmetor.base.R
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

class MedalActivity : BaseSwipeBackActivity<li1>() {

    private lateinit var mAdapter: MedalAdapter
    private var selectedIndex = 0
    private var delMedalPos = 0
    private var backMedalIndex = -1

    init {
        mPresenter = li1(this)
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.toolbar_title)
        val toolbarBack = findViewById<FrameLayout>(R.id.toolbar_back)
        tvTitle.text = "我的徒步轨迹"
        toolbarBack.setOnClickListener {onBackPressed()}

        ArmsUtils.setSwipeRefresh(swipeRefreshLayout,com.elsanex.toyo.R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPresenter?.a(true)
                Observable.timer(1200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Long> {
                        run {
                            swipeRefreshLayout?.isRefreshing = false
                        }
                    }
                    )
            }
        })

        mAdapter = MedalAdapter(arrayListOf())
        mAdapter.openLoadAnimation()
        mAdapter.setOnLoadMoreListener({
            mPresenter?.a(false)
        },rvMedals)
        rvMedals.layoutManager = GridLayoutManager(rxContext,3,GridLayoutManager.VERTICAL,false)
        rvMedals.adapter = mAdapter
        mAdapter.setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view, i ->
            selectedIndex = i
            mPresenter?.a(baseQuickAdapter.data as ArrayList<Medal>,view,i)
        }
        mAdapter.setOnItemLongClickListener { baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view, i ->
            val medal = baseQuickAdapter.getItem(i) as Medal
            delMedalPos = i
            mPresenter?.a(view,medal)
            true
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setExitSharedElementCallback(object : SharedElementCallback() {
                override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                    if (backMedalIndex < 0) return
                    if (selectedIndex != backMedalIndex) {
                        rvMedals.layoutManager?.findViewByPosition(backMedalIndex)?.let {
                            sharedElements.clear()
                            // Map the returning medal's image URL to its image view.
                            sharedElements.put(
                                mAdapter.data[backMedalIndex].imgUrl!!,
                                it.findViewById<AppCompatImageView>(com.elsanex.toyo.R.id.ivMedal)
                            )
                        }
                    }
                    backMedalIndex = -1
                }
            })
        }

    }

    override fun onActivityReenter(resultCode: Int, data: Intent) {
        super.onActivityReenter(resultCode, data)
        backMedalIndex = data.getIntExtra("backMedalIndex", -1)
        scrollToBackMedalIndex()
    }

    private fun scrollToBackMedalIndex() {
        val layoutManager = rvMedals.layoutManager as GridLayoutManager
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        if (firstVisibleItem > backMedalIndex || lastVisibleItem < backMedalIndex) {
            supportPostponeEnterTransition()
            rvMedals.scrollToPosition(backMedalIndex)
            rvMedals.post {
                supportStartPostponedEnterTransition()
            }
        }
    }

    override fun initData() {
        mPresenter?.a(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.activity_medal)

        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        swipeRefreshLayout?.isRefreshing = false
        when(message.type) {
            1-> {
                val medals = message.obj as ArrayList<Medal>
                mAdapter.setNewData(medals)
                if (medals.size < 10) {
                    mAdapter.loadMoreEnd()
                }
                mAdapter.emptyView = EmptyViewFactory.createEmptyView("")
            }
            2 -> {
                val medals = message.obj as ArrayList<Medal>
                mAdapter.addData(medals)
                mAdapter.loadMoreComplete()

                if (medals.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            3 -> {
                mAdapter.remove(delMedalPos)
                mAdapter.notifyItemRemoved(delMedalPos)
            }
        }
    }

}
