// Stand-in for React Native (not the real library): lists the modules of a TurboReactPackage.
package com.facebook.react.module.model;

import java.util.Map;

public interface ReactModuleInfoProvider {
  Map<String, ReactModuleInfo> getReactModuleInfos();
}
