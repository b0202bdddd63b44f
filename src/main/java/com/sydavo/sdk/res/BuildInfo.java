/*
 * Constants identifying this library build: version 1 ("1.0"), release build type, with DEBUG off.
 */
package com.sydavo.sdk.res;

public final class BuildInfo {
  public static final String packageName = "com.sydavo.sdk.res";
  public static final int versionCode = 1;
  public static final String versionName = "1.0";

  public static final String buildType = "release";
  public static final boolean DEBUG = false;
}
