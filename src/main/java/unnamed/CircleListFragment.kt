/*
 * Shows one menu's paid circles in a pull-to-refresh list that loads further pages as the user
 * scrolls. load picks the page, fetch requests it through getApi().getHotCircleList on the view's
 * lifecycle scope, and the result replaces or extends the adapter's data. Subclasses can change
 * the request by overriding fetch and react to each loaded page in onLoaded. The fragment listens
 * on the event bus while its view exists and reloads from page 1 when a PayCircleSuccessEvent
 * arrives.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.circle.CircleDetailActivity
import com.elsanex.toyo.function.paycircle.HotCirclePayActivity
import com.elsanex.toyo.function.paycircle.adapter.HotCircleItemAdapter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.hjq.toast.ToastUtils
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import me.valmetor.base.net.bean.HotCircleItemBean
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

/**
 * The paid circles of one menu of HotCircleActivity (TollCircle/MenuCircleList), page by page.
 * "加入" on a circle the user has not joined opens the cashier with its price; on a joined circle,
 * and "详情" on any, it opens the circle.
 */
open class CircleListFragment : Fragment() {

    companion object {
        fun newInstance(categoryId: String): CircleListFragment = CircleListFragment().apply {
            arguments = Bundle().apply { putString("categoryId", categoryId) }
        }
    }

    protected val adapter = HotCircleItemAdapter()
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so payment events reach it only while
        // its view exists.
        EventBus.getDefault().register(this)
        rvList.layoutManager = LinearLayoutManager(requireContext())
        rvList.adapter = adapter
        adapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候...")
        adapter.setOnLoadMoreListener({ load(false) }, rvList)
        swipeRefreshLayout.setOnRefreshListener { load(true) }
        adapter.setOnItemChildClickListener { _, v, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            // Only the join button of a circle whose isVip is not "1" opens the cashier; every
            // other child click, including join on a joined circle, opens the circle's detail.
            if (v.id == R.id.joinCircle && item.isVip != "1") {
                startActivity(Intent(requireContext(), HotCirclePayActivity::class.java)
                    .putExtra("cid", item.cid).putExtra("price", item.price))
            } else {
                CircleDetailActivity.start(requireContext(), item.cid)
            }
        }
        load(true)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscriber(mode = ThreadMode.MAIN)
    fun onPayCircleSuccess(event: PayCircleSuccessEvent) {
        load(true)
    }

    protected open suspend fun fetch(page: Int): HotCircleItemBean =
        me.valmetor.base.net.getApi().getHotCircleList(requireArguments().getString("categoryId") ?: "", page)

    /** Page 1 replaces the list, a further page is appended; a short page ends the list. */
    protected fun load(refresh: Boolean) {
        page = if (refresh) 1 else page + 1
        // loading keeps the page this request is for, since page can move on before the answer
        // arrives; if page 3 fails after a refresh has set page to 1, the rollback below is
        // skipped.
        val loading = page
        viewLifecycleOwner.lifecycleScope.launch {
            val bean = try {
                fetch(loading)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                HotCircleItemBean(msg = e.message ?: "")
            }
            swipeRefreshLayout?.isRefreshing = false
            adapter.emptyView = EmptyViewFactory.createEmptyView("暂无圈子")
            if (bean.code != "200") {
                ToastUtils.show(bean.msg)
                // A failed further page gives back its number, so the next scroll asks for it
                // again, unless another load has changed page in the meantime.
                if (!refresh && page == loading) page = loading - 1
                adapter.loadMoreFail()
                return@launch
            }
            if (loading == 1) adapter.setNewData(bean.data) else adapter.addData(bean.data)
            adapter.loadMoreComplete()
            // Pages are taken to hold 10 circles: a shorter one, an empty one included, stops
            // further load-more calls.
            if (bean.data.size < 10) adapter.loadMoreEnd()
            onLoaded(loading, bean)
        }
    }

    protected open fun onLoaded(page: Int, bean: HotCircleItemBean) {}
}
