/*
 * Buffers member joins, leaves and state edits during an event replay, then applies them to
 * roomData in one commit. Members are keyed by user UUID paired with RTC uid, so a later add or
 * remove for the same key cancels the earlier opposite one. Nothing reaches roomData or the
 * delegates until commit runs.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomDataEditor
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberStatesEditor

/**
 * 重放事件分发器
 * @property roomData RoomData
 * @property addMembersDelegate Function1<List<RoomMemberImpl>, Unit>
 * @property removeMembersDelegate Function1<List<RoomMemberImpl>, Unit>
 * @property roomDataEditor RoomDataEditor
 * @property memberStatesEditors LinkedHashMap<Pair<String, String?>, RoomMemberStatesEditor>
 * @property waitingToJoinMembers LinkedHashMap<Pair<String, String?>, RoomMemberImpl>
 * @property waitingToLeaveMembers LinkedHashSet<Pair<String, String?>>
 */
class ReplayEventsDispatcher(
    private val roomData: RoomData,
    private val addMembersDelegate: (List<RoomMemberImpl>) -> Unit,
    private val removeMembersDelegate: (List<RoomMemberImpl>) -> Unit
) : EventsDispatcher() {

    private val roomDataEditor = roomData.editor()
    private val memberStatesEditors = LinkedHashMap<Pair<String, String?>, RoomMemberStatesEditor>()
    private val waitingToJoinMembers = LinkedHashMap<Pair<String, String?>, RoomMemberImpl>()
    private val waitingToLeaveMembers = LinkedHashSet<Pair<String, String?>>()

    override fun addMembers(members: List<RoomMemberImpl>) {
        members.forEach { member ->
            val key = member.userUuid to member.rtcUid
            waitingToJoinMembers[key] = member
            memberStatesEditors[key] = member.editor()
            // An add after a remove of the same key cancels the pending leave, so commit adds the
            // member rather than removing it.
            waitingToLeaveMembers.remove(key)
        }
    }

    override fun removeMembers(members: List<Pair<String, String?>>) {
        members.forEach {
            waitingToLeaveMembers.add(it)
            waitingToJoinMembers.remove(it)
            // Dropping the editor means state edits buffered before the leave are never committed.
            memberStatesEditors.remove(it)
        }
    }

    override fun commit() {
        // Member state editors are committed before the add and remove delegates run; room-level
        // edits are committed last.
        memberStatesEditors.forEach {
            it.value.commit()
        }
        addMembersDelegate(waitingToJoinMembers.values.toList())
        removeMembersDelegate(
            waitingToLeaveMembers.mapNotNull {
                // A pending leave only removes a member whose current rtcUid matches: for key
                // ("u1","r2") with u1 held under "r1", nothing is removed.
                roomData.getMember(it.first)?.takeIf { member -> member.rtcUid == it.second }
            }
        )
        roomDataEditor.commit()
    }

    override fun getMemberStatesEditor(userUuid: String, rtcUid: String?): RoomMemberStatesEditor? {
        val key = userUuid to rtcUid
        return if (memberStatesEditors.containsKey(key)) {
            memberStatesEditors[key]
        } else {
            // An editor is made and cached only for a member already in roomData with the same
            // rtcUid; any other key returns null.
            roomData.getMember(userUuid)?.takeIf { member -> member.rtcUid == rtcUid }?.let {
                it.editor().apply {
                    memberStatesEditors[key] = this
                }
            }
        }
    }

    override fun getRoomStatesEditor(): RoomDataEditor {
        return roomDataEditor
    }
}
