/*
 * View binding for the authentication screen layout: inflate builds the view tree and bind looks
 * up six required child views by id, keeping them as public fields beside the root. A missing view
 * aborts binding with a NullPointerException naming its resource ID, so once an instance exists
 * every field is non-null.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;
import com.netease.yunxin.kit.entertainment.common.widget.TitleBar;

public final class ActivityAuthenticateBinding implements ViewBinding {

  /**
   * Exposed through getRoot; bind casts the root to ConstraintLayout, so a layout with another
   * root type fails with ClassCastException.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final Button btnSubmit;

  @NonNull public final AppCompatCheckBox checkBox;

  @NonNull public final EditText etId;

  @NonNull public final EditText etName;

  @NonNull public final TitleBar titleBar;

  @NonNull public final TextView tvContent;

  private ActivityAuthenticateBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Button btnSubmit,
      @NonNull AppCompatCheckBox checkBox,
      @NonNull EditText etId,
      @NonNull EditText etName,
      @NonNull TitleBar titleBar,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.checkBox = checkBox;
    this.etId = etId;
    this.etName = etName;
    this.titleBar = titleBar;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthenticateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthenticateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than the
    // parent, which bind needs; attaching is then done by hand. attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_authenticate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthenticateBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error path; id always holds the last ID
    // tried, so the message names the view that was not found.
    missingId:
    {
      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.check_box;
      AppCompatCheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.et_id;
      EditText etId = rootView.findViewById(id);
      if (etId == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new ActivityAuthenticateBinding((ConstraintLayout) rootView, btnSubmit, checkBox, etId,
          etName, titleBar, tvContent);
    }
    // Resolves the numeric ID to its full resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
