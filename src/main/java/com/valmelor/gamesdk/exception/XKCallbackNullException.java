/*
 * Checked exception that adds nothing to Exception except a fixed serialVersionUID.
 */
package com.valmelor.gamesdk.exception;

/**
 * Exception 回调为空
 *
 */
public class XKCallbackNullException extends Exception{
	private static final long serialVersionUID = 778620719484104201L;
}
