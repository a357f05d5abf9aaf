/*
 * Shows a club chat-room entry screen. The create factory packs a chat id and a group id into the
 * arguments, and initEventAndData reads them back by the same keys once the view exists. A tap on
 * open_room first runs the account check. If it passes, the tap calls joinClub with the group id
 * and then starts LiveRoomActivity with the chat id.
 */
package com.elsanex.toyo.function.club.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.club.view.chatroom.LiveRoomActivity
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.pro.ClubPresenter
import me.valmetor.base.base.BaseFragment
import java.util.concurrent.TimeUnit

@Deprecated(message = "")
class ClubChatRoomFragment : BaseFragment<ClubPresenter>() {

    companion object ChatRoomFactory {
        /**
         * Both ids are stored under fixed keys, and initEventAndData must read the same keys or it
         * gets null.
         */
        fun create(chatId: String, gId: String): ClubChatRoomFragment {
            return ClubChatRoomFragment().apply {
                arguments = Bundle().apply {
                    putString("chatId", chatId)
                    putString("", gId)
                }
            }
        }
    }

    override fun initEventAndData() {
        mPresenter = ClubPresenter(this)
        val chatId = arguments?.getString("chatId")
        val gId = arguments?.getString("")
        // Without a chat id no click handler is set, so tapping does nothing; gId may still be
        // null and is passed on as is.
        if (chatId != null) {
            // requireView throws unless onCreateView has already returned a view. throttleFirst
            // passes the first tap and drops the others for 500 ms, so taps at 0, 200 and 600 ms
            // give two handled clicks.
            RxView.clicks(requireView().findViewById<TextView>(R.id.open_room))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (UserManager.instance.accountVerify(rxContext)) {
                        mPresenter?.joinClub(gId)
                        LiveRoomActivity.start(rxContext, chatId, "")
                    }
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class result is discarded, and this fragment's own layout is what gets shown.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_chat_room, container, false)
    }


    override fun lazyLoadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
