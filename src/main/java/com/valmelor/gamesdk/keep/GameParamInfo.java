/*
 * Game configuration built with chained setters that each return this. toBundleObject() copies the
 * values into an Android Bundle, and Serializable lets the object itself be passed whole.
 */
package com.valmelor.gamesdk.keep;

import android.os.Bundle;

import java.io.Serializable;

public class GameParamInfo implements Serializable {

    private String mGameName;// 游戏名称

    private String mAppId;// 游戏ID

    private String mAppKey;// 游戏Key

    private String mChannelId;// 渠道ID

    /**
     * Defaults to BEHIND, so a caller who never sets orientation gets that value.
     */
    private XKOrientation mOrientation = XKOrientation.BEHIND;// 游戏方向 默认与游戏保持一致

    /**
     * Primitive, so it is false until set.
     */
    private boolean mEnableUserChange;// 是否允许切换用户 默认false

    public String getGameName() {
        return mGameName;
    }

    public GameParamInfo setGameName(String mGameName) {
        this.mGameName = mGameName;
        return this;
    }

    public String getAppId() {
        return mAppId;
    }

    public GameParamInfo setAppId(String mAppId) {
        this.mAppId = mAppId;
        return this;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public GameParamInfo setAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
        return this;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public GameParamInfo setChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
        return this;
    }

    public XKOrientation getOrientation() {
        return mOrientation;
    }

    public GameParamInfo setOrientation(XKOrientation mOrientation) {
        this.mOrientation = mOrientation;
        return this;
    }

    public boolean isEnableUserChange() {
        return mEnableUserChange;
    }

    public GameParamInfo setEnableUserChange(boolean mEnableUserChange) {
        this.mEnableUserChange = mEnableUserChange;
        return this;
    }

    /**
     * Keys differ from field names: the app ID goes under "gameId" and the app key under
     * "gameKey". Orientation is not written, so a receiver that has only the Bundle never sees it.
     * Unset strings go in as null.
     */
    public Bundle toBundleObject() {
        Bundle bundle = new Bundle();
        bundle.putString("gameName", mGameName);
        bundle.putString("gameId", mAppId);
        bundle.putString("gameKey", mAppKey);
        bundle.putString("channelId", mChannelId);
        bundle.putBoolean("enableUserChange", mEnableUserChange);
        return bundle;
    }

}
