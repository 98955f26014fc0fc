/*
 * Declares one custom permission name as a string constant, nested in a holder class named for
 * permissions.
 */
package com.brasatia.community;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.brasatia.community.permission.JPUSH_MESSAGE";
  }
}
