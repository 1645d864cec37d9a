// Stand-in for React Native (not the real library): holds the application's instance manager.
package com.facebook.react;

import android.app.Application;
import java.util.List;
import javax.annotation.Nullable;

public abstract class ReactNativeHost {
  private final Application application;
  private @Nullable ReactInstanceManager reactInstanceManager;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  /** Created on the first call, from getPackages(). */
  public ReactInstanceManager getReactInstanceManager() {
    if (reactInstanceManager == null) reactInstanceManager = new ReactInstanceManager(application, getPackages());
    return reactInstanceManager;
  }

  protected abstract List<ReactPackage> getPackages();
}
