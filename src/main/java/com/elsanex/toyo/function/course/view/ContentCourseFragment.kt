/*
 * Shows a course's web page as the header of a comment list, with swipe-to-refresh and paged
 * comments. newInstance packs the course id and content URL into arguments, and initEventAndData
 * reads them back and wires up the refresh layout, the adapter and a WebView built in code. When
 * the page finishes loading, the presenter is asked for the first page of comments. Its results
 * come back through updateView, keyed by message type. The WebView is stopped, detached and
 * destroyed in onDestroyView.
 */
package com.elsanex.toyo.function.course.view

import android.annotation.TargetApi
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jakewharton.rxbinding3.view.clicks
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.adpter.CommentAdapter
import com.elsanex.toyo.function.course.bean.CommentBean
import com.elsanex.toyo.function.course.presenter.CourseInfoPresenter
import com.elsanex.toyo.view.CustomWebView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_content_course.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.WebViewManager
import razerdp.basepopup.BasePopupWindow
import java.util.concurrent.TimeUnit

class ContentCourseFragment : BaseFragment<CourseInfoPresenter>() {
    private  lateinit var mAdapter: CommentAdapter
    private  lateinit var webView: CustomWebView
    private  lateinit var manager: WebViewManager
    /**
     * Both stay null until initEventAndData reads them from arguments, and remain null if a key is
     * absent.
     */
    private  var courseId: String ?= null
    private  var contentUrl: String ?= null

    companion object {
        /**
         * The bundle keys must match those read in initEventAndData.
         */
        fun newInstance(courseId:String?, contentUrl: String?): ContentCourseFragment {
            val fragment = ContentCourseFragment()
            val bundle = Bundle()
            bundle.putString("courseId",courseId)
            bundle.putString("contentUrl",contentUrl)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun lazyLoadData() {

    }

    override fun initEventAndData() {
        mPresenter = CourseInfoPresenter(this)
         courseId = arguments?.getString("courseId")
         contentUrl = arguments?.getString("contentUrl")
        // A refresh reloads the page, and the spinner is cleared by onPageFinished or after 1500
        // ms, whichever comes first; bindToLifecycle ties the timer to the fragment's lifecycle.
        ArmsUtils.setSwipeRefresh(swipe_refresh_layout, R.color.colorPrimary,
            SwipeRefreshLayout.OnRefreshListener {
                webView.loadUrl(contentUrl)
                Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { swipe_refresh_layout.isRefreshing = false }
            })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        mAdapter = CommentAdapter(arrayListOf())
        mAdapter.openLoadAnimation()
        // With a pre-load number of 1, load-more fires when one item remains below the visible
        // area.
        mAdapter.setPreLoadNumber(1)

        mAdapter.setOnLoadMoreListener({
            // Requests a further page with false, and does nothing while courseId is null.
            courseId?.let { mPresenter?.loadComments(it,false) }
        }, rvList)

        rvList.adapter = mAdapter
        // Created in code rather than in the layout so it can be added as the adapter's header.
        webView = CustomWebView(rxContext)
        webView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        manager = WebViewManager(webView)
        manager.enableZoom()
        manager.enableJavaScript()
        manager.disableAdaptive()
        webView.webViewClient = object :WebViewClient(){
            @TargetApi(21)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Returning false lets the WebView load each navigation itself.
                return false
            }

            // Runs after every completed load, including refreshes, so each reload also
            // re-requests the first page of comments with true.
            override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                swipe_refresh_layout?.isRefreshing = false

                    //手动加载评论
                    mPresenter?.loadComments(courseId,true)
            }
        }
        // Shows the spinner for the first load; onPageFinished clears it.
        swipe_refresh_layout.isRefreshing = true

        webView.loadUrl(contentUrl)

        mAdapter.addHeaderView(webView)


        // The button is hidden while the comment dialog is open and zooms back in on dismiss.
        fab_comment.clicks().subscribe {
                    fab_comment.visibility = View.GONE
                    fab_comment.animation = AnimationUtils.loadAnimation(rxContext, R.anim.zoom_out)
                    mPresenter?.showCommentDialog(courseId, object : BasePopupWindow.OnDismissListener() {
                        override fun onDismiss() {
                            fab_comment.animation = AnimationUtils.loadAnimation(rxContext, R.anim.zoom_in)
                            fab_comment.visibility = View.VISIBLE
                        }
                    })
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_content_course, container, false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Type 2 appends a page, type 1 replaces the whole list, and type 3 re-requests the first
        // page.
        when(message.type){
            2 ->{
                val list = message.obj as MutableList<CommentBean>
                mAdapter.addData(list)
                mAdapter.loadMoreComplete()
                // A page of fewer than 10 items ends paging, so 7 items stop load-more while
                // exactly 10 keep it open.
                if (list.size < 10){
                    mAdapter.loadMoreEnd()
                }
            }
            1 ->{
                val list = message.obj as MutableList<CommentBean>
                // Unlike type 2, this branch does not call loadMoreComplete.
                mAdapter.setNewData(message.obj as MutableList<CommentBean>)
                 if (list.size < 10){
                     mAdapter.loadMoreEnd()
                 }
            }
            3 ->{
                mPresenter?.loadComments(courseId,true)
            }
        }
    }



    override fun onDestroyView() {
        // Guards the case where initEventAndData never ran, and the view is detached from its
        // parent before destroy.
        if (::webView.isInitialized) {
            webView.stopLoading()
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
        super.onDestroyView()
    }

}
