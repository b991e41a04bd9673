package com.valmelor.sdk;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.valmelor.sdk.internal.PluginApi;

/**
 * The info of the user logged with the sdk.
 */
@PluginApi
@Keep
public final class UserInfo {

  /**
   * Identity fields are final, but realname status and age may change after login through their
   * setters.
   */
  private final String userId;
  private final String accessToken;
  private final String username;
  private final int registerTime;
  private boolean isRealnameAuth;
  private int age;

  /**
   * Argument order differs from field order: age and the realname flag come before registerTime.
   */
  public UserInfo(
      String userId,
      String accessToken,
      String username,
      boolean isRealnameAuth,
      int age,
      int registerTime) {
    this.userId = userId;
    this.accessToken = accessToken;
    this.username = username;
    this.isRealnameAuth = isRealnameAuth;
    this.age = age;
    this.registerTime = registerTime;
  }

  /**
   * Get the access token of the user logged.
   *
   * @return The access token of the user logged.
   */
  public String getAccessToken() {
    return accessToken;
  }

  /**
   * age
   *
   * @return age
   */
  public int getAge() {
    return age;
  }

  /**
   * Time to register with the sdk.
   *
   * @return register time.
   */
  public int getRegisterTime() {
    return registerTime;
  }

  /**
   * Get SDK built-in User ID field.
   *
   * @return The ID of the user logged.
   */
  public String getUserId() {
    return userId;
  }

  /**
   * CP custom user name, may be null.
   *
   * @return cp custom username.
   */
  @Deprecated
  public @Nullable String getUsername() {
    // May be null, and remains available although deprecated.
    return username;
  }

  /**
   * Whether the realname authentication has been passed.
   *
   * @return {@code true} if authentication has been passed, otherwise {@code false}.
   */
  public boolean isRealnameAuth() {
    return isRealnameAuth;
  }

  /**
   * Sets the age of the logged user.
   *
   * @param age the age.
   */
  public void setAge(int age) {
    // Mutates this shared object, so any holder of the same instance sees the new age.
    this.age = age;
  }

  /**
   * Sets whether the logged user passed the realname authentication.
   *
   * @param realnameAuth whether the realname authentication has been passed.
   */
  public void setRealnameAuth(boolean realnameAuth) {
    isRealnameAuth = realnameAuth;
  }

  @Override
  public String toString() {
    // Prints the access token in plain text, so logging this object exposes it.
    return "UserInfo{"
        + "userId='"
        + userId
        + '\''
        + ", accessToken='"
        + accessToken
        + '\''
        + ", username='"
        + username
        + '\''
        + ", isRealnameAuth="
        + isRealnameAuth
        + ", age="
        + age
        + ", registerTime="
        + registerTime
        + '}';
  }
}
