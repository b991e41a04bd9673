/*
 * Holds the push-message permission name as a string constant.
 */
package com.lanrinex.sgzclient;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.talrotix.smsg.valmelor.permission.JPUSH_MESSAGE";
  }
}
