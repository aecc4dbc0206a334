package com.syrino.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syrino.amandafrances";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "amandaFrances";
  public static final int VERSION_CODE = 503757;
  public static final String VERSION_NAME = "8.233.46";
  public static final boolean IS_DEBUG = false;
  public static final boolean IS_TEST = false;
  public static final boolean IS_STAGING = false;
  // Realtime (Pusher) app key and cluster: a local setting, not a secret; Realtime connects to the
  // configured server's host.
  public static final String PUSHER_KEY = "local";
  public static final String PUSHER_CLUSTER = "local";
}
