package com.valmelor.gamesdk.keep;

/**
 * SDK业务状态码
 */
public class XKStatusCode {

	/**
	 * SDK基础常量
	 */
	private static final int SDK_BASE = 0x1000;

	/**
	 * 网络错误
	 */
	public static final int SDK_NO_INTERNET = -1;

	/**
	 * SDK初始化成功
	 */
	public static final int SDK_INIT_OK = SDK_BASE;

	/**
	 * SDK初始化失败
	 */
	public static final int SDK_INIT_FAIL = SDK_BASE + 1;

	/**
	 * 未初始化SDK
	 */
	public static final int SDK_NO_INIT = SDK_BASE + 2;

	/**
	 * 未登陆
	 */
	public static final int SDK_NO_LOGIN = SDK_BASE + 0x21;

	/**
	 * 登陆成功
	 */
	public static final int SDK_LOGIN_SUCCESS = SDK_BASE + 0x22;

	/**
	 * 取消登陆
	 */
	public static final int SDK_LOGIN_CANCEL = SDK_BASE + 0x23;

	/**
	 * 注销成功
	 */
	public static final int SDK_LOGINOUT_SUCCESS = SDK_BASE + 0x24;

	/**
	 * 已经登陆
	 */
	public static final int SDK_IS_LOGINED = SDK_BASE + 0x26;

	/**
	 * 注销失败
	 */
	public static final int SDK_LOGINOUT_FAIL = SDK_BASE + 0x25;

	/**
	 * 退出成功
	 */
	public static final int SDK_EXIT_SUCCESS = SDK_BASE + 0x10;

	/**
	 * 取消退出
	 */
	public static final int SDK_EXIT_CANCEL = SDK_BASE + 0x11;

	/**
	 * 支付成功
	 */
	public static final int SDK_PAY_SUCCESS = SDK_BASE + 0x30;

	/**
	 * 取消支付
	 */
	public static final int SDK_PAY_CANCEL = SDK_BASE + 0x31;

	/**
	 * 支付失败
	 */
	public static final int SDK_PAY_FAIL = SDK_BASE + 0x32;

	/**
	 * 支付失败(数据有误)
	 */
	public static final int SDK_PAY_ERROR_ORDER = SDK_BASE + 0x33;

}
