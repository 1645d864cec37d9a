// Stand-in for React Native (not the real library): runs the React application of a ReactActivity.
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;
import javax.annotation.Nullable;

public class ReactActivityDelegate {
  private final ReactActivity activity;
  private final @Nullable String mainComponentName;

  public ReactActivityDelegate(ReactActivity activity, @Nullable String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  /** Shows a ReactRootView started with the main component. */
  public void onCreate(@Nullable Bundle savedInstanceState) {
    if (getMainComponentName() == null) return;
    ReactRootView rootView = new ReactRootView(activity);
    rootView.startReactApplication(getReactInstanceManager(), getMainComponentName(), null);
    activity.setContentView(rootView);
  }

  public void onResume() {
    getReactInstanceManager().onHostResume(activity);
  }

  public void onPause() {
    getReactInstanceManager().onHostPause(activity);
  }

  public void onDestroy() {
    getReactInstanceManager().onHostDestroy(activity);
  }

  /**
   * The intent is ignored here, whereas React Native passes it to the instance manager so that JS
   * Linking sees new URLs.
   */
  public void onNewIntent(Intent intent) {}

  /** No JS handler: goes straight to the activity's default handling. */
  public void onBackPressed() {
    activity.invokeDefaultOnBackPressed();
  }

  public ReactInstanceManager getReactInstanceManager() {
    return ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
  }

  public @Nullable String getMainComponentName() {
    return mainComponentName;
  }
}
