/*
 * Binds the view_gift_dialog_bottom layout, a ConstraintLayout root with a RecyclerView gift list
 * and a GiftSendButton. inflate creates the tree and passes its root to bind. bind resolves the
 * list first and then the button, and returns the holder only when both exist. Otherwise it throws
 * a NullPointerException naming the missing ID.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;
import com.netease.yunxin.kit.entertainment.common.gift.GiftSendButton;

public final class ViewGiftDialogBottomBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final RecyclerView rvDialogGiftList;

  /**
   * The layout must declare send_button as GiftSendButton or a subclass for this typed field.
   */
  @NonNull public final GiftSendButton sendButton;

  private ViewGiftDialogBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDialogGiftList, @NonNull GiftSendButton sendButton) {
    this.rootView = rootView;
    this.rvDialogGiftList = rvDialogGiftList;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGiftDialogBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGiftDialogBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which bind expects. addView
    // below then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_gift_dialog_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGiftDialogBottomBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // A missing list stops binding here, so send_button is not checked and id names the list.
      id = R.id.rv_dialog_gift_list;
      RecyclerView rvDialogGiftList = rootView.findViewById(id);
      if (rvDialogGiftList == null) {
        break missingId;
      }

      id = R.id.send_button;
      GiftSendButton sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      // The top view must be a ConstraintLayout for this cast to succeed.
      return new ViewGiftDialogBottomBinding((ConstraintLayout) rootView, rvDialogGiftList,
          sendButton);
    }
    // getResourceName converts the failed int ID into the package:id/name text used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
