/*
 * Hosts the NIM UI kit's recent-contacts fragment for private messages, but only while the user is
 * logged in. addMsgFragment runs from initView during onCreate and again in every onResume, so it
 * keeps the instance in msgFragment to avoid adding it twice. It also removes the fragment on
 * logout.
 */
package com.elsanex.toyo.function.main.message.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.netease.nim.uikit.business.recent.RecentContactsFragment
import com.elsanex.toyo.R
import kotlinx.android.synthetic.main.activity_private_message.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.tools.app.ViewUtil
import com.umeng.pro.MessagePresenter
import unnamed.ConnectionChecker
import com.elsanex.toyo.common.UserManager

class PrivateMsgActivity : BaseActivity<MessagePresenter>() {
    /**
     * A new transaction is begun and committed on every addMsgFragment call, even when nothing is
     * added or removed.
     */
    private lateinit var ft: FragmentTransaction

    private var msgFragment: RecentContactsFragment? = null

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PrivateMsgActivity::class.java))
        }
    }

    init {
        mPresenter = MessagePresenter(this)
    }

    override fun initData() {}

    override fun initView() {
        tvTitle.text = "私信"
        flBack.setOnClickListener {
            this.finish()
        }

        addMsgFragment()
    }

    private fun addMsgFragment() {
        // The empty text appears only when the user is logged out and offline.
        ViewUtil.showIf(tvEmpty, !UserManager.get().isLoggedIn && !ConnectionChecker.isConnected())

        ft = supportFragmentManager.beginTransaction()

        val isLogin: Boolean = UserManager.get().isLoggedIn
        if (isLogin) {
            // After the activity is recreated this field starts out null, so the fragment restored
            // into the container is looked up before a new one is made.
            msgFragment = msgFragment ?: supportFragmentManager.findFragmentById(R.id.flMsgFragment) as? RecentContactsFragment
            if (msgFragment == null) {
                msgFragment = RecentContactsFragment()
                msgFragment!!.setContainerId(R.id.flMsgFragment)
                ft.add(R.id.flMsgFragment, msgFragment!!)
            }
        } else {
            if (msgFragment != null) {
                ft.remove(msgFragment!!)
                msgFragment = null
            }
        }

        ft.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private_message)
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // 检查登陆状态，决定是否显示
        addMsgFragment()
    }
}
