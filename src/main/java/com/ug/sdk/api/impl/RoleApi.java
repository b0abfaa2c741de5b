/*
 * Uploads a game role's state to /user/role/upload and reports only success or failure, without
 * reading the reply body.
 */
package com.ug.sdk.api.impl;

import android.text.TextUtils;

import com.ug.sdk.api.ApiRequest;
import com.ug.sdk.api.IApiListener;
import com.ug.sdk.api.IResponseCallback;
import com.ug.sdk.data.UGRoleData;

import org.json.JSONObject;

public class RoleApi {
    /**
     * 角色数据上传的api
     * @param data
     * @param listener
     */

    public static void upload(UGRoleData data, final IApiListener listener) {
        // The optional text fields default to "", but addParam drops empty values, so an empty
        // roleName, serverName, vip or extraData is not sent at all. roleLevel instead falls back
        // to "1", so it is always present. type, uid and the two times are stringified with "" +.
        new ApiRequest.Builder("/user/role/upload")
                .addParam("type", "" + data.getType())
                .addParam("uid", "" + data.getUid())
                .addParam("serverID", data.getServerID())
                .addParam("roleID", data.getRoleID())
                .addParam("channelID", "0")
                .addParam("roleName", TextUtils.isEmpty(data.getRoleName()) ? "" : data.getRoleName())
                .addParam("roleLevel", TextUtils.isEmpty(data.getRoleLevel()) ? "1" : data.getRoleLevel())
                .addParam("serverName", TextUtils.isEmpty(data.getServerName()) ? "" : data.getServerName())
                .addParam("vip", TextUtils.isEmpty(data.getVip()) ? "" : data.getVip())
                .addParam("createTime", "" + data.getCreateTime())
                .addParam("lastLevelUpTime", "" + data.getLastLevelUpTime())
                .addParam("extraData", !TextUtils.isEmpty(data.getExtraData()) ? data.getExtraData() : "")
                .build().execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The listener gets null on success because the reply content is not used.
                listener.onSuccess(null);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }
}
