/*
 * Sends a game role's server and name details to the loaded SDK implementation, reaching its
 * private sdk field and its submit method through reflection. Null or empty values are left out,
 * and a call where all four are empty is logged and not sent.
 */
package com.valmelor.gamesdk;

import android.text.TextUtils;
import android.util.Log;

import com.valmelor.gamesdk.joor.Reflect;

import java.util.HashMap;
import java.util.Map;

public class XKSubmitSdk {

    public static void submitRole(String serverid, String servername, String rolename, String rolelevel) {

        try {
            Map<String, String> params = buildRoleMap(serverid, servername, rolename, rolelevel);
            if (params.size() == 0) {
                Log.e("ERROR", "错误的角色信息");
            } else {
                // Reads the singleton's private sdk field; any failure here or in the call is
                // printed and swallowed.
                Object sdk = Reflect.on(XKGameSdk.defaultSDK()).get("sdk");
                Reflect.on(sdk).call("submit", "userinfoingame", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * TextUtils.isEmpty treats null and empty alike, so either one leaves its key out.
     */
    private static Map<String, String> buildRoleMap(String serverid, String servername, String rolename, String rolelevel) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(serverid))
            params.put("serverid", serverid);
        if (!TextUtils.isEmpty(servername))
            params.put("servername", servername);
        if (!TextUtils.isEmpty(rolename)) {
            params.put("rolename", rolename);
        }
        if (!TextUtils.isEmpty(rolelevel)) {
            params.put("rolelevel", rolelevel);
        }
        return params;
    }
}
