// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): the list of recent conversations. A
// plain list: one row per conversation the IM SDK knows, newest first, with the peer's name, the
// digest of the last message (from the app's RecentCustomization) and the unread count; a tap
// opens the chat. It follows the SDK's recent-contact updates.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends Fragment {
    private int containerId;
    private LinearLayout list;
    private final Observer<List<RecentContact>> changed = contacts -> refresh();

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changed, true);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changed, false);
        list = null;
        super.onDestroyView();
    }

    private void refresh() {
        if (list == null || getContext() == null) return;
        list.removeAllViews();
        List<RecentContact> contacts = new ArrayList<>(NIMClient.getService(MsgService.class).queryRecentContactsBlock());
        // Only time orders the rows here; the kit's list also puts conversations tagged as sticky
        // at the top.
        contacts.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        RecentCustomization customization = NimUIKit.getRecentCustomization();
        for (RecentContact contact : contacts) {
            String digest = customization != null ? customization.getDefaultDigest(contact) : contact.getContent();
            TextView row = new TextView(getContext());
            row.setText(UserInfoHelper.getUserTitleName(contact.getContactId(), contact.getSessionType()) + "  " + digest
                    + (contact.getUnreadCount() > 0 ? "  (" + contact.getUnreadCount() + ")" : ""));
            row.setOnClickListener(v -> NimUIKit.startP2PSession(v.getContext(), contact.getContactId()));
            list.addView(row);
        }
    }
}
