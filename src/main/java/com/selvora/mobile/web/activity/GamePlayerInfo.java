/*
 * Plain holder for the role and server values a game page reports; each setter stores its argument
 * as given, null included.
 */
package com.selvora.mobile.web.activity;

/**
 * h5游戏上报的角色信息
 */
public class GamePlayerInfo {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
