package com.valmelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valmelor.sdk.internal.GameSdkApi;
import com.valmelor.sdk.internal.PluginApi;
import com.valmelor.sdk.internal.GameSdkImpl;
import com.valmelor.sdk.internal.EventDispatcher;
import com.valmelor.sdk.util.Logger;
import com.valmelor.sdk.util.MainThreads;

/**
 * A facility class. Through this class to call the api of the valmelor sdk from end of the game.
 */
@Keep
public final class KYGameSdk {

  /**
   * Throws even through reflection so no instance can ever exist; all members are static.
   */
  private KYGameSdk() {
    throw new IllegalStateException("Can't instantiation!");
  }

  /**
   * Passes the base context to the sdk.
   *
   * @param base A {@link Context} to initialize the sdk.
   */
  public static void attachBaseContext(@NonNull Context base) {
    // Fails fast with a clear message instead of passing null into the implementation.
    if (base == null) {
      throw new NullPointerException("base is null.");
    }

    getImpl().attachBaseContext(base);
  }

  /**
   * Check whether the Game is created form the rootActivity.
   *
   * @param activity a {@link Activity} which need check.
   * @return {@code false} if the activity is not the task root but was started as the launcher
   *     entry, otherwise {@code true}.
   */
  public static boolean checkTaskRoot(@NonNull Activity activity) {
    // A null activity is not rejected here but treated as a task root and reported as fine.
    if (activity == null) {
      return true;
    }
    if (!activity.isTaskRoot()) {
      Intent intent = activity.getIntent();
      if (intent != null) {
        String action = intent.getAction();

        // Only a non-root activity launched as a launcher entry (ACTION_MAIN plus
        // CATEGORY_LAUNCHER) yields false; a missing intent or either mismatch yields true.
        return
            !intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                || !Intent.ACTION_MAIN.equals(action);
      }
    }

    return true;
  }

  /**
   * Every facade call goes through the single shared implementation instance.
   */
  private static GameSdkApi getImpl() {
    return GameSdkImpl.getInstance();
  }

  /**
   * Get the user info which has logged in.
   *
   * <p>This api plugin support.
   *
   * @return The user info or {@code null}.
   */
  @PluginApi
  public static @Nullable UserInfo getLoggedUser() {
    return getImpl().getLoggedUser();
  }

  /**
   * Lets the sdk handle exiting the game.
   */
  public static void handleExitGame() {
    // Throws unless called on the main thread; the label names the call in the error.
    MainThreads.assertMainThread("handleExitGame");

    getImpl().handleExitGame();
  }

  /**
   * Initialize the sdk.
   *
   * @param context A {@link Context} to initialize the sdk.
   */
  public static void initialize(@NonNull Context context) {
    if (context == null) {
      throw new NullPointerException("context is null.");
    }

    getImpl().initialize(context);
  }

  /**
   * Check whether the logged.
   *
   * <p>This api plugin support.
   *
   * @return {@code true} if logged, otherwise {@code false}.
   */
  @PluginApi
  public static boolean isLogged() {
    // Derived from getLoggedUser, so it is true exactly when a user object is present.
    return (getLoggedUser() != null);
  }

  /**
   * Launches the login.
   */
  public static void launchLogin() {
    MainThreads.assertMainThread("launchLogin");

    getImpl().launchLogin();
  }

  /**
   * Launches the payment for the given request.
   */
  public static void launchPay(@NonNull PayRequest request) {
    // The request is passed on without a null check here, unlike the context and activity
    // arguments elsewhere.
    MainThreads.assertMainThread("launchPay");

    getImpl().launchPay(request);
  }

  /**
   * Launches the realname authentication.
   */
  public static void launchRealnameAuth() {
    MainThreads.assertMainThread("launchRealnameAuth");

    getImpl().launchRealnameAuth();
  }

  /**
   * Clear the state of logged in.
   */
  public static void logout() {
    MainThreads.assertMainThread("logout");

    getImpl().logout();
  }

  /**
   * Called by the main activity when it is created.
   *
   * @param activity The main activity of the game.
   */
  public static void onMainActivityCreate(@NonNull Activity activity) {
    if (activity == null) {
      throw new NullPointerException("activity is null.");
    }

    getImpl().onMainActivityCreate(activity);
  }

  /**
   * No longer use it.
   */
  @Deprecated
  public static void onMainActivityDestroy() {
    // Still forwards to the implementation so older callers keep working.
    getImpl().onMainActivityDestroy();
  }

  /**
   * No longer use it.
   */
  @Deprecated
  public static void onMainActivityNewIntent(@Nullable Intent intent) {
    getImpl().onMainActivityNewIntent(intent);
  }

  /**
   * Called by the main activity when it is paused.
   */
  public static void onMainActivityPause() {
    getImpl().onMainActivityPause();
  }

  /**
   * No longer use it.
   */
  @Deprecated
  public static void onMainActivityRestart() {
    getImpl().onMainActivityRestart();
  }

  /**
   * Called by the main activity when it receives an activity result.
   */
  public static void onMainActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    getImpl().onMainActivityResult(requestCode, resultCode, data);
  }

  /**
   * Called by the main activity when it is resumed.
   */
  public static void onMainActivityResume() {
    getImpl().onMainActivityResume();
  }

  /**
   * No longer use it.
   */
  @Deprecated
  public static void onMainActivityStop() {
    getImpl().onMainActivityStop();
  }

  /**
   * Forwards the permission result unchanged; the activity passed to requestPermissions must route
   * its result here.
   */
  public static void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    getImpl().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Register the {@code EventsReceiver} to receive event.
   */
  public static void registerEventsReceiver(EventsReceiver receiver) {
    // Registration must happen on the main thread; receivers go straight to the shared dispatcher,
    // not the implementation.
    MainThreads.assertMainThread("registerEventsReceiver");

    EventDispatcher.INSTANCE.addReceiver(receiver);
  }

  /**
   * Reports the role info.
   *
   * @param role to be submit the role info.
   */
  public static void reportRoleInfo(@NonNull RoleInfo role) {
    // The thread check reports under the label "roleInfo", not the method name.
    MainThreads.assertMainThread("roleInfo");

    getImpl().reportRoleInfo(role);
  }

  /**
   * Requests the permissions which the sdk needs.
   *
   * @param activity The activity will handled request permission result callback.
   */
  public static void requestPermissions(@NonNull Activity activity) {
    // The thread check runs before the null check, so a null activity off the main thread fails on
    // the thread rule first.
    MainThreads.assertMainThread("requestPermissions");

    if (activity == null) {
      throw new NullPointerException("activity is null.");
    }

    getImpl().requestPermissions(activity);
  }

  /**
   * Set the log enable or disable.
   *
   * @param enabled {@code true} to enable, otherwise {@code false} to disable.
   */
  public static void setLogEnabled(boolean enabled) {
    // Only toggles logging; it does not depend on initialization and may be called at any time.
    Logger.setSLogEnabled(enabled);
  }
}
