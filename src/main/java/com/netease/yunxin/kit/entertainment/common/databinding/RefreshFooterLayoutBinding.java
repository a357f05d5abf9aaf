/*
 * Binds the refresh_footer_layout layout, which is a LinearLayout root with one TextView,
 * tvFooterText. inflate builds the tree and hands the root to bind. bind either returns a holder
 * with that TextView or throws a NullPointerException naming tv_footer_text.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;

public final class RefreshFooterLayoutBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView tvFooterText;

  private RefreshFooterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvFooterText) {
    this.rootView = rootView;
    this.tvFooterText = tvFooterText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshFooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the footer's own root rather than parent. A
    // true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.refresh_footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshFooterLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // With one required child, a failure here is the only way to reach the throw.
      id = R.id.tv_footer_text;
      TextView tvFooterText = rootView.findViewById(id);
      if (tvFooterText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new RefreshFooterLayoutBinding((LinearLayout) rootView, tvFooterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends in the resource name that getResourceName resolves from id, for example
    // "id/tv_footer_text".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
