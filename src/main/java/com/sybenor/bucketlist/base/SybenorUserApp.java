/*
 * Application class that, on debuggable builds only, replaces the default uncaught exception
 * handler with DebugCrashHandler.INSTANCE; other builds keep the platform handler.
 */
package com.sybenor.bucketlist.base;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import crash.DebugCrashHandler;

public final class SybenorUserApp extends MultiDexApplication {

  public static final int DEFAULT_STATE = 0;

  @Override
  public final void onCreate() {

    super.onCreate();

    Log.d("SybenorUserApp", "Initializing Repository");

    // The FLAG_DEBUGGABLE bit comes from the build's debuggable setting, so release builds skip
    // the handler.
    boolean isDebuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    if (isDebuggable) Thread.setDefaultUncaughtExceptionHandler(DebugCrashHandler.INSTANCE);
  }
}
