/*
 * Copies a RoleInfo into RoleData and submits it with MiCommplatform.submitRoleData, using the
 * activity held by XmSdk.
 */
package com.brireren.sdk.impl;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.brireren.sdk.XmSdk;
import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.utils.LogUtils;

public class RoleImpl {
    public static final String CREATE = "createRole";
    public static final String ENTER_SERVER = "enterServer";
    public static final String LEVEL_UP = "levelUp";

    private RoleImpl() {
    }

    public static RoleImpl getInstance() {
        return RoleImpl.Instance.mInstance;
    }

    /**
     * type is only logged, so createRole, enterServer and levelUp all submit the same RoleData.
     * XmSdk.getInstance().activity must be set before this call.
     */
    public void setRoleInfo(String type, RoleInfo roleInfo) {
        LogUtils.line();
        LogUtils.i(type);
        LogUtils.i(roleInfo.toString());

        RoleData data = new RoleData();
        // The level is turned into text by concatenating an empty string, so 12 becomes "12".
        data.setLevel(roleInfo.getRoleLevel()+"");
        data.setRoleId(roleInfo.getRoleId());
        data.setRoleName(roleInfo.getRoleName());
        // The server fields and the zone fields both take the zone id and the zone name.
        data.setServerId(roleInfo.getZoneId());
        data.setServerName(roleInfo.getZoneName());
        data.setZoneId(roleInfo.getZoneId());
        data.setZoneName(roleInfo.getZoneName());
        MiCommplatform.getInstance().submitRoleData(XmSdk.getInstance().activity,data);
        LogUtils.i("xm submitRoleData");
    }

    private static class Instance {
        private static RoleImpl mInstance = new RoleImpl();
    }
}
