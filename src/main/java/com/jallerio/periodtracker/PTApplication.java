/*
 * Records when the app last paused and reports whether at least five seconds have passed since, so
 * callers call setPause first and later check isPauseTimeout.
 */
package com.jallerio.periodtracker;

import android.app.Application;

import net.youmi.android.AdManager;

public class PTApplication extends Application{

  private static int PAUSE_TIMEOUT_MS = 5000;
  private long mLastPauseTime;
  
  static {
    
    // init Youmi ad sdk
    AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 20, false);
  }
  
  @Override
  public void onCreate() {
    super.onCreate();
    
    // Zero makes isPauseTimeout return true until setPause is first called.
    this.mLastPauseTime = 0;
  }
  
  public void setPause() {
    this.mLastPauseTime = System.currentTimeMillis();
  }
  
  public boolean isPauseTimeout() {
    // Paused at 1000 ms, this turns true from 6000 ms on.
    return (this.mLastPauseTime + PAUSE_TIMEOUT_MS) <= System.currentTimeMillis();
  }
}
