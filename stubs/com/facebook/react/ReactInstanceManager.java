// Stand-in for React Native (not the real library): builds the React context and its modules and passes
// activity lifecycle on to it.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.annotation.Nullable;

public class ReactInstanceManager {
  public interface ReactInstanceEventListener {
    void onReactContextInitialized(ReactContext context);
  }

  private final Context applicationContext;
  private final List<ReactPackage> packages;
  private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
  private @Nullable ReactContext currentContext;
  /** Tag of the next root view started with this manager: 1, 11, 21, ... */
  int nextRootTag = 1;

  ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
    this.applicationContext = applicationContext;
    this.packages = packages;
  }

  public @Nullable ReactContext getCurrentReactContext() {
    return currentContext;
  }

  /** Runs synchronously: builds the context and every module, then tells the listeners. */
  public void createReactContextInBackground() {
    ReactApplicationContext context = new ReactApplicationContext(applicationContext);
    Map<String, NativeModule> modules = new LinkedHashMap<>();
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(context)) modules.put(module.getName(), module);
    }
    context.initializeWithInstance(modules);
    currentContext = context;
    for (NativeModule module : modules.values()) {
      if (module instanceof TurboModule) {
        ((BaseJavaModule) module).setEventEmitterCallback(args -> context
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit((String) args[0], args.length > 1 ? args[1] : null));
      }
    }
    for (NativeModule module : modules.values()) module.initialize();
    for (ReactInstanceEventListener listener : listeners) listener.onReactContextInitialized(context);
  }

  public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
    listeners.add(listener);
  }

  public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
    listeners.remove(listener);
  }

  /**
   * Resume reaches the context but pause never does, whereas React Native also tells the context
   * and its lifecycle listeners on pause.
   */
  public void onHostResume(Activity activity) {
    if (currentContext != null) currentContext.onHostResume(activity);
  }

  /** The current activity is kept while it is paused. */
  public void onHostPause(Activity activity) {}

  public void onHostDestroy(Activity activity) {
    if (currentContext != null && currentContext.getCurrentActivity() == activity) currentContext.onHostDestroy();
  }
}
