/*
 * Keeps static, process-wide ad load and show settings, counters and flags, plus preload and
 * delayed-show methods.
 */
package com.hn.union.oppoad;

import android.app.Activity;

public class AdLoadConfig {

  private static int maxRetryCount = 3;
  private static int minIntervalSeconds = 8;
  private static int timeoutSeconds = 15;
  private static int maxLoadCount = 100;

  /**
   * Public and static, so any class can read or reset these counters; both start at zero.
   */
  public static long lastLoadTime = 0;
  public static int loadCount = 0;

  private static long lastShowTime = 0;
  private static boolean isLoading = false;
  private static boolean isShowing = false;

  /**
   * Both methods are empty, so calling them loads or shows nothing.
   */
  public static void preload() {
  }

  public static void showDelayed(Activity act, long showAdDelayTime) {
  }
}
