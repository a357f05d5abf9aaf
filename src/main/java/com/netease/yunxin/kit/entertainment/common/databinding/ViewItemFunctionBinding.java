/*
 * Binds the view_item_function layout: a RelativeLayout root holding a Lottie animation view and
 * two TextViews, tvFunctionDesc and tvFunctionName. inflate inflates the layout and calls bind;
 * bind looks up the animation view first, then the description and the name, and builds the
 * binding only when all three exist.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.yunxin.kit.entertainment.common.R;

public final class ViewItemFunctionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A LottieAnimationView from the Lottie library, bound like any other child view, by its ID.
   */
  @NonNull
  public final LottieAnimationView lavLottieView;

  @NonNull
  public final TextView tvFunctionDesc;

  @NonNull
  public final TextView tvFunctionName;

  private ViewItemFunctionBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView lavLottieView, @NonNull TextView tvFunctionDesc,
      @NonNull TextView tvFunctionName) {
    this.rootView = rootView;
    this.lavLottieView = lavLottieView;
    this.tvFunctionDesc = tvFunctionDesc;
    this.tvFunctionName = tvFunctionName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so layout params come from parent while attaching stays
    // under this method's control.
    View root = inflater.inflate(R.layout.view_item_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemFunctionBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this block and id then holds that child's ID, e.g.
    // R.id.tv_function_desc if only the animation view was found.
    missingId: {
      id = R.id.lav_lottie_view;
      LottieAnimationView lavLottieView = rootView.findViewById(id);
      if (lavLottieView == null) {
        break missingId;
      }

      id = R.id.tv_function_desc;
      TextView tvFunctionDesc = rootView.findViewById(id);
      if (tvFunctionDesc == null) {
        break missingId;
      }

      id = R.id.tv_function_name;
      TextView tvFunctionName = rootView.findViewById(id);
      if (tvFunctionName == null) {
        break missingId;
      }

      return new ViewItemFunctionBinding((RelativeLayout) rootView, lavLottieView, tvFunctionDesc,
          tvFunctionName);
    }
    // The message joins the fixed prefix with the resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
