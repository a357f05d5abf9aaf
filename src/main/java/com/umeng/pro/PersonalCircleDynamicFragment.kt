/*
 * Shows a paged list of dynamic items in a swipe-refresh RecyclerView and hands loading to the
 * presenter. The shared page counter drives every request: pull-to-refresh resets it to 1, and
 * load-more increments it, before both call lazyLoadData. The presenter answers through
 * updateView. A refresh message replaces the adapter's data and a load-more message appends to it.
 * A batch of fewer than 10 items ends paging.
 */
package com.umeng.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.mine.adapter.AllMyDynamicAdapter
import com.elsanex.toyo.function.main.mine.bean.AllMyDynamicBeanWrapper
import com.elsanex.toyo.utils.EmptyViewFactory
import kotlinx.android.synthetic.main.fragment_personal_circle_dynamic.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils

class PersonalCircleDynamicFragment : BaseFragment<PersonalCirclePresenter>() {
    /**
     * Creating the presenter at construction means mPresenter is already set when lazyLoadData
     * runs.
     */
    init {
        mPresenter = PersonalCirclePresenter(this)
    }

    /**
     * Used as the lazy initializer, so the adapter is built on its first access in
     * initEventAndData.
     */
    private object DynamicAdapterFactory : Function0<AllMyDynamicAdapter> {
        override fun invoke(): AllMyDynamicAdapter = AllMyDynamicAdapter()
    }

    /**
     * Accepts child-view clicks and ignores them.
     */
    private object NoOpItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<Any?, BaseViewHolder?>,
            view: View,
            position: Int,
        ) {
        }
    }
    /**
     * One-based page number sent to the presenter. It is shared by the refresh and load-more
     * paths.
     */
    private var page = 1

    private val dynamicAdapter by lazy(DynamicAdapterFactory)

    companion object {
        fun newInstance(): PersonalCircleDynamicFragment {
            val args = Bundle()
            val fragment = PersonalCircleDynamicFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initEventAndData() {
        ArmsUtils.setSwipeRefresh(
            swipeRefresh,
            me.valmetor.umeng.R.color.colorPrimary
        ) {
            // Going back to page 1 makes updateView treat the reply as a refresh, which replaces
            // the list.
            page = 1
            lazyLoadData()
        }
        ArmsUtils.configRecycleView(
            personalCircleDynamicList,
            LinearLayoutManager(requireContext())
        )

        dynamicAdapter.openLoadAnimation()
        dynamicAdapter.setEmptyView(EmptyViewFactory.createEmptyView(""))
        dynamicAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder?>,
                view: View,
                position: Int,
            ) {
                val itemCircle = dynamicAdapter.getItem(position)
            }
        }
        dynamicAdapter.onItemChildClickListener = NoOpItemChildClickListener
        dynamicAdapter.setOnLoadMoreListener(
            {
                // The counter is incremented before the request, so after page 1 the next load
                // asks for page 2.
                page += 1
                lazyLoadData()
            }, personalCircleDynamicList
        )
        personalCircleDynamicList.adapter = dynamicAdapter
    }

    override fun lazyLoadData() {
        mPresenter?.getPersonalCircleDynamicList(page, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_personal_circle_dynamic, container, false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Any incoming message stops the refresh spinner, whatever its type.
        if (swipeRefresh?.isRefreshing == true) {
            swipeRefresh?.isRefreshing = false
        }
        when (message.type) {
            PersonalCirclePresenter.REFRESH_MESSAGE, PersonalCirclePresenter.LOAD_MORE_MESSAGE -> {
                // This cast assumes both message types carry a list of wrappers in obj.
                val tempList = message.obj as MutableList<AllMyDynamicBeanWrapper>
                when (message.type) {
                    PersonalCirclePresenter.REFRESH_MESSAGE -> {
                        if (tempList.isEmpty()) {
                            dynamicAdapter.setEmptyView(EmptyViewFactory.createEmptyView(""))
                        }
                        dynamicAdapter.setNewData(tempList)
                    }

                    else -> dynamicAdapter.addData(tempList)
                }

                // A batch of fewer than 10 items is treated as the last one. For example, 7 items
                // calls loadMoreEnd and stops further loads, while 10 items calls loadMoreComplete
                // so the next scroll asks for page + 1.
                if (tempList.size < 10) {
                    dynamicAdapter.loadMoreEnd()
                } else {
                    dynamicAdapter.loadMoreComplete()
                }
            }

            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
