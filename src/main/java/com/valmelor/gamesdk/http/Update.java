/*
 * Result of the update check. The constructor defaults mean an instance whose fields are never
 * filled reports code -1, a connection-failure message and an empty list.
 */
package com.valmelor.gamesdk.http;

import java.util.ArrayList;
import java.util.List;

/**
 * sdk检查升级数据实体
 */
public class Update {

    private int result;
    private String error;
    private List<Download> data;

    public Update(){
        result = -1;
        error = "网络连接失败!";
        data = new ArrayList<>();
    }

    public int code() {
        return result;
    }

    public String message() {
        return error;
    }

    public List<Download> data() {
        return data;
    }

}
