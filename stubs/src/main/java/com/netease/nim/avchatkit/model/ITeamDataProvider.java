// Stand-in for the NetEase AVChatKit (com.netease.nim.avchatkit, AVChatKit source module): where the call kit gets team member names.
package com.netease.nim.avchatkit.model;

public abstract class ITeamDataProvider {
    public abstract String getDisplayNameWithoutMe(String teamId, String account);

    public abstract String getTeamMemberDisplayName(String teamId, String account);
}
