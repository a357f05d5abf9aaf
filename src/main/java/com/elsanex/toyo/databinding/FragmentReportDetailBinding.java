// View binding of res/layout/fragment_report_detail.xml, written by hand (the build generates no bindings).
package com.elsanex.toyo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elsanex.toyo.R;

/**
 * Binds the report detail form: a reason label, a text field, a RecyclerView and a submit button.
 * All four are found once in bind and kept in final fields.
 */
public final class FragmentReportDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button btnSubmit;

  private FragmentReportDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvReason, @NonNull EditText etContent, @NonNull RecyclerView recyclerView, @NonNull Button btnSubmit) {
    this.rootView = rootView;
    this.tvReason = tvReason;
    this.etContent = etContent;
    this.recyclerView = recyclerView;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; addView below attaches the view when attachToParent is
    // true, and bind then resolves the four children.
    View root = inflater.inflate(R.layout.fragment_report_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, so only the first missing view is
    // reported. For example, with tvReason present and both etContent and btnSubmit missing, the
    // error names etContent.
    missingId: {
      id = R.id.tvReason;
      // findChildViewById searches the views below the root (the root itself never matches), so a
      // view may sit at any depth.
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }
      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }
      // All four lookups succeeded; only the root cast can still fail here, if the layout's root
      // is not a LinearLayout.
      return new FragmentReportDetailBinding((LinearLayout) rootView, tvReason, etContent, recyclerView, btnSubmit);
    }
    // id still holds the id whose lookup failed, and its resource name becomes the exception's
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
