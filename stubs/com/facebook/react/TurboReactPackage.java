// Stand-in for React Native (not the real library): a package that creates its modules by name.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

public abstract class TurboReactPackage implements ReactPackage {
  public abstract @Nullable NativeModule getModule(String name, ReactApplicationContext reactContext);

  public abstract ReactModuleInfoProvider getReactModuleInfoProvider();

  /** One module per module info; names getModule returns null for are skipped. */
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // React Native's TurboReactPackage throws from createNativeModules and fetches its modules one
    // by one through getModule instead.
    List<NativeModule> modules = new ArrayList<>();
    for (ReactModuleInfo info : getReactModuleInfoProvider().getReactModuleInfos().values()) {
      NativeModule module = getModule(info.name(), reactContext);
      if (module != null) modules.add(module);
    }
    return modules;
  }
}
