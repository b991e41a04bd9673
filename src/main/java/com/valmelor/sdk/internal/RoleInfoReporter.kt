/*
 * Builds the flat string parameter map for a role update from a RoleInfo and sends it
 * asynchronously, leaving the reply to RoleInfoCallback together with the caller's emulator
 * callback.
 */
package com.valmelor.sdk.internal

import android.content.Context
import com.valmelor.sdk.RoleInfo
import com.valmelor.sdk.internal.http.HttpServiceFactory
import com.valmelor.sdk.util.isEmulator

class RoleInfoReporter {
    fun reportRoleInfo(context: Context, roleInfo: RoleInfo, emulator: () -> Unit) {
        val params = mutableMapOf<String, String>()
        params["dataType"] = roleInfo.behavior.toString()
        // Null text fields are sent as empty strings, so every key except created_time is always
        // present.
        params["game_uid"] = roleInfo.cpUid ?: ""
        params["roleid"] = roleInfo.roleId ?: ""
        params["rolename"] = roleInfo.roleName ?: ""
        params["rolelevel"] = roleInfo.roleGrade.toString()
        params["serverid"] = roleInfo.serverId ?: ""
        params["servername"] = roleInfo.serverName ?: ""
        params["coin_num"] = roleInfo.virtualCurrencyAmount.toString()
        params["vip"] = roleInfo.vipGrade.toString()
        params["union"] = roleInfo.union ?: ""
        // A createdTime of 0 or below leaves the key out entirely, so a value of 0 sends no
        // created_time.
        if (roleInfo.createdTime > 0) {
            params["created_time"] = roleInfo.createdTime.toString()
        }
        params["emulator"] = if (isEmulator(context)) "1" else "0"

        val call = HttpServiceFactory
                .getApiService()
                .updateGameRole(params)
        call.enqueue(RoleInfoCallback(emulator))
    }
}
