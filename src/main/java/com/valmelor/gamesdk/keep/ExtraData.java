/*
 * Packs a server name and a game pass-through string into a JSON object with keys serverName and
 * extraData; default Gson leaves out null fields.
 */
package com.valmelor.gamesdk.keep;

import com.google.gson.Gson;

/**
 * 透传数据格式设定
 */
public class ExtraData {

    public String serverName;// 角色所选服务器名
    public String extraData;// 游戏透传参数

    /**
     * 组装角色数据
     */
    public static String build(String servername, String extraData) {

        ExtraData data = new ExtraData();
        data.serverName = servername;
        data.extraData = extraData;

        Gson gson = new Gson();
        return gson.toJson(data);
    }
}
