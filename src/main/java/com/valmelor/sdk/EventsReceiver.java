/*
 * Callbacks a game subclasses to receive sdk login, logout, payment and exit events; only the
 * realname-auth hook has an empty default, so overriding it is optional.
 */
package com.valmelor.sdk;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

@Keep
public abstract class EventsReceiver {
  public abstract void onExitGame();

  public abstract void onLoginFailure();

  public abstract void onLoginSuccess(@NonNull UserInfo info);

  public abstract void onLogout();

  public abstract void onPayFailure(String reason);

  public abstract void onPaySuccess();

  public void onRealnameAuthSuccess(int age) {
  }
}
