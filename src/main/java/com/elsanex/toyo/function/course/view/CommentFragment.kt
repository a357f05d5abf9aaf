/*
 * Shows a paged list of comments for one course. The course JSON stored in the arguments yields an
 * id. On lazy load that id fetches the first page, and scrolling fetches more pages. The presenter
 * replies through updateView, where type 1 replaces the list and type 2 appends to it. A page with
 * fewer than ten items ends loading. initEventAndData must run before any reply arrives, because
 * it builds the adapter that updateView uses.
 */
package com.elsanex.toyo.function.course.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.adpter.CommentAdapter
import com.elsanex.toyo.function.course.bean.CommentBean
import com.elsanex.toyo.function.course.bean.CourseDetailsBean
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.function.course.presenter.CourseInfoPresenter
import com.umeng.pro.GlideImageLoader
import kotlinx.android.synthetic.main.fragment_comment.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.json.GsonKit

class CommentFragment : BaseFragment<CourseInfoPresenter>() {

    companion object {
        @JvmStatic
        fun newInstance(courseInfo: String): CommentFragment {
            // Stores the raw course JSON under "courseInfo", which lazyLoadData later parses.
            val fragment = CommentFragment()
            val bundle = Bundle()
            bundle.putString("courseInfo", courseInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var helper: GlideImageLoader? = null
    private lateinit var adapter: CommentAdapter
    private var courseId: String? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_comment, container, false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                var listData = message.obj as MutableList<CommentBean>
                // Type 1 is the first page, so it replaces whatever the list held.
                adapter.setNewData(message.obj as MutableList<CommentBean>)
                val size = listData.size
                // A short page, such as 7 items under the 10 threshold, means no more pages exist,
                // so the load-more footer is closed.
                if (size < 10) {
                    adapter.loadMoreEnd()//数据全部加载完毕
                }
            }
            2 -> {
                val listData = message.obj as MutableList<CommentBean>
                adapter.addData(listData)
                // Clears the pending load-more state before the end check below.
                adapter.loadMoreComplete()
                val size = listData.size
                if (size < 10) {
                    adapter.loadMoreEnd()//数据全部加载完毕
                }
            }
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initEventAndData() {
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))

        adapter = CommentAdapter(mutableListOf())
        adapter.openLoadAnimation()
        // Starts load-more when one item remains before the end of the list.
        adapter.setPreLoadNumber(1)
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // false requests a following page; nothing is requested while courseId is still null.
            courseId?.let { it1 -> mPresenter?.getCommentList(it1, false) }
        }, rvList)
        rvList.adapter = adapter
        adapter.emptyView = EmptyViewFactory.getEmptyView("还没有任何评论")
        // 创建Presenter
        if (mPresenter == null)
            mPresenter = CourseInfoPresenter(this)
        //零、初始化操作
        helper = GlideImageLoader()
    }

    override fun lazyLoadData() {
        val string = arguments?.getString("courseInfo")

        string?.let {
            val fromJson =
                GsonKit.jsonToBean(it, CourseDetailsBean::class.java)
            // courseId stays null if the JSON does not parse or lacks data.
            courseId = fromJson?.data?.eventid

            // true marks the first-page request; it is sent even when courseId is null.
            mPresenter?.getCommentList(courseId, true)
        }
    }
}
