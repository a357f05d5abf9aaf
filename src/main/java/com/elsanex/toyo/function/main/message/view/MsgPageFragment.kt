package com.elsanex.toyo.function.main.message.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.message.adapter.MessageMenuAdapter
import com.elsanex.toyo.function.main.message.bean.MessageMenu
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.umeng.pro.MessagePresenter
import kotlinx.android.synthetic.main.fragment_msg_page.*
import me.valmetor.base.base.AdapterViewPager
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * The message tab of the main screen: the message menu (the kinds of notices, each with its unread
 * count, opening its list) above the tabs of private chats, interactions, greetings and follows,
 * each tab showing its unread count. "全部已读" marks every notice read.
 */
class MsgPageFragment : BaseFragment<MessagePresenter>() {

    private lateinit var menuAdapter: MessageMenuAdapter

    init {
        mPresenter = MessagePresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_msg_page, container, false)
    }

    override fun initEventAndData() {
        menuAdapter = MessageMenuAdapter(arrayListOf())
        rvMsgMenu.layoutManager = GridLayoutManager(rxContext, 4)
        rvMsgMenu.adapter = menuAdapter
        menuAdapter.setOnItemClickListener { _, _, position ->
            val menu = menuAdapter.getItem(position) ?: return@setOnItemClickListener
            if (UserManager.getInstance().accountVerify(rxContext)) {
                mPresenter?.toNotifiDatasActivity(menu.id, menu.title)
            }
        }
        tvClearUnread.setOnClickListener {
            if (UserManager.getInstance().accountVerify(rxContext)) {
                mPresenter?.clearUnreadMsg()
            }
        }

        val pages: List<Fragment> = listOf(
                PrivateMsgFragment.newInstance(),
                CommentMsgFragment.newInstance(),
                GreetFollowMsgFragment.newInstance(GreetFollowMsgFragment.TYPE_GREET),
                GreetFollowMsgFragment.newInstance(GreetFollowMsgFragment.TYPE_FOLLOW)
        )
        msgViewPager.adapter = AdapterViewPager(childFragmentManager, pages, TAB_TITLES)
        msgViewPager.offscreenPageLimit = pages.size
        msgTabLayout.setupWithViewPager(msgViewPager)
        showUnreadCounts()
    }

    /** The menu loads in onResume, the first time as every other time the tab shows. */
    override fun lazyLoadData() {
    }

    /**
     * The tab shows (the main screen resumes only the page on screen), also on coming back from a
     * notice list or from signing in: the menu and its counts load again, so read notices no longer
     * count.
     */
    override fun onResume() {
        super.onResume()
        if (UserManager.getInstance().isLogin) {
            mPresenter?.initMessageMenu()
            mPresenter?.setUnreadNumber()
        }
        showUnreadCounts()
    }

    /** Any change of a count (a notice read, a push) redraws the tab titles. */
    @Subscriber(tag = "message_number")
    private fun onUnreadChanged(msg: String) {
        showUnreadCounts()
    }

    /**
     * The tab titles with their unread counts: private chats from the IM SDK, the others from the
     * user's counts. A count of 0 shows the bare title.
     */
    private fun showUnreadCounts() {
        if (msgTabLayout == null) return
        val userInfo = if (UserManager.getInstance().isLogin) UserManager.getInstance().userInfo else null
        val counts = intArrayOf(
                if (userInfo != null) NIMClient.getService(MsgService::class.java).totalUnreadCount else 0,
                userInfo?.commentMsg ?: 0,
                userInfo?.greetMsg ?: 0,
                userInfo?.followMsg ?: 0
        )
        counts.forEachIndexed { index, count ->
            msgTabLayout.getTabAt(index)?.text = if (count > 0) "${TAB_TITLES[index]}($count)" else TAB_TITLES[index]
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            // The total of the menu's unread counts, now the user's unread_num: the main screen's
            // badge follows it.
            0 -> EventBus.getDefault().post("", "message_number")
            // The message menu.
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val menus = message.obj as MutableList<MessageMenu.Menu>?
                menuAdapter.setNewData(menus)
            }
        }
    }

    companion object {
        private val TAB_TITLES = listOf("私信", "互动", "打招呼", "关注")
    }
}
