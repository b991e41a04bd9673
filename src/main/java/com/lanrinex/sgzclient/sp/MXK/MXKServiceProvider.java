/*
 * Connects the game to KYGameSdk. initialize() registers an SDK events receiver. It also forwards
 * MainActivity's lifecycle, activity-result, permission and back-key callbacks to the SDK, then
 * requests permissions. mUserId holds the login state: the login-success callback fills it and
 * logout clears it, and each change reaches the game through sendGameMessage. userEnterGame()
 * caches the role fields that charLevelUp() reports and recharge() uses as the role grade, so the
 * role reports only carry the current role after userEnterGame() has run.
 */
package com.lanrinex.sgzclient.sp.MXK;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lanrinex.sgzclient.MainActivity;
import com.lanrinex.sgzclient.sp.core.ServiceProvider;
import com.valmelor.sdk.EventsReceiver;
import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.PayRequest;
import com.valmelor.sdk.RoleInfo;
import com.valmelor.sdk.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MXKServiceProvider extends ServiceProvider {
	public String TAG = "MXKServiceProvider";
	/** 用户ID */
	public String mUserId = "";
	/** 游戏内角色名 */
	public String mCharName = "";
	/** 游戏内角色ID */
	public String mCharId = "";
	/** 区服ID */
	public int mServerId = 0;
	/** 角色等级，从userEnterGame()等回调中获取 */
	public int mLevel = 0;
	
	public MXKServiceProvider(){
	}

	/**
	 * Tells the game about the logged-in user with message 1001, and skips the message while
	 * mUserId is empty so the game never gets a blank user ID.
	 */
	private void sendLogin() {
		if (!mUserId.isEmpty()) {
			ServiceProvider.sendGameMessage(this, 1001, mUserId);
		}
	}

	/**
	 * Sends message 1002 with an empty payload; the SDK logout callback calls it after clearing
	 * mUserId.
	 */
	public void sendLogout() {
		ServiceProvider.sendGameMessage(this, 1002, "");
	}

	@Override
	public void initialize(String appId, Activity act) {
		super.initialize(appId, act);
		KYGameSdk.registerEventsReceiver(new EventsReceiver() {

			/**
			 * 登录成功时回调，保存用户ID并通知游戏
			 *
			 * @param userInfo 用户信息
			 */
			@Override
			public void onLoginSuccess(UserInfo userInfo) {
				Log.d(TAG, "onLoginSuccess: ");
				Toast.makeText(mActivity, "登录成功", Toast.LENGTH_SHORT).show();
				// The platform user ID must be stored before sendLogin(), which returns early when
				// the ID is empty.
				mUserId = userInfo.getUserId();
				sendLogin();
			}

			/**
			 * 登录失败或取消登录后的回调
			 */
			@Override
			public void onLoginFailure() {
				Log.d(TAG, "onLoginFailure: ");
				Toast.makeText(mActivity, "登录失败", Toast.LENGTH_SHORT).show();
			}

			/**
			 * 登出后的回调
			 */
			@Override
			public void onLogout() {
				Log.d(TAG, "onLogout: ");
				Toast.makeText(mActivity, "退出登录", Toast.LENGTH_SHORT).show();
				// Clearing mUserId makes the next login() open the SDK login screen instead of
				// resending a cached ID.
				mUserId = "";
				sendLogout();
			}

			/**
			 * 支付失败的回调
			 *
			 * @param error 错误信息
			 */
			@Override
			public void onPayFailure(String error) {
				Log.d(TAG, "onPayFailure: 支付失败");
			}

			/**
			 * 支付成功的回调
			 */
			@Override
			public void onPaySuccess() {
				Log.d(TAG, "onPaySuccess: 支付成功");
			}

			/**
			 * 确认退出游戏时的回调，在此结束进程
			 */
			@Override
			public void onExitGame() {
				Log.d(TAG, "onExitGame: 退出游戏");
				// Ends the whole process with status 0; the back-key handler registered below
				// starts this exit flow through handleExitGame().
				System.exit(0);
			}
		});
		
		//MainActivity APP生命周期监听
		//onCreate
		MainActivity.singleton.registerActivityCreateHandler(new MainActivity.ActivityCreateHandler(){
			@Override
			public void onResult(Bundle bundle){
				// Passes the stored activity to the SDK; the saved-state bundle is not forwarded.
				KYGameSdk.onMainActivityCreate(mActivity);
			}
		});
		//onNewIntent
		MainActivity.singleton.registerNewIntentHandler(new MainActivity.NewIntentHandler() {
			@Override
			public void onNewIntent(Intent intent) {
				KYGameSdk.onMainActivityNewIntent(intent);
			}
		});
		//onResume
		MainActivity.singleton.registerResumeHandler(new Runnable(){
			@Override
			public void run(){
				KYGameSdk.onMainActivityResume();
			}
		});
		//onPause
		MainActivity.singleton.registerPauseHandler(new Runnable(){
			 @Override
			public void run(){
				 KYGameSdk.onMainActivityPause();
			}
		});
		//onRestart
		MainActivity.singleton.registerRestartHandler(new Runnable(){
			@Override
			public void run(){				
			}
		});		
		//onStop
		MainActivity.singleton.registerStopHandler(new Runnable(){
			@Override
			public void run(){
			}
		});
		//onDestory
		MainActivity.singleton.registerDestoryandler(new Runnable(){
			@Override
			public void run(){				
			}
		});
		//ActivityResultHandler
		MainActivity.singleton.registerActivityResultHandler(new MainActivity.ActivityResultHandler(){
			@Override
			public void onResult(int requestCode, int resultCode, Intent data){
			   KYGameSdk.onMainActivityResult(requestCode, resultCode, data);	
			}			
		});
		//RequestPermissions
		MainActivity.singleton.registerRequestPermissionsHandlers(new MainActivity.RequestPermissionsResultHandler(){
			@Override
			public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
				KYGameSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		});
		// 监听用户手动按返回键触发的游戏返回事件
		MainActivity.singleton.registerOnBackPressedHandler(new Runnable(){
			@Override	
			public void run(){
				KYGameSdk.handleExitGame();
			}
		});

		// Permission results come back through the RequestPermissionsResultHandler registered
		// above, which hands them to the SDK.
		KYGameSdk.requestPermissions(mActivity);
	}

	@Override
	public void uninitialize() {
	}

	@Override
	public void login() {
		// With no cached ID, the SDK login UI opens and the result arrives in onLoginSuccess.
		// Otherwise the cached ID is resent to the game without a new SDK login.
		if(mUserId.isEmpty()) {
			KYGameSdk.launchLogin();
		}else {
			sendLogin();
		}
	}

	@Override
	public void logout() {
		// The cached ID is cleared before the SDK call, so a later login() opens the login UI even
		// if onLogout has not fired yet.
		mUserId = "";
		KYGameSdk.logout();
	}

	@Override
	public void showGameBBS() {
	}

	@Override
	public void showUserCenter() {
	}

		/** 充值回调地址 */
	    public final String RECHARGE_CBURL = "http://"+
	    		"pay.game.example" + 	//后台域名
	    		"/pay/and/xk/pay.php";
	    
	@Override
	public void recharge(int serverId, int price, int chargeId,
		String roleId, String roleName, String chargeName,
		String serverName, String extra)
	{
		// 区服ID小于10000时按1元充值
		if (serverId < 10000) {
			// Overrides the requested price. For example, serverId 9999 with price 30 is charged
			// as price 1, while serverId 10000 keeps 30.
			price = 1;
		}
		// Without a logged-in user, no order is built and the SDK is not called.
		if(mUserId == null || mUserId.isEmpty()){
	        return;
	    } 
        //生成订单号
        String orderId = genUUID();
	    String s_Role = null;
	    try {
			// URL encoding turns '/' into %2F, so a slash in the role name cannot add fields to
			// the slash-separated payload built next.
			s_Role = URLEncoder.encode(roleName,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			s_Role = "?";
		}
	    // The payload has four slash-separated fields: server ID, encoded role name, charge ID and
	    // MainActivity's mSbid. For example, serverId 10001, role 'A B' and chargeId 3 give
	    // '10001/A+B/3/' followed by mSbid. mActivity must be a MainActivity, or the cast throws.
	    String orderRemark = "" + serverId + "/" + s_Role + "/" + chargeId + "/" + ((MainActivity)mActivity).mSbid;
	    // 1元 = 10元宝
	    PayRequest request = new PayRequest.Builder(price*100)
	            .setOrderId(orderId)
	            .setProductId("" + price * 10 )
	            .setProductName(price * 10 + "元宝")
	            .setProductDesc(price * 10 + "元宝")
	            .setServerId("" + serverId)
	            .setServerName(serverName)
	            .setRoleId(roleId)
	            .setRoleName(roleName)
	            .setRoleGrade(mLevel)
	            .setVipGrade(0)
	            .setPayload(orderRemark)
	            .setVirtualCurrencyAmount(0)
	            .build();
		// The builder amount is price*100, and the product ID and name use price*10 to follow the
		// 1:10 rule. For example, price 6 gives amount 600, product ID '60' and name '60元宝'. Each
		// call gets a new order ID from genUUID(), and the outcome arrives in onPaySuccess or
		// onPayFailure.
		KYGameSdk.launchPay(request);
	}
	
	/**
	* 用户创建角色
	*/
	@Override
	public void userCreateChar(int serverId, String charName, String charId, int level) {
		// Only the level is kept; the role ID, name and server stay as userEnterGame() last set
		// them.
		mLevel = level;
	}	
	
	/**
	 * 用户进入游戏
	 */
	@Override
	public void userEnterGame(int serverId, String charName, String charId, int level) {	
		
		// Caches the role so charLevelUp(), which receives no role ID or server, can report the
		// same role.
		mLevel = level;	
		mCharId = charId;
		mCharName = charName;
		mServerId = serverId;
		
		// This report is built with 1, while charLevelUp() uses 2. Both read the cached role
		// fields and m_ServerName.
		KYGameSdk.reportRoleInfo(new RoleInfo.Builder(1)
							 .setCpUid(mUserId)
							 .setRoleId(mCharId)
							 .setRoleName(mCharName)
							 .setRoleGrade(mLevel)
							 .setServerId(String.valueOf(mServerId))
							 .setServerName(m_ServerName)
							 .setVipGrade(0)
							 .setVirtualCurrencyAmount(0)
							 .setUnion("无")
							 .build());
	}
	
	/**
	 * 角色升级
	 */
	@Override
	public void charLevelUp(String Old, String New, int level) {
		// The report reuses the role ID, name and server cached by userEnterGame(), so they are
		// empty or 0 if that call has not happened yet.
		mLevel = level;
		KYGameSdk.reportRoleInfo(new RoleInfo.Builder(2)
		 .setCpUid(mUserId)
		 .setRoleId(mCharId)
		 .setRoleName(mCharName)
		 .setRoleGrade(mLevel)
		 .setServerId(String.valueOf(mServerId))
		 .setServerName(m_ServerName)
		 .setVipGrade(0)
		 .setVirtualCurrencyAmount(0)
		 .setUnion("无")
		 .build());
	}
		
	/**
	 * VIP变化
	 */
	@Override
	public void charVipLevelChange(int serverId, int oldVipLevel, int newVipLevel) {

	}

}
