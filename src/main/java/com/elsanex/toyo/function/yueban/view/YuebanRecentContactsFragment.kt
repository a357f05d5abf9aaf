/*
 * Each row's name comes from UserInfoHelper, using the contact id and session type. The rows are
 * rebuilt from NIM's local recent-contact store every time the fragment resumes. A tap sends the
 * whole RecentContact object, not just an id, on the default EventBus. The post is synchronous, so
 * a subscriber must already be registered under that tag before the hosting activity is finished.
 */
package com.elsanex.toyo.function.yueban.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.RecentContact
import org.simple.eventbus.EventBus

/**
 * The user's recent chats, newest first, to pick the other party of a companion record: the
 * picked contact goes out on "get_recent_user_id" and the picker closes.
 */
class YuebanRecentContactsFragment : Fragment() {

    /**
     * The adapter belongs to the fragment, not to its view, so it survives view recreation. Each
     * row binds only the display name.
     */
    private val adapter = object : BaseQuickAdapter<RecentContact, BaseViewHolder>(R.layout.item_yueban_recent_contact) {
        override fun convert(helper: BaseViewHolder, item: RecentContact) {
            helper.setText(R.id.tvName, UserInfoHelper.getUserTitleName(item.contactId, item.sessionType))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_yueban_recent_contacts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvContacts = view.findViewById<RecyclerView>(R.id.rvContacts)
        rvContacts.layoutManager = LinearLayoutManager(requireContext())
        rvContacts.adapter = adapter
        // getItem returns null for a position outside the data; then nothing is posted and the
        // screen stays open.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                // The tag limits delivery to subscribers of "get_recent_user_id". The activity
                // finishes only after the post has returned.
                EventBus.getDefault().post(it, "get_recent_user_id")
                activity?.finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This blocking query runs on the main thread. Repeating it on each resume picks up chats
        // that changed while the screen was hidden.
        val contacts = NIMClient.getService(MsgService::class.java).queryRecentContactsBlock()
        // setNewData replaces all rows with the re-sorted copy.
        adapter.setNewData(contacts.sortedByDescending { it.time }.toMutableList())
    }
}
