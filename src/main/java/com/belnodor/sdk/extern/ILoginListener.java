package com.belnodor.sdk.extern;

/**
 * Login callbacks handed to the SDK by the game.
 */
public interface ILoginListener {
    /**
     * 当用户登录成功时回调
     * 
     * @param uid 用户唯一标识
     * @param token 用户签名信息
     * @param username 玩家游戏内广播时的昵称
     */
    public void onSuccess(String uid, String token, String username);
    public void onLoginout();
}
