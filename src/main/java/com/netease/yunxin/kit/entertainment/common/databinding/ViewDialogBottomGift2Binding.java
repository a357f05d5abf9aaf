/*
 * Binds the view_dialog_bottom_gift2 layout: a ConstraintLayout root holding a RecyclerView for
 * the gift list, a SelectMemberSendGiftView, a GiftSendButton2 and a TextView. inflate creates the
 * tree and passes its root to bind. bind looks up the four children in a fixed order, so the
 * layout must declare each child with the class its field expects. If a child is absent, bind
 * throws a NullPointerException naming the first missing ID.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;
import com.netease.yunxin.kit.entertainment.common.gift.GiftSendButton2;
import com.netease.yunxin.kit.entertainment.common.gift.SelectMemberSendGiftView;

public final class ViewDialogBottomGift2Binding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final RecyclerView rvDialogGiftList;

  /**
   * Typed as the project's SelectMemberSendGiftView, so the layout must declare that class, or a
   * subclass, under select_member_view.
   */
  @NonNull public final SelectMemberSendGiftView selectMemberView;

  /**
   * Typed as GiftSendButton2; a send_button of a different class would fail the assignment from
   * findViewById with ClassCastException.
   */
  @NonNull public final GiftSendButton2 sendButton;

  @NonNull public final TextView tvSendTo;

  private ViewDialogBottomGift2Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDialogGiftList, @NonNull SelectMemberSendGiftView selectMemberView,
      @NonNull GiftSendButton2 sendButton, @NonNull TextView tvSendTo) {
    this.rootView = rootView;
    this.rvDialogGiftList = rvDialogGiftList;
    this.selectMemberView = selectMemberView;
    this.sendButton = sendButton;
    this.tvSendTo = tvSendTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogBottomGift2Binding inflate(@NonNull LayoutInflater inflater) {
    // Parentless, detached inflation of the gift panel.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogBottomGift2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the panel's own root, which bind needs, while parent still shapes
    // the layout params. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_dialog_bottom_gift2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogBottomGift2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookup order is list, member view, send button, label. The first ID found missing is the
      // one reported, and the rest are not checked.
      id = R.id.rv_dialog_gift_list;
      RecyclerView rvDialogGiftList = rootView.findViewById(id);
      if (rvDialogGiftList == null) {
        break missingId;
      }

      id = R.id.select_member_view;
      SelectMemberSendGiftView selectMemberView = rootView.findViewById(id);
      if (selectMemberView == null) {
        break missingId;
      }

      id = R.id.send_button;
      // findViewById's generic return is cast to GiftSendButton2 on assignment, so the class in
      // the layout must match.
      GiftSendButton2 sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.tv_send_to;
      TextView tvSendTo = rootView.findViewById(id);
      if (tvSendTo == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with a different top element throws
      // ClassCastException here.
      return new ViewDialogBottomGift2Binding((ConstraintLayout) rootView, rvDialogGiftList,
          selectMemberView, sendButton, tvSendTo);
    }
    // id names the child whose lookup failed. getResourceName turns it into text, for example a
    // message ending in "id/tv_send_to".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
