/*
 * Binds the view_base_audio_ui screen layout to twenty typed public fields plus the private root.
 * These include the seat grid, the chat message list and its container, the input text views, the
 * room name, member count and announcement labels, and a row of image buttons. inflate creates the
 * tree and bind resolves every field before the private constructor runs, so a returned binding
 * never holds a null view. Lookups run in a fixed order, and the first absent id stops binding
 * with a NullPointerException that names it. rlBaseAudioUi is not looked up; it is the root
 * itself, cast to ConstraintLayout.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;
import com.netease.yunxin.kit.voiceroomkit.ui.base.view.NESeatGridView;
import com.netease.yunxin.kit.voiceroomkit.ui.base.widget.BackgroundMusicPanel;
import com.netease.yunxin.kit.voiceroomkit.ui.base.widget.ChatRoomMsgRecyclerView;

public final class ViewBaseAudioUiBinding implements ViewBinding {
  /**
   * Same object as rlBaseAudioUi; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final LinearLayout clyAnchorLayout;

  @NonNull public final FrameLayout customContainer;

  @NonNull public final EditText edtInputText;

  @NonNull public final FrameLayout flClyAnchorLayout;

  @NonNull public final BackgroundMusicPanel ivBackgroundMusic;

  @NonNull public final ImageView ivGift;

  @NonNull public final ImageView ivLeaveRoom;

  @NonNull public final ImageView ivLocalAudioSwitch;

  @NonNull public final ImageView ivOrderSong;

  @NonNull public final ImageView ivRoomMore;

  @NonNull public final ImageView ivSmallWindow;

  @NonNull public final ChatRoomMsgRecyclerView rcyChatMessageList;

  @NonNull public final FrameLayout rcyChatMessageListGroup;

  /**
   * Holds the root view rather than a descendant, so it and getRoot() refer to one instance.
   */
  @NonNull public final ConstraintLayout rlBaseAudioUi;

  @NonNull public final NESeatGridView seatGridView;

  @NonNull public final FrameLayout selectGameLayout;

  @NonNull public final TextView tvChatRoomAnnouncement;

  @NonNull public final TextView tvChatRoomMemberCount;

  @NonNull public final TextView tvChatRoomName;

  @NonNull public final TextView tvInputText;

  /**
   * Takes all views positionally, so the argument order in bind must match this parameter list
   * exactly; many neighbouring parameters share a type, and a swap would still compile.
   */
  private ViewBaseAudioUiBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clyAnchorLayout,
      @NonNull FrameLayout customContainer,
      @NonNull EditText edtInputText,
      @NonNull FrameLayout flClyAnchorLayout,
      @NonNull BackgroundMusicPanel ivBackgroundMusic,
      @NonNull ImageView ivGift,
      @NonNull ImageView ivLeaveRoom,
      @NonNull ImageView ivLocalAudioSwitch,
      @NonNull ImageView ivOrderSong,
      @NonNull ImageView ivRoomMore,
      @NonNull ImageView ivSmallWindow,
      @NonNull ChatRoomMsgRecyclerView rcyChatMessageList,
      @NonNull FrameLayout rcyChatMessageListGroup,
      @NonNull ConstraintLayout rlBaseAudioUi,
      @NonNull NESeatGridView seatGridView,
      @NonNull FrameLayout selectGameLayout,
      @NonNull TextView tvChatRoomAnnouncement,
      @NonNull TextView tvChatRoomMemberCount,
      @NonNull TextView tvChatRoomName,
      @NonNull TextView tvInputText) {
    this.rootView = rootView;
    this.clyAnchorLayout = clyAnchorLayout;
    this.customContainer = customContainer;
    this.edtInputText = edtInputText;
    this.flClyAnchorLayout = flClyAnchorLayout;
    this.ivBackgroundMusic = ivBackgroundMusic;
    this.ivGift = ivGift;
    this.ivLeaveRoom = ivLeaveRoom;
    this.ivLocalAudioSwitch = ivLocalAudioSwitch;
    this.ivOrderSong = ivOrderSong;
    this.ivRoomMore = ivRoomMore;
    this.ivSmallWindow = ivSmallWindow;
    this.rcyChatMessageList = rcyChatMessageList;
    this.rcyChatMessageListGroup = rcyChatMessageListGroup;
    this.rlBaseAudioUi = rlBaseAudioUi;
    this.seatGridView = seatGridView;
    this.selectGameLayout = selectGameLayout;
    this.tvChatRoomAnnouncement = tvChatRoomAnnouncement;
    this.tvChatRoomMemberCount = tvChatRoomMemberCount;
    this.tvChatRoomName = tvChatRoomName;
    this.tvInputText = tvInputText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseAudioUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseAudioUiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching happens below so that it is done only
    // when attachToParent is true, and a null parent in that case throws at addView.
    View root = inflater.inflate(R.layout.view_base_audio_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseAudioUiBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId:
    {
      // The first failed lookup ends the search. For example, a layout missing both iv_gift and
      // tv_input_text reports only iv_gift, because iv_gift is checked first.
      id = R.id.cly_anchor_layout;
      LinearLayout clyAnchorLayout = rootView.findViewById(id);
      if (clyAnchorLayout == null) {
        break missingId;
      }

      id = R.id.custom_container;
      FrameLayout customContainer = rootView.findViewById(id);
      if (customContainer == null) {
        break missingId;
      }

      id = R.id.edt_input_text;
      EditText edtInputText = rootView.findViewById(id);
      if (edtInputText == null) {
        break missingId;
      }

      id = R.id.fl_cly_anchor_layout;
      FrameLayout flClyAnchorLayout = rootView.findViewById(id);
      if (flClyAnchorLayout == null) {
        break missingId;
      }

      id = R.id.iv_background_music;
      // findViewById is generic, so assigning to BackgroundMusicPanel casts the result. A view
      // with this id but of another class throws ClassCastException, not the missing-view error.
      BackgroundMusicPanel ivBackgroundMusic = rootView.findViewById(id);
      if (ivBackgroundMusic == null) {
        break missingId;
      }

      id = R.id.iv_gift;
      ImageView ivGift = rootView.findViewById(id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.iv_leave_room;
      ImageView ivLeaveRoom = rootView.findViewById(id);
      if (ivLeaveRoom == null) {
        break missingId;
      }

      id = R.id.iv_local_audio_switch;
      ImageView ivLocalAudioSwitch = rootView.findViewById(id);
      if (ivLocalAudioSwitch == null) {
        break missingId;
      }

      id = R.id.iv_order_song;
      ImageView ivOrderSong = rootView.findViewById(id);
      if (ivOrderSong == null) {
        break missingId;
      }

      id = R.id.iv_room_more;
      ImageView ivRoomMore = rootView.findViewById(id);
      if (ivRoomMore == null) {
        break missingId;
      }

      id = R.id.iv_small_window;
      ImageView ivSmallWindow = rootView.findViewById(id);
      if (ivSmallWindow == null) {
        break missingId;
      }

      id = R.id.rcy_chat_message_list;
      // Same implicit cast as above: the view under this id must be a ChatRoomMsgRecyclerView.
      ChatRoomMsgRecyclerView rcyChatMessageList = rootView.findViewById(id);
      if (rcyChatMessageList == null) {
        break missingId;
      }

      id = R.id.rcy_chat_message_list_group;
      FrameLayout rcyChatMessageListGroup = rootView.findViewById(id);
      if (rcyChatMessageListGroup == null) {
        break missingId;
      }

      // This cast happens partway through the lookups. A root that is not a ConstraintLayout
      // throws ClassCastException before seat_grid_view and the later ids are checked.
      ConstraintLayout rlBaseAudioUi = (ConstraintLayout) rootView;

      id = R.id.seat_grid_view;
      // The found view must be an NESeatGridView, or the assignment throws ClassCastException.
      NESeatGridView seatGridView = rootView.findViewById(id);
      if (seatGridView == null) {
        break missingId;
      }

      id = R.id.select_game_layout;
      FrameLayout selectGameLayout = rootView.findViewById(id);
      if (selectGameLayout == null) {
        break missingId;
      }

      id = R.id.tv_chat_room_announcement;
      TextView tvChatRoomAnnouncement = rootView.findViewById(id);
      if (tvChatRoomAnnouncement == null) {
        break missingId;
      }

      id = R.id.tv_chat_room_member_count;
      TextView tvChatRoomMemberCount = rootView.findViewById(id);
      if (tvChatRoomMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_chat_room_name;
      TextView tvChatRoomName = rootView.findViewById(id);
      if (tvChatRoomName == null) {
        break missingId;
      }

      id = R.id.tv_input_text;
      TextView tvInputText = rootView.findViewById(id);
      if (tvInputText == null) {
        break missingId;
      }

      // The cast root is passed twice, once as rootView and once as rlBaseAudioUi, so both fields
      // point to the same view.
      return new ViewBaseAudioUiBinding((ConstraintLayout) rootView, clyAnchorLayout,
          customContainer, edtInputText, flClyAnchorLayout, ivBackgroundMusic, ivGift, ivLeaveRoom,
          ivLocalAudioSwitch, ivOrderSong, ivRoomMore, ivSmallWindow, rcyChatMessageList,
          rcyChatMessageListGroup, rlBaseAudioUi, seatGridView, selectGameLayout,
          tvChatRoomAnnouncement, tvChatRoomMemberCount, tvChatRoomName, tvInputText);
    }
    // Reached only through a break, so id holds the last id tried. For example, a missing
    // tv_chat_room_name gives a message ending in ":id/tv_chat_room_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
