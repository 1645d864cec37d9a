// Stand-in for React Native (not the real library): a result handed back to JS once.
package com.facebook.react.bridge;

import javax.annotation.Nullable;

/**
 * Fewer reject overloads than React Native's interface.
 */
public interface Promise {
  void resolve(@Nullable Object value);

  void reject(String code, @Nullable String message);

  void reject(String code, @Nullable Throwable throwable);

  void reject(String code, @Nullable String message, @Nullable Throwable throwable);
}
