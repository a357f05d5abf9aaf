/*
 * Holds the views of the view_gift_send_button2 layout: a ConstraintLayout root with an ImageView
 * iv and two TextViews, tvNumber and tvSend. Callers get an instance from inflate, which inflates
 * the layout and calls bind, or from bind on a view already inflated; bind resolves each child by
 * ID and throws if one is absent.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;

public final class ViewGiftSendButton2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvSend;

  private ViewGiftSendButton2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv,
      @NonNull TextView tvNumber, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.iv = iv;
    this.tvNumber = tvNumber;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGiftSendButton2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGiftSendButton2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent is used only to read the root's layout params; the
    // explicit addView does the attaching.
    View root = inflater.inflate(R.layout.view_gift_send_button2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGiftSendButton2Binding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out here; id keeps the last ID tried, which is the missing one.
    missingId: {
      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; if it is not, ClassCastException
      // is thrown.
      return new ViewGiftSendButton2Binding((ConstraintLayout) rootView, iv, tvNumber, tvSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
