/*
 * Logs each member property change event and, by its concrete type, hands a matching listener
 * notification to roomContext.notifyListenersDelay. Name and ext changes of the local user are
 * first written into roomContext.params. For chat, audio and video ban changes, the event's member
 * is first stored in roomData.uid2members, so later operator lookups read the updated entry. Audio
 * and video ban changes also go through handleMediaBanStateChangedEvent. Video mute changes are
 * handled in an inline lambda rather than through a notifier class.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.impl.model.AudioBanStateChange
import com.netease.yunxin.kit.roomkit.impl.model.AudioStateChange
import com.netease.yunxin.kit.roomkit.impl.model.ChatBanStateChange
import com.netease.yunxin.kit.roomkit.impl.model.ChatroomInOutStateChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberExtChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoleChange
import com.netease.yunxin.kit.roomkit.impl.model.RtcInOutStateChange
import com.netease.yunxin.kit.roomkit.impl.model.ScreenShareStateChange
import com.netease.yunxin.kit.roomkit.impl.model.UserNameChange
import com.netease.yunxin.kit.roomkit.impl.model.VideoBanStateChange
import com.netease.yunxin.kit.roomkit.impl.model.VideoStateChange
import com.netease.yunxin.kit.roomkit.impl.model.WhiteboardShareStateChange
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeListener
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class MemberPropertyChangeListener(private val roomContext: RoomContextImpl) :
  PropertyChangeListener<MemberPropertyChangeEvent> {
  override fun onPropertyChanged(evt: MemberPropertyChangeEvent) {
    RoomLog.i("RoomContext", "member property change: $evt")
    // The when is a statement, so an event whose type has no branch here is only logged.
    when (evt) {
      is UserNameChange -> {
        if (evt.source.userUuid == roomContext.localUserUuid) {
          // Only the local user's name is copied into params; changes to other members' names are
          // only passed on to listeners.
          roomContext.params.userName = evt.newValue
        }
        roomContext.notifyListenersDelay(MemberNameChanged(evt))
      }
      is MemberExtChange -> {
        if (evt.source.userUuid == roomContext.localUserUuid) {
          // Same rule as for the name: only the local user's ext is copied into params.
          roomContext.params.ext = evt.newValue
        }
        roomContext.notifyListenersDelay(MemberExtChanged(evt))
      }
      is RoleChange -> roomContext.notifyListenersDelay(MemberRoleChanged(roomContext, evt))
      is AudioStateChange -> roomContext.notifyListenersDelay(MemberAudioMuteChanged(evt, roomContext))
      is ChatroomInOutStateChange -> roomContext.notifyListenersDelay(MemberChatroomInOutChanged(evt))
      is RtcInOutStateChange -> roomContext.notifyListenersDelay(MemberRtcInOutChanged(evt))
      is ScreenShareStateChange -> roomContext.notifyListenersDelay(
        MemberScreenShareStateChanged(
          evt,
          roomContext
        )
      )
      is WhiteboardShareStateChange ->
        roomContext.notifyListenersDelay(MemberWhiteboardStateChanged(evt, roomContext))
      is VideoStateChange -> roomContext.notifyListenersDelay {
        // Only a change to the local user's own video touches local RTC state and reporting;
        // remote members' changes go straight to the listener call.
        if (evt.source.userUuid == roomContext.localUserUuid) {
          // Muted by someone else: bring the local video state in line
          if (evt.operator != roomContext.localUserUuid) {
            roomContext.rtcController.syncLocalVideoMuteState()
          }
          // Reports the new mute flag under the "video" kind whether the local user or another
          // member made the change.
          roomContext.reportAVStateChanged("video", evt.isMute)
        }
        it.onMemberVideoMuteChanged(
          evt.source,
          evt.isMute,
          roomContext.roomData.uid2members[evt.operator] as NERoomMember?
        )
      }
      is MemberPropertyChange -> roomContext.notifyListenersDelay(MemberPropertiesChanged(evt))
      is ChatBanStateChange -> {
        // The member is stored before the notifier is built, so the map already holds its new chat
        // ban state.
        roomContext.roomData.uid2members[evt.source.userUuid] = evt.source
        roomContext.notifyListenersDelay(MemberChatBanStateChanged(evt, roomContext))
      }
      is AudioBanStateChange -> {
        roomContext.roomData.uid2members[evt.source.userUuid] = evt.source
        // The first argument is true for audio; the video branch makes the same call with false.
        roomContext.handleMediaBanStateChangedEvent(
          true,
          evt.newValue == true,
          evt.source,
          roomContext.roomData.uid2members[evt.operator] as NERoomMember?
        )
        roomContext.notifyListenersDelay(MemberAudioBanStateChanged(evt, roomContext))
      }
      is VideoBanStateChange -> {
        roomContext.roomData.uid2members[evt.source.userUuid] = evt.source
        roomContext.handleMediaBanStateChangedEvent(
          false,
          evt.newValue == true,
          evt.source,
          roomContext.roomData.uid2members[evt.operator] as NERoomMember?
        )
        roomContext.notifyListenersDelay(MemberVideoBanStateChanged(evt, roomContext))
      }
    }
  }
}
