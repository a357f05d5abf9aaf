/*
 * Base dialog fragment that keeps show and dismiss from failing on repeated or late calls. show
 * dismisses a visible fragment found under getDialogTag(), removes this instance from the manager,
 * then shows it, printing and swallowing any exception. dismiss acts only when a FragmentManager
 * is attached, and allows state loss.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;

public class BaseDialogFragment extends DialogFragment {

  /**
   * Runtime class name, so each subclass gets its own lookup tag.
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
    if (manager.findFragmentByTag(getDialogTag()) != null && manager.findFragmentByTag(getDialogTag()).isVisible()) {
      ((DialogFragment) manager.findFragmentByTag(getDialogTag())).dismissAllowingStateLoss();
    }
    try {
      manager.beginTransaction()
          .remove(this)
          .commit();
      super.show(manager, tag);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 显式提供ViewModel创建参数
  @Override
  public CreationExtras getDefaultViewModelCreationExtras() {
    return super.getDefaultViewModelCreationExtras();
  }
}
