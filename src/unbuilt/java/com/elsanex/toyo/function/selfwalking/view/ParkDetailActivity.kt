package com.elsanex.toyo.function.selfwalking.view

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.selfwalking.bean.CityPark
import com.elsanex.toyo.function.selfwalking.presenter.ParkDetailPresenter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ShareHelper
import com.elsanex.toyo.view.CustomWebView
import com.tencent.bugly.Bugly
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_self_walking_park_detail.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.WebViewManager
import razerdp.basepopup.BasePopupWindow
import java.util.concurrent.TimeUnit

class ParkDetailActivity : BaseSwipeBackActivity<ParkDetailPresenter>() {
    private lateinit var cityPark: CityPark
    private lateinit var mAdapter: CommentAdapter
    private lateinit var webView: CustomWebView
    private lateinit var manager: WebViewManager

    override fun initData() {
        mPresenter = ParkDetailPresenter(this)
        cityPark = intent.getParcelableExtra("city_park") as CityPark
    }

    override fun initView() {
        RxView.clicks(findViewById(me.valmetor.base.R.id.ivBack)).subscribe { onBackPressed() }

        val toolbarTitle = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        toolbarTitle.text = "公园详情"

        val ivRight = findViewById<ImageView>(me.valmetor.base.R.id.ivRight)
        ivRight.setImageResource(R.drawable.ic_share)
        ivRight.setVisibility(View.VISIBLE)

        if (swipeRefreshLayout != null){
            swipeRefreshLayout.isRefreshing = true
        }
        RxView.clicks(ivRight).subscribe {
            if(UserManager.instance.accountVerify(Bugly.applicationContext)){
                ShareHelper.share(rxContext, cityPark.id!!, cityPark.name!!, cityPark.parkImg!!, cityPark.url!!, 5)
            }
        }

        // Taps within 1500 ms of the previous one are dropped, so only one comment popup opens.
        RxView.clicks(tvComment).throttleFirst(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if(UserManager.instance.accountVerify(rxContext) && !UserManager.instance.isSetPersonInfo(rxContext)) {
                        // The bottom bar stays hidden while the popup is open and comes back in
                        // onDismiss.
                        cvBottom.visibility = View.GONE
                        cvBottom.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
                        mPresenter?.showCommentPopup(cityPark.id!!, object : BasePopupWindow.OnDismissListener() {
                            override fun onDismiss() {
                                cvBottom.visibility = View.VISIBLE
                                cvBottom.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                            }
                        })
                    }
                }

        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            // Pulling to refresh reloads from the first page, replacing the current list.
            mPresenter?.loadComments(cityPark.id!!, true)
            Observable.timer(1500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe { swipeRefreshLayout?.isRefreshing = false }
        })

        val mData = arrayListOf<NormalComment>()
        mAdapter = CommentAdapter(mData).apply {
            openLoadAnimation()
            setPreLoadNumber(1)
            setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                mPresenter?.loadComments(cityPark.id!!, false)
            }, rvList)
            setOnItemChildClickListener { adapter, view, position ->
                if(UserManager.instance.accountVerify(rxContext)) {
                    mPresenter?.onCommentChildClick(view, mAdapter, position)
                }
            }
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                if(UserManager.instance.accountVerify(rxContext)) {
                    mPresenter?.onCommentClick(mAdapter, position)
                }
            }
            onItemLongClickListener = BaseQuickAdapter.OnItemLongClickListener { adapter, view, position ->
                mPresenter?.onCommentLongClick(adapter as CommentAdapter, position)
                true
            }

            EmptyViewFactory.bindEmptyView(this@ParkDetailActivity, this)
        }
        rvList.adapter = mAdapter

        webView = CustomWebView(this)
        // Wrap-content height lets the header grow to the full page height inside the list.
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        manager = WebViewManager(webView).apply {
            enableZoom()
            enableJavaScript()
            enableAdaptive()
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                manager.imgReset()
                super.onPageFinished(view, url)
                // The page's DOM is complete only after onPageFinished, so images injected earlier
                // would not get the click handler.
                addImageClickListener()
                // This clears the refreshing state switched on when the view is built.
                swipeRefreshLayout.isRefreshing = false
                // Comments are first requested only after the page finishes loading, so the web
                // header is in place before the list fills.
                Observable.just(1).compose(bindToLifecycle()).subscribe { mPresenter?.loadComments(cityPark.id!!, true) }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Returning false lets this WebView load followed links itself instead of handing
                // them to another app.
                return false
            }
        }
        webView.loadUrl(cityPark.url)
        // As a header, the page scrolls together with the comment list instead of in a separate
        // pane.
        mAdapter.addHeaderView(webView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_walking_park_detail)
        // initData must run before initView, which reads cityPark and mPresenter from its first
        // click handler onward.
        initData()
        initView()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // 1: first page of comments, 2: next page of comments
        when (message.type) {
            1 -> {
                val list = message.obj as MutableList<NormalComment>
                mAdapter.setNewData(list)
                // A page with fewer than 10 comments is taken as the last one, so 7 comments on
                // the first page end loading more at once.
                if (list.size < 10) {
                    mAdapter.loadMoreEnd(true)
                }
            }
            2 -> {
                val list = message.obj as MutableList<NormalComment>
                mAdapter.addData(list)
                // Completing first keeps loading open after a full page of 10, so the next page
                // can still be requested.
                mAdapter.loadMoreComplete()
                if (list.size < 10) {
                    mAdapter.loadMoreEnd(true)
                }
            }
        }
    }

    // Makes every image on the page call the page's image listener with its source when clicked
    private fun addImageClickListener() {
        // The object name imagelistner and method openImageP must match the JavaScript interface
        // exactly as spelled.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()      {          window.imagelistner.openImageP(this.src);      }  }" +
                "})()")
    }
}
