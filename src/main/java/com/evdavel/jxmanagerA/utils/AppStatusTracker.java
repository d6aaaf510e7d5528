/*
 * Process-wide holder for a single flag saying whether the home page may check permissions, true
 * by default. init creates the instance from the Application and getInstance returns it, so
 * getInstance returns null before init, and each later init replaces the instance and resets the
 * flag to true.
 */
package com.evdavel.jxmanagerA.utils;

import android.app.Application;

public class AppStatusTracker {

  private static AppStatusTracker tracker;
  private Application application;

  private boolean isHomePageCanCheckPermission = true;
  private AppStatusTracker(Application application) {
    this.application = application;
  }



  public static AppStatusTracker getInstance() {
    return tracker;
  }

  public static void init(Application application) {
    tracker = new AppStatusTracker(application);
  }

  public boolean isHomePageCanCheckPermission() {
    return isHomePageCanCheckPermission;
  }

  public void setHomePageCanCheckPermission(boolean homePageCanCheckPermission) {
    isHomePageCanCheckPermission = homePageCanCheckPermission;
  }
}
