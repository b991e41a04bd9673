package com.valmelor.gamesdk.exception;

/**
 *
 * Exception 支付信息为空
 * 
 */
public class XKPayInfoNullException extends Exception{
}
