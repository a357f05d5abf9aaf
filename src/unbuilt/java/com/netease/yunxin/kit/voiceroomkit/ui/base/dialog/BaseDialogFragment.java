package com.netease.yunxin.kit.voiceroomkit.ui.base.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.f;
import androidx.lifecycle.l;
import androidx.lifecycle.viewmodel.a;

public class BaseDialogFragment extends f {

  /**
   * This is the runtime class name, so all instances of one subclass share a dialog tag.
   */
  private final String TAG = getClass().getName();

  // 仅在已关联FragmentManager时关闭对话框，允许状态丢失
  @Override
  public void dismiss() {
    if (getFragmentManager() != null) {
      super.dismissAllowingStateLoss();
    }
  }

  public String getDialogTag() {
    return TAG;
  }

  // 防止DialogFragment重复添加及添加到mFragments报错
  @Override
  public void show(@NonNull FragmentManager manager, @Nullable String tag) {
    if (manager.f0(getDialogTag()) != null && manager.f0(getDialogTag()).isVisible()) {
      ((f) manager.f0(getDialogTag())).dismissAllowingStateLoss();
    }
    // Exceptions while showing are printed, not rethrown; callers get no sign the dialog did not
    // appear.
    try {
      manager.k()
          .s(this)
          .j();
      super.show(manager, tag);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 显式提供ViewModel创建参数
  @Override
  public a getDefaultViewModelCreationExtras() {
    return l.a(this);
  }
}
