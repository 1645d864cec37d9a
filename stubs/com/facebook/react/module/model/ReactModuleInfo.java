// Stand-in for React Native (not the real library): describes a module a TurboReactPackage provides.
package com.facebook.react.module.model;

public class ReactModuleInfo {
  private final String name;
  private final boolean isTurboModule;

  /**
   * Keeps only name and isTurboModule; React Native keeps every argument.
   */
  public ReactModuleInfo(String name, String className, boolean canOverrideExistingModule,
      boolean needsEagerInit, boolean isCxxModule, boolean isTurboModule) {
    this.name = name;
    this.isTurboModule = isTurboModule;
  }

  public String name() {
    return name;
  }

  public boolean isTurboModule() {
    return isTurboModule;
  }
}
