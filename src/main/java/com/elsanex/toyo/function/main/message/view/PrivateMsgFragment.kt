/*
 * Hosts the recent-contacts list as a child fragment and keeps it in step with the login state.
 * Each time the fragment resumes, updateRecentContactFragment adds the child if a user is logged
 * in and none is attached yet, or removes it after logout. An empty-state label shows only when
 * the user is logged out and offline.
 */
package com.elsanex.toyo.function.main.message.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import com.netease.nim.uikit.business.recent.RecentContactsFragment
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.umeng.pro.MessagePresenter
import unnamed.ConnectionChecker
import kotlinx.android.synthetic.main.fragment_private_message.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.tools.app.ViewUtil

class PrivateMsgFragment : BaseFragment<MessagePresenter>() {

    private var recentContactsFragment: RecentContactsFragment? = null
    private lateinit var ft: FragmentTransaction


    init {
        // The presenter is set at construction, so it exists before any lifecycle callback runs.
        this.mPresenter = MessagePresenter(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(): PrivateMsgFragment = PrivateMsgFragment()
    }

    // Shows the recent contacts list when logged in, removes it otherwise
    private fun updateRecentContactFragment() {
        // Both conditions must hold, so a logged-out user who is online still gets no label.
        ViewUtil.showIf(tvEmpty, !UserManager.getInstance().isLogin && !ConnectionChecker.isConnected())
        // A fresh transaction is begun on every call, since a committed transaction cannot be
        // reused.
        ft = childFragmentManager.beginTransaction()
        if (UserManager.getInstance().isLogin) {
            // The null check keeps repeated resumes from stacking a second list in the same
            // container.
            if (recentContactsFragment == null) {
                recentContactsFragment = RecentContactsFragment().also {
                    it.setContainerId(R.id.flMsgFragment)
                    ft.add(R.id.flMsgFragment, it)
                }
            }
        } else if (recentContactsFragment != null) {
            ft.remove(recentContactsFragment!!)
            recentContactsFragment = null
        }
        ft.commit()
    }


    override fun initEventAndData() {
        updateRecentContactFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_private_message, container, false)
    }

    override fun onResume() {
        super.onResume()
        updateRecentContactFragment()
    }

    override fun lazyLoadData() {
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

}
