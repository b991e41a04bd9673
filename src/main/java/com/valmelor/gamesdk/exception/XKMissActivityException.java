/*
 * Checked exception that adds nothing to Exception except a fixed serialVersionUID.
 */
package com.valmelor.gamesdk.exception;

/**
 * Exception 缺少参数Activity
 *
 */
public class XKMissActivityException extends Exception{
	private static final long serialVersionUID = 3482927363209233513L;
}
