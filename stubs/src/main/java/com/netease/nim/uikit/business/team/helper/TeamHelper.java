// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): member names in team chats. The
// stand-in IM keeps no teams or team nicknames, so a member shows under the user's own name.
package com.netease.nim.uikit.business.team.helper;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;

public class TeamHelper {
    public static String getTeamMemberDisplayName(String teamId, String account) {
        return UserInfoHelper.getUserDisplayName(account);
    }

    /** The member's name, or "我" for the logged-in user. */
    public static String getDisplayNameWithoutMe(String teamId, String account) {
        if (account != null && account.equals(com.netease.nim.uikit.api.NimUIKit.getAccount())) return "我";
        return getTeamMemberDisplayName(teamId, account);
    }
}
