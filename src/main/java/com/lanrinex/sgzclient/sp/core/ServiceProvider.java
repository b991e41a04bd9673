package com.lanrinex.sgzclient.sp.core;

import android.app.Activity;

import game.engine.GameEngine;

import java.util.UUID;

/**
 * The game's bridge to a platform sdk: the engine calls these on the provider that GameSP holds,
 * and the provider answers the game through sendGameMessage.
 */
public abstract class ServiceProvider {
	protected Activity mActivity;
	/** 区服名，由游戏在进入区服时设置 */
	public String m_ServerName = "";

	/**
	 * An override must call super, or mActivity stays null.
	 */
	public void initialize(String appId, Activity act) {
		mActivity = act;
	}

	public abstract void uninitialize();

	public abstract void login();

	public abstract void logout();

	public abstract void showGameBBS();

	public abstract void showUserCenter();

	public abstract void recharge(int serverId, int price, int chargeId,
		String roleId, String roleName, String chargeName,
		String serverName, String extra);

	public abstract void userCreateChar(int serverId, String charName, String charId, int level);

	public abstract void userEnterGame(int serverId, String charName, String charId, int level);

	public abstract void charLevelUp(String Old, String New, int level);

	public abstract void charVipLevelChange(int serverId, int oldVipLevel, int newVipLevel);

	/** 生成订单号 */
	public String genUUID() {
		// The 36-character lower-case UUID loses its four hyphens, which leaves 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** 把消息交给游戏引擎 */
	public static void sendGameMessage(ServiceProvider sp, int code, String msg) {
		// The message always goes to GameEngine.onGameMessage, whichever provider is passed in.
		GameEngine.onGameMessage(code, msg);
	}
}
