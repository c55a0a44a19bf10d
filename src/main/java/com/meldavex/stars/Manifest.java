/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.meldavex.stars;

public final class Manifest {
  public static final class permission {
    public static final String GETUI_SERVICE_PERMISSION="getui.permission.GetuiService.com.star428.stars";
  }
}
