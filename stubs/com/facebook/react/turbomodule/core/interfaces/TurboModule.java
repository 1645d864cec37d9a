// Stand-in for React Native (not the real library): marks a TurboModule.
package com.facebook.react.turbomodule.core.interfaces;

public interface TurboModule {}
