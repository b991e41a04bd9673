/*
 * Exposes the app's push message permission name as a string constant.
 */
package com.talrotix.smsg.valmelor;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.talrotix.smsg.valmelor.permission.JPUSH_MESSAGE";
  }
}
