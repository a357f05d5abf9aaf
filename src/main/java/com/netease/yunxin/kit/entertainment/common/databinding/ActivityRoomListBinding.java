/*
 * Binds the views of the activity_room_list layout to typed fields, so callers reach them without
 * their own lookups. Callers either inflate the layout through one of the two inflate methods,
 * both of which end in bind, or pass an already inflated root to bind directly. bind resolves
 * seven child ids in a fixed order and constructs the holder only if all of them are found, so
 * every public field is non-null once an instance exists. Otherwise it throws an exception naming
 * the first id it could not find.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;
import com.netease.yunxin.kit.entertainment.common.smartrefresh.SmartRefreshLayout;

public final class ActivityRoomListBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final LinearLayout emptyView;

  @NonNull public final ImageView ivBack;

  @NonNull public final FrameLayout ivCreateRoom;

  @NonNull public final SmartRefreshLayout refreshLayout;

  @NonNull public final RecyclerView rvRoomList;

  @NonNull public final TextView tvStart;

  @NonNull public final TextView tvTitle;

  private ActivityRoomListBinding(
    @NonNull RelativeLayout rootView,
    @NonNull LinearLayout emptyView,
    @NonNull ImageView ivBack,
    @NonNull FrameLayout ivCreateRoom,
    @NonNull SmartRefreshLayout refreshLayout,
    @NonNull RecyclerView rvRoomList,
    @NonNull TextView tvStart,
    @NonNull TextView tvTitle
  ) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivBack = ivBack;
    this.ivCreateRoom = ivCreateRoom;
    this.refreshLayout = refreshLayout;
    this.rvRoomList = rvRoomList;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomListBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // Inflates with attachToParent false even when the caller asked to attach, so the call returns
    // the layout's own root rather than the parent, while parent still supplies layout params;
    // attaching then happens by hand below.
    View root = inflater.inflate(R.layout.activity_room_list, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup searches rootView and all its descendants, and the order of the checks decides
    // which id is reported when several are missing: with both empty_view and tv_title absent, the
    // message names empty_view.
    missingId: {
      id = R.id.empty_view;
      LinearLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_create_room;
      FrameLayout ivCreateRoom = rootView.findViewById(id);
      if (ivCreateRoom == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_room_list;
      RecyclerView rvRoomList = rootView.findViewById(id);
      if (rvRoomList == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires the root itself to be a
      // RelativeLayout, otherwise it throws ClassCastException.
      return new ActivityRoomListBinding((RelativeLayout) rootView, emptyView, ivBack,
          ivCreateRoom, refreshLayout, rvRoomList, tvStart, tvTitle);
    }
    // id still holds the failing id, for example R.id.rv_room_list if the first four lookups
    // succeeded, and getResourceName turns it into the package:type/entry name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
