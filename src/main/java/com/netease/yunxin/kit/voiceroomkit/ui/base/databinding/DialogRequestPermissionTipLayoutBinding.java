/*
 * Binds the dialog_request_permission_tip_layout views, four TextViews for title, content, cancel
 * and confirm under a LinearLayout root. inflate builds the layout and passes it to bind. bind
 * finds each TextView by ID and only then builds the binding, so no instance has a null field. The
 * first missing view yields a NullPointerException carrying its resource name.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

public final class DialogRequestPermissionTipLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView title;

  public final TextView tvCancel;

  public final TextView tvConfirm;

  public final TextView tvContent;

  private DialogRequestPermissionTipLayoutBinding(LinearLayout rootView, TextView title,
      TextView tvCancel, TextView tvConfirm, TextView tvContent) {
    this.rootView = rootView;
    this.title = title;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogRequestPermissionTipLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogRequestPermissionTipLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps attach control in this method; the parent, when non-null,
    // still supplies the layout params for the root.
    View root = inflater.inflate(R.layout.dialog_request_permission_tip_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogRequestPermissionTipLayoutBinding bind(View rootView) {
    int id;
    // Labeled block: a null lookup breaks out with id still set to that view's ID, so the code
    // after the block can report it.
    missingId: {
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }
      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }
      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; a mismatch throws
      // ClassCastException rather than the missing-view error.
      return new DialogRequestPermissionTipLayoutBinding((LinearLayout) rootView, title, tvCancel,
          tvConfirm, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
