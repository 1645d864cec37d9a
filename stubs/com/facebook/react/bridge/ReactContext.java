// Stand-in for React Native (not the real library): the context of a React instance. It knows the current
// activity and, once the instance manager has set it up, the module registry and the JS side.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.lang.ref.WeakReference;
import java.util.Map;
import javax.annotation.Nullable;

public class ReactContext extends ContextWrapper {
  private @Nullable JsBridge jsBridge;
  private WeakReference<Activity> currentActivity = new WeakReference<>(null);

  public ReactContext(Context base) {
    super(base);
  }

  /** Called by the instance manager once it has built every module of this context. */
  public void initializeWithInstance(Map<String, NativeModule> modules) {
    jsBridge = new JsBridge(modules);
  }

  /**
   * Sets only the activity; React Native also notifies lifecycle listeners.
   */
  public void onHostResume(@Nullable Activity activity) {
    currentActivity = new WeakReference<>(activity);
  }

  public void onHostDestroy() {
    currentActivity = new WeakReference<>(null);
  }

  public @Nullable Activity getCurrentActivity() {
    return currentActivity.get();
  }

  public boolean hasActiveReactInstance() {
    return jsBridge != null;
  }

  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    if (jsBridge == null) throw new IllegalStateException("No React instance for " + jsInterface.getName());
    JsBridge bridge = jsBridge;
    // jsInterface is ignored: any interface gets an emitter recording into JsBridge, whereas React
    // Native returns a proxy of the interface asked for.
    return (T) (DeviceEventManagerModule.RCTDeviceEventEmitter) bridge::emit;
  }

  public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
    for (NativeModule module : jsBridge.modules.values()) {
      if (nativeModuleInterface.isInstance(module)) return nativeModuleInterface.cast(module);
    }
    return null;
  }

  public void runOnUiQueueThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      new Handler(Looper.getMainLooper()).post(runnable);
    }
  }

  public JsBridge getJsBridge() {
    return jsBridge;
  }
}
