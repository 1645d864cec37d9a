// Stand-in for React Native (not the real library): the JS side of a Promise (not in real React Native).
// It settles once; later resolve/reject calls are ignored.
package com.facebook.react.bridge;

import javax.annotation.Nullable;

public class JsPromise implements Promise {
  private boolean settled;
  private boolean resolved;
  private Object value;
  private String code;
  private String message;

  @Override
  public synchronized void resolve(@Nullable Object value) {
    if (settled) return;
    settled = resolved = true;
    this.value = value;
  }

  @Override
  public void reject(String code, @Nullable String message) {
    reject(code, message, null);
  }

  @Override
  public void reject(String code, @Nullable Throwable throwable) {
    reject(code, null, throwable);
  }

  /** Without a message, the throwable's message is used. */
  @Override
  public synchronized void reject(String code, @Nullable String message, @Nullable Throwable throwable) {
    if (settled) return;
    settled = true;
    this.code = code;
    this.message = message != null || throwable == null ? message : throwable.getMessage();
  }

  public synchronized boolean isSettled() { return settled; }
  public synchronized boolean isResolved() { return resolved; }
  public synchronized Object value() { return value; }
  public synchronized String code() { return code; }
  public synchronized String message() { return message; }
}
