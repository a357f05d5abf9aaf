/*
 * A response model for the met-users list; MeetUserAdapter binds each MeetUser to a row.
 */
package com.elsanex.toyo.function.old.meet.bean

/**
 * cp/meeter：遇见过我的人，一页 10 个；msg_num 是对方未读的留言数
 */
class MeetUsersListInfo {
    var code: String? = null
    var msg: String? = null
    var data: UsersList? = null

    class UsersList {
        var list: List<MeetUser> = emptyList()

        class MeetUser {
            var tuid: String = ""
            var nickname: String? = null
            var avatar: String? = null
            var time: String? = null
            // Defaults to "0", the value at which the adapter hides the unread badge.
            var msg_num: String = "0"
        }
    }
}
