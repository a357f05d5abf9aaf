/*
 * Shows a header banner and a paged list of categories loaded from the network. onCreate sets the
 * layout, then initView wires the adapter and click handlers, and only then does initData send two
 * separate requests: one for the banner and illustration URL, one for the first page of the list.
 * The page field is shared by the load-more listener, which raises it, and loadRefactorList, which
 * sends it and lowers it again on failure. Until the image request succeeds, illustrationUrl stays
 * null and the top-right icon does nothing.
 */
package com.elsanex.toyo.function.refactor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.SinglePictureActivity
import com.elsanex.toyo.function.refactor.adapter.RefactorCategoryAdapter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.view.CustomLoadMoreView
import java.util.LinkedHashMap
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.net.bean.RefactorDataBean
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.ViewUtil
import com.umeng.pro.GlideImageLoader
import com.elsanex.toyo.common.UserManager

class RefactorActivity : BaseActivity<BasePresenter<*>>() {

    private lateinit var mAdapter: RefactorCategoryAdapter
    /**
     * One-based. Page 1 replaces the adapter's data, and any later page is appended.
     */
    private var page = 1
    /**
     * Never sent to the server. It is only compared with the size of each returned page to detect
     * the last page.
     */
    private val pageSize = 10
    private var illustrationUrl: String? = null

    private val imageLoaderHolder by lazy { GlideImageLoader() }

    override fun initData() {
        loadRefactorImgs()
        loadRefactorList()
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "单身重构指南"

        val ivRight = findViewById<ImageView>(R.id.ivRight)
        ivRight.setImageResource(R.drawable.ic_common_intro)
        ViewUtil.show(ivRight)

        val rvList = findViewById<RecyclerView>(R.id.rvList)
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))

        mAdapter = RefactorCategoryAdapter(mutableListOf())
        // The page number goes up before the request is sent, so loadRefactorList asks for the
        // next page.
        mAdapter.setOnLoadMoreListener({
            page++
            loadRefactorList()
        }, rvList)
        mAdapter.openLoadAnimation()
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val item: RefactorDataBean = mAdapter.getItem(position)!!
            if (view.id == R.id.tvMore) {
                RefactorListActivity.start(this, item.type_title, item.type_id)
            }
        }
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中..."))
        rvList.adapter = mAdapter

        ivRight.setOnClickListener {
            illustrationUrl?.let {
                SinglePictureActivity.start(this, it)
            }
        }

        val flBack = findViewById<FrameLayout>(R.id.flBack)
        flBack.setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_center)
        // Must come before initData, because the list callback uses the lateinit mAdapter, which
        // throws if it has not been assigned.
        initView()
        initData()
    }

    private fun loadRefactorImgs() {
        launch({
            val params = LinkedHashMap<String, String>().apply {
                put("token", TokenManager.getInstance().token)
            }
            execute { getApi().getRefactorImgs(params) }
        }) { result ->
            if (result is Result.Success) {
                val data = result.data
                val imageView = findViewById<ImageView>(R.id.head_image)
                imageLoaderHolder.load(this, data.refactor_banner, imageView)
                illustrationUrl = data.refactor_illustration
            }
        }
    }

    private fun loadRefactorList() {
        launch({
            val params = LinkedHashMap<String, String>().apply {
                put("token", TokenManager.getInstance().token)
                put("page", page.toString())
            }
            execute { getApi().getRefactorList(params) }
        }) { result ->
            if (result is Result.Success) {
                val data = result.data
                // The placeholder set in initView is replaced only after a successful response, so
                // a failed load keeps the loading text.
                mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无数据"))
                if (page == 1) {
                    mAdapter.setNewData(data)
                } else {
                    mAdapter.addData(data)
                }
                // With pageSize 10, a page of 7 items calls loadMoreEnd and load-more stops. A
                // full page of 10 keeps it on, so a final full page leads to one more request that
                // comes back short.
                if (data.size < pageSize) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
            } else if (page > 1) {
                // Rolls back the increment from the load-more listener, for example from 3 to 2,
                // so the retry after loadMoreFail asks for the same page.
                page--
                mAdapter.loadMoreFail()
            }
        }
    }

    companion object Launcher {
        fun start(activity: Activity) {
            // The screen opens only when checkLogin returns true. Otherwise this call starts
            // nothing.
            if (UserManager.getInstance().checkLogin(activity)) {
                activity.startActivity(Intent(activity, RefactorActivity::class.java))
            }
        }
    }
}
