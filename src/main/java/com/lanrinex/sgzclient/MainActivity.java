/*
 * Hosts the game and fans each Android lifecycle callback out to the handlers registered for it.
 * onCreate records the instance in singleton, creates the service provider through GameSP,
 * initializes it with the package name and this activity, and then passes the saved state to every
 * create handler. Later callbacks first call the framework's method and then run their handlers in
 * registration order. Resume and pause also set sIsForeground. Back presses differ: any registered
 * handler replaces the default behaviour.
 */
package com.lanrinex.sgzclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrinex.sgzclient.sp.core.GameSP;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's activity. The service provider registers what it runs at each lifecycle callback.
 */
public class MainActivity extends Activity {
	/**
	 * Set in onCreate, so it holds the most recently created instance. It stays null until the
	 * first onCreate.
	 */
	public static MainActivity singleton;
	/** 游戏是否在前台 */
	public static boolean sIsForeground = false;
	/** 渠道包标识，写入订单备注 */
	public String mSbid = "0";

	public interface ActivityCreateHandler {
		void onResult(Bundle bundle);
	}

	public interface NewIntentHandler {
		void onNewIntent(Intent intent);
	}

	public interface ActivityResultHandler {
		void onResult(int requestCode, int resultCode, Intent data);
	}

	public interface RequestPermissionsResultHandler {
		void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
	}

	/**
	 * Each list keeps its handlers in registration order, and this class has no way to remove
	 * them. A handler registered twice therefore runs twice per callback.
	 */
	private final List<ActivityCreateHandler> createHandlers = new ArrayList<>();
	private final List<NewIntentHandler> newIntentHandlers = new ArrayList<>();
	private final List<Runnable> resumeHandlers = new ArrayList<>();
	private final List<Runnable> pauseHandlers = new ArrayList<>();
	private final List<Runnable> restartHandlers = new ArrayList<>();
	private final List<Runnable> stopHandlers = new ArrayList<>();
	private final List<Runnable> destroyHandlers = new ArrayList<>();
	private final List<ActivityResultHandler> activityResultHandlers = new ArrayList<>();
	private final List<RequestPermissionsResultHandler> requestPermissionsHandlers = new ArrayList<>();
	private final List<Runnable> backPressedHandlers = new ArrayList<>();

	public void registerActivityCreateHandler(ActivityCreateHandler handler) {
		createHandlers.add(handler);
	}

	public void registerNewIntentHandler(NewIntentHandler handler) {
		newIntentHandlers.add(handler);
	}

	public void registerResumeHandler(Runnable handler) {
		resumeHandlers.add(handler);
	}

	public void registerPauseHandler(Runnable handler) {
		pauseHandlers.add(handler);
	}

	public void registerRestartHandler(Runnable handler) {
		restartHandlers.add(handler);
	}

	public void registerStopHandler(Runnable handler) {
		stopHandlers.add(handler);
	}

	/**
	 * Handlers added here run after the framework's onDestroy has returned.
	 */
	public void registerDestoryandler(Runnable handler) {
		destroyHandlers.add(handler);
	}

	public void registerActivityResultHandler(ActivityResultHandler handler) {
		activityResultHandlers.add(handler);
	}

	public void registerRequestPermissionsHandlers(RequestPermissionsResultHandler handler) {
		requestPermissionsHandlers.add(handler);
	}

	public void registerOnBackPressedHandler(Runnable handler) {
		backPressedHandlers.add(handler);
	}

	/**
	 * Runs the handlers one after another on the calling thread. An exception from one handler
	 * stops the rest.
	 */
	private static void runAll(List<Runnable> handlers) {
		for (Runnable handler : handlers) {
			handler.run();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance must be set before initialize runs, so that provider code reached from
		// initialize can already find this activity through singleton.
		singleton = this;
		// Each onCreate builds a new provider through GameSP. Handlers that initialize registers
		// are already in createHandlers when the loop below runs, so they still receive this
		// onCreate.
		GameSP.create().initialize(getPackageName(), this);
		for (ActivityCreateHandler handler : createHandlers) {
			handler.onResult(savedInstanceState);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		for (NewIntentHandler handler : newIntentHandlers) {
			handler.onNewIntent(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stays true from onResume until the next onPause.
		sIsForeground = true;
		runAll(resumeHandlers);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sIsForeground = false;
		runAll(pauseHandlers);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		runAll(restartHandlers);
	}

	@Override
	protected void onStop() {
		super.onStop();
		runAll(stopHandlers);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		runAll(destroyHandlers);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (ActivityResultHandler handler : activityResultHandlers) {
			handler.onResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		for (RequestPermissionsResultHandler handler : requestPermissionsHandlers) {
			handler.onRequestPermissionResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onBackPressed() {
		// With no handler, the default back behaviour runs. Once any handler is registered, the
		// default is skipped and only the handlers react.
		if (backPressedHandlers.isEmpty()) {
			super.onBackPressed();
		}
		runAll(backPressedHandlers);
	}
}
