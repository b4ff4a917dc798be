/*
 * Mutable record of a game role: ids and names for the role and its zone, level, balance, VIP
 * value, party name and two long times. Every field has a setter. The two times have no getter, so
 * toString is where they are read back. toString quotes string fields and leaves numbers bare.
 */
package com.brireren.sdk.bean;

/**
 * 角色信息
 */
public class RoleInfo {
    /**
     * Ids are strings, so a value such as 0520111 keeps its leading zero, which an int would drop.
     */
    private String RoleId;
    private String RoleName;
    private int RoleLevel;
    private String ZoneId;
    private String ZoneName;
    private int Balance;
    private int Vip;
    private String PartyName;
    /**
     * Both times are stored as given, and nothing here checks their unit or range.
     */
    private long CreateTime;
    private long LevelTime;

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String roleId) {
        RoleId = roleId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public int getRoleLevel() {
        return RoleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        RoleLevel = roleLevel;
    }

    public String getZoneId() {
        return ZoneId;
    }

    public void setZoneId(String zoneId) {
        ZoneId = zoneId;
    }

    public String getZoneName() {
        return ZoneName;
    }

    public void setZoneName(String zoneName) {
        ZoneName = zoneName;
    }

    public int getBalance() {
        return Balance;
    }

    public void setBalance(int balance) {
        Balance = balance;
    }

    public int getVip() {
        return Vip;
    }

    public void setVip(int vip) {
        Vip = vip;
    }

    public String getPartyName() {
        return PartyName;
    }

    public void setPartyName(String partyName) {
        PartyName = partyName;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }

    public void setLevelTime(long levelTime) {
        LevelTime = levelTime;
    }

    @Override
    public String toString() {
        // A null string prints inside quotes, e.g. RoleName='null', while an unset int or long
        // prints 0.
        return "RoleInfo{" +
                "RoleId='" + RoleId + '\'' +
                ", RoleName='" + RoleName + '\'' +
                ", RoleLevel=" + RoleLevel +
                ", ZoneId='" + ZoneId + '\'' +
                ", ZoneName='" + ZoneName + '\'' +
                ", Balance=" + Balance +
                ", Vip=" + Vip +
                ", PartyName='" + PartyName + '\'' +
                ", CreateTime=" + CreateTime +
                ", LevelTime=" + LevelTime +
                '}';
    }
}
