/*
 * Shows a four-column grid of menu entries loaded by MorePresenter and turns taps into actions.
 * The presenter is created in init and asked for the list both on lazy load and on
 * pull-to-refresh. Results come back through updateView as a BaseMessage. With MSG_MENU_LIST, obj
 * must be a List of MoreMenu; with MSG_ERROR, obj is an optional String.
 */
package com.umeng.pro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.main.adapter.MoreMenuAdapter
import com.elsanex.toyo.function.main.main.bean.MoreMenu
import com.elsanex.toyo.function.main.more.promotion.view.SelfPromotionActivity
import kotlinx.android.synthetic.main.fragment_more.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.BarUtil

class MoreMenuFragment: BaseFragment<MorePresenter>() {

    private lateinit var menuAdapter: MoreMenuAdapter

    companion object {
        /**
         * These type codes are matched in updateView, so whoever sends messages must use the same
         * values.
         */
        const val MSG_MENU_LIST = 1
        const val MSG_ERROR = 2
    }

    init {
        // It is assigned in init so that mPresenter is already set before any lifecycle callback
        // reaches it.
        mPresenter = MorePresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun initEventAndData() {
        BarUtil.setStatusBarView(statusBarView)
        menuRecyclerview.layoutManager = GridLayoutManager(requireContext(), 4)
        menuAdapter = MoreMenuAdapter()
        menuAdapter.apply {
            menuRecyclerview.adapter = this
            // The item is cast to MoreMenu, so the adapter must hold only MoreMenu items or the
            // cast throws.
            setOnItemClickListener { adapter, _, position ->
                val menu = adapter.getItem(position) as MoreMenu
                handleMenu(menu)
            }
        }
        // A pull reloads the same list, and the spinner is stopped again in updateView.
        refresh.setOnRefreshListener {
            mPresenter?.initMoreMenu()
        }
    }

    override fun lazyLoadData() {
        mPresenter?.initMoreMenu()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // The synthetic refresh lookup can be null when the view is gone, so it is checked first.
        // The spinner stops for every message type.
        if (refresh != null) {
            refresh.isRefreshing = false
        }
        when (message.type) {
            MSG_MENU_LIST -> {
                // This is an unchecked cast: a wrong obj type fails here at runtime.
                val menuList = message.obj as List<MoreMenu>
                menuAdapter.setNewData(menuList)
            }
            MSG_ERROR -> {
                val error = message.obj as String?
                error?.let {
                    Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun handleMenu(menu: MoreMenu) {
        // Any other type falls through with no action.
        when (menu.type) {
            "cp" -> {
                mPresenter?.toIntelligentMatchActivity(menu.name)
            }
            "self_help" -> {
                // Only open the self promotion page once the account check passes
                val isVerify = UserManager.instance.accountVerify(requireContext())
                if (isVerify) {
                    Intent(requireContext(), SelfPromotionActivity::class.java).apply {
                        // The menu name is passed to the next screen as the "title" extra.
                        putExtra("title", menu.name)
                    }.also {
                        startActivity(it)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
