/*
 * Binds the view_dialog_bottom_gift layout. Its ConstraintLayout root holds a RecyclerView for the
 * gift list, a SelectMemberSendGiftView, a GiftSendButton and a TextView. Both inflate overloads
 * end in bind, which looks up each child by ID in a fixed order and builds the holder from the
 * four results. The first child not found stops the lookups and is reported in a
 * NullPointerException through its resource name.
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
import com.netease.yunxin.kit.entertainment.common.gift.GiftSendButton;
import com.netease.yunxin.kit.entertainment.common.gift.SelectMemberSendGiftView;

public final class ViewDialogBottomGiftBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final RecyclerView rvDialogGiftList;

  /**
   * The layout must declare SelectMemberSendGiftView, or a subclass, at select_member_view for
   * this field to be filled.
   */
  @NonNull public final SelectMemberSendGiftView selectMemberView;

  /**
   * Typed as GiftSendButton, so send_button in this layout must be that class or a subclass.
   */
  @NonNull public final GiftSendButton sendButton;

  @NonNull public final TextView tvSendTo;

  private ViewDialogBottomGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDialogGiftList, @NonNull SelectMemberSendGiftView selectMemberView,
      @NonNull GiftSendButton sendButton, @NonNull TextView tvSendTo) {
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
  public static ViewDialogBottomGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogBottomGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated root instead of parent, so bind sees
    // the expected top view. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_dialog_bottom_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogBottomGiftBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // If rv_dialog_gift_list is missing, id stays at that ID and none of the other three lookups
      // run.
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
      // The assignment casts findViewById's result to GiftSendButton, so a mismatched class throws
      // ClassCastException rather than the missing-view error.
      GiftSendButton sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.tv_send_to;
      TextView tvSendTo = rootView.findViewById(id);
      if (tvSendTo == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, or the cast throws.
      return new ViewDialogBottomGiftBinding((ConstraintLayout) rootView, rvDialogGiftList,
          selectMemberView, sendButton, tvSendTo);
    }
    // For example, if only tv_send_to is absent, the first three lookups succeed, id ends at
    // R.id.tv_send_to, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
