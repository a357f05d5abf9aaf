/*
 * Each load builds a token-and-page map, picks one of three routes from the arguments, and waits
 * for the answer in lifecycleScope. A successful answer either replaces the list (page 1) or
 * appends to it, then decides whether load-more stays on. The page field is shared between the
 * load-more callback and load, and it advances only on success. A tap on the star sends one toggle
 * request and redraws just that row from the returned state.
 */
package com.elsanex.toyo.function.course.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.adpter.CoursePackageAdapter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.launch
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.TokenManager

/**
 * One list of course packages, 10 a page: a menu's packages (narrowed to a type when typeId is
 * set), with no cid the packages the signed-in user signed up for (MyCoursePackage), or the
 * packages they collected (collect, the collection screen). The star
 * on a row collects or uncollects the package.
 */
class CoursePackageListFragment : BaseFragment<BasePresenter<*>>() {

    /**
     * Starts empty; the click handlers index this adapter's data, so they read whatever the last
     * load put there.
     */
    private val adapter = CoursePackageAdapter(mutableListOf())
    /**
     * Last page that loaded successfully; load-more asks for page + 1, so after page 2 loads and
     * page 3 fails, the next scroll asks for 3 again.
     */
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_video_list, container, false)

    override fun initEventAndData() {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // Placeholder until the first answer arrives; a successful load swaps it for the no-data
        // text.
        adapter.emptyView = EmptyViewFactory.createEmptyView("加载中")
        // The RecyclerView is passed so the adapter can fire the callback when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener({ load(page + 1) }, list)
        adapter.setOnItemClickListener { _, _, position ->
            CoursePackageDetailActivity.start(requireActivity(), adapter.data[position].title, adapter.data[position].id)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ivCollection) collect(position)
        }
    }

    override fun lazyLoadData() {
        // The first load always asks for page 1, which replaces the list.
        load(1)
    }

    private fun load(page: Int) {
        // A null cid selects the signed-up packages route, unless the collect flag is set.
        val cid = requireArguments().getString("cid")
        // Kept mutable because the collect and menu branches add their own keys to it.
        val map = mutableMapOf("token" to TokenManager.getInstance().token, "page" to page.toString())
        lifecycleScope.launch {
            // The collect flag is checked before cid, so a collect fragment ignores cid, menuId
            // and typeId.
            val result = if (requireArguments().getBoolean("collect")) {
                map["type"] = "course_package"
                execute { getApi().getCollectedCoursePackages(map) }
            } else if (cid == null) {
                execute { getApi().getApplyCoursePackages(map) }
            } else {
                map["cid"] = cid
                // A missing menuId or typeId is sent as an empty string, not left out.
                map["menu_id"] = requireArguments().getString("menuId") ?: ""
                map["type_id"] = requireArguments().getString("typeId") ?: ""
                execute { getApi().getCoursePackages(map) }
            }
            if (result is Result.Success) {
                // The qualified this is needed because the parameter shadows the field; the field
                // is set only here, on success.
                this@CoursePackageListFragment.page = page
                adapter.emptyView = EmptyViewFactory.createEmptyView("暂无数据")
                // Page 1 replaces the rows (a fresh or repeated first load), and later pages
                // append.
                if (page == 1) adapter.setNewData(result.data.toMutableList()) else adapter.addData(result.data)
                // Fewer than 10 rows marks the last page: 7 rows ends paging, while exactly 10
                // keeps it on, so a last full page costs one more request that returns 0 rows.
                if (result.data.size < 10) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
            } else {
                // Page stays unchanged, so a retry asks for the same page.
                adapter.loadMoreFail()
            }
        }
    }

    private fun collect(position: Int) {
        // Returns without a request when the position no longer maps to an item.
        val item = adapter.getItem(position) ?: return
        val map = mapOf("token" to TokenManager.getInstance().token, "pid" to item.id, "type" to "course_package")
        lifecycleScope.launch {
            val result = execute { getApi().doCollectAction(map) }
            if (result is Result.Success) {
                ToastUtils.show(result.msg)
                // The item is updated in place from the server's answer and only its row is
                // redrawn, so the list isn't reloaded.
                item.collection = result.data.collection
                adapter.notifyItemChanged(position)
            }
        }
    }

    companion object {
        /** isHome: a page of the course-package menu (HomeCoursePackage); collect: the user's collected packages. */
        fun newInstance(cid: String? = null, menuId: String? = null, typeId: String? = null, isHome: Boolean = false,
                        collect: Boolean = false): CoursePackageListFragment =
            CoursePackageListFragment().apply {
                // These keys must match the ones load reads from requireArguments.
                arguments = Bundle().apply {
                    putString("cid", cid)
                    putString("menuId", menuId)
                    putString("typeId", typeId)
                    putBoolean("isHome", isHome)
                    putBoolean("collect", collect)
                }
            }
    }
}
