/*
 * Each create() call builds a new MXKServiceProvider and stores it in sp, replacing any earlier
 * one.
 */
package com.lanrinex.sgzclient.sp.core;

import com.lanrinex.sgzclient.sp.MXK.MXKServiceProvider;

/**
 * Holds the game's service provider.
 */
public class GameSP {
	public static ServiceProvider sp;

	public static ServiceProvider create() {
		sp = new MXKServiceProvider();
		return sp;
	}
}
