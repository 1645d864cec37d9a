// Stand-in for React Native (not the real library): names a native module class.
package com.facebook.react.module.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReactModule {
  /**
   * Only name here; React Native's annotation has more optional elements.
   */
  String name();
}
