/*
 * Gives typed access to the three views of the activity_sample_login layout: an image, a login
 * button and a text view. inflate builds the layout and hands its root to bind. bind looks up iv,
 * login and tv in that order and either returns a holder with all three set or throws an exception
 * naming the first one missing.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;

public final class ActivitySampleLoginBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageView iv;

  @NonNull public final Button login;

  @NonNull public final TextView tv;

  private ActivitySampleLoginBinding(
    @NonNull ConstraintLayout rootView,
    @NonNull ImageView iv,
    @NonNull Button login,
    @NonNull TextView tv
  ) {
    this.rootView = rootView;
    this.iv = iv;
    this.login = login;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySampleLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySampleLoginBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // Attaching is deferred: inflating with false returns the layout root itself, which bind
    // needs, and the root is added to parent afterwards only when the caller asks for it.
    View root = inflater.inflate(R.layout.activity_sample_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySampleLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A root that has iv and tv but no login exits at the second check, so the message names login
    // even though tv was never looked up.
    missingId: {
      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; the three children may sit at any depth, since
      // findViewById searches the whole subtree.
      return new ActivitySampleLoginBinding((ConstraintLayout) rootView, iv, login, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
