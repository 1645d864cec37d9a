/*
 * Abstract React Native module named "Geyan" that declares promise-based methods for
 * initialization, pre-login checks and results, one-tap login and closing the auth page.
 * Subclasses implement them. Native code reports auth button clicks to JavaScript through
 * emitOnAuthButtonClicked.
 */
package com.callelor.reactnativegeyan;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeGeyanSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Geyan";

  public NativeGeyanSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod public abstract void initialize(ReadableMap params, Promise promise);

  @ReactMethod public abstract void isPreLoginValid(Promise promise);

  @ReactMethod public abstract void getPreLoginResult(Promise promise);

  @ReactMethod public abstract void startOneTapLogin(ReadableMap options, Promise promise);

  @ReactMethod public abstract void preLogin(ReadableMap options, Promise promise);

  @ReactMethod public abstract void closeAuthPage(ReadableMap options, Promise promise);

  /**
   * Sends only the event name "onAuthButtonClicked", with no payload, through the emitter callback
   * inherited from the base module.
   */
  protected final void emitOnAuthButtonClicked() {
    mEventEmitterCallback.invoke("onAuthButtonClicked");
  }
}
