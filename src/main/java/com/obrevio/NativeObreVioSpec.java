/*
 * Declares the native interface that JavaScript uses to reach the module registered as "ObreVio".
 * A concrete subclass must implement every abstract method, and the base class handles naming and
 * context. Methods flagged as blocking synchronous run on the JavaScript thread and hand their
 * return value straight back. All the other methods return void and run asynchronously, so any
 * result must come back through a Callback argument.
 */
package com.obrevio;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Stays abstract so that the concrete module supplies each bridge method's behaviour. Implementing
 * TurboModule lets the newer React Native module system load it as well as the legacy bridge.
 */
public abstract class NativeObreVioSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * JavaScript looks the module up by this exact string, so renaming it breaks every lookup on the
   * JavaScript side.
   */
  public static final String NAME = "ObreVio";

  public NativeObreVioSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * The legacy bridge registers the module under whatever this returns, which is NAME.
   */
  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Because this is blocking and synchronous, the JavaScript thread waits until the implementation
   * returns, so it must stay quick.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double multiply(double a, double b);

  /**
   * Each JavaScript object argument arrives as a ReadableMap. The call returns at once and nothing
   * is reported back to JavaScript.
   */
  @ReactMethod
  public abstract void initialize(final String appKey, final ReadableMap ioConfig, final ReadableMap engineParams, final ReadableMap options);

  @ReactMethod
  public abstract void preInit(final String appKey);

  @ReactMethod
  public abstract void trackFirstEvent(final String eventName, final ReadableMap properties);

  /**
   * customInfo and properties may both be null when JavaScript omits them, so implementations must
   * check before reading.
   */
  @ReactMethod
  public abstract void trackCustomEvent(final String eventName, @Nullable final ReadableMap customInfo, @Nullable final ReadableMap properties);

  @ReactMethod
  public abstract void userPropertiesInit(final ReadableMap property);

  @ReactMethod
  public abstract void userPropertiesAdd(final ReadableMap property);

  @ReactMethod
  public abstract void userPropertiesAppend(final ReadableMap property);

  @ReactMethod
  public abstract void userPropertiesUpdate(final ReadableMap property);

  @ReactMethod
  public abstract void userPropertiesUnset(final ReadableArray keys);

  /**
   * JavaScript numbers always cross the bridge as doubles, so an implementation that needs a
   * whole-number code must convert this value itself.
   */
  @ReactMethod
  public abstract void userPropertiesDelete(final double deleteType);

  @ReactMethod
  public abstract void setReactNativeBridgeVersion(final String solarEngineRNSdkVersion);

  /**
   * The implementation builds the WritableMap, and the bridge turns it into a plain JavaScript
   * object.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap retrievePresetProperties();

  /**
   * A null return reaches JavaScript as null, so callers must handle that case.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  public abstract WritableMap retrieveAttribution();

  /**
   * Like the two fetch methods below it, this blocks the JavaScript thread and returns a plain
   * String.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String fetchVisitor();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String fetchAccount();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String fetchDistinctId();

  @ReactMethod
  public abstract void setGDPRArea(final boolean isGDPRArea);

  @ReactMethod
  public abstract void setVisitorID(final String visitorID);

  /**
   * A React Native Callback can be invoked at most once; calling it a second time throws, so each
   * registration yields a single delivery.
   */
  @ReactMethod
  public abstract void registerDeferredDeeplink(final Callback callback);

  @ReactMethod
  public abstract void requestTrackingAuthorization(final Callback callback);

  /**
   * fineValue and coarseValue arrive as doubles for the same reason as deleteType. The result is
   * reported only through the callback.
   */
  @ReactMethod
  public abstract void updatePostbackConversionValue(final double fineValue, final double coarseValue, final String eventName, final boolean lockPostback, final Callback callback);

  @ReactMethod
  public abstract void registerAttribution(final Callback callback);

  @ReactMethod
  public abstract void setDefaultConfig(final ReadableArray config);

  @ReactMethod
  public abstract void fastFetchRemoteConfig(final Callback callback);

  @ReactMethod
  public abstract void fastFetchRemoteConfigWithKey(final String key, final Callback callback);

  @ReactMethod
  public abstract void asyncFetchRemoteConfig(final Callback callback);

  @ReactMethod
  public abstract void asyncFetchRemoteConfigWithKey(final String key, final Callback callback);

  @ReactMethod
  public abstract void setRemoteConfigUserProperties(final ReadableMap userProperties);

  @ReactMethod
  public abstract void setRemoteConfigEventProperties(final ReadableMap eventProperties);

  @ReactMethod
  public abstract void setChannel(final String channel);

  @ReactMethod
  public abstract void trackAppReEngagement(final ReadableMap extensionMap);

  @ReactMethod
  public abstract void setSuperProperties(final ReadableMap superProperties);

  @ReactMethod
  public abstract void unsetSuperProperty(final String superPropertyKey);

  @ReactMethod
  public abstract void clearSuperProperties();

  @ReactMethod
  public abstract void eventStart(final String executeEvent);

  @ReactMethod
  public abstract void eventEnd(final String executeEvent, @Nullable final ReadableMap properties);

  @ReactMethod
  public abstract void reportEventimmediately();

  @ReactMethod
  public abstract void trackIAPWithAttributes(final ReadableMap extensionMap);

  @ReactMethod
  public abstract void trackOrderWithAttributes(final ReadableMap extensionMap);

  @ReactMethod
  public abstract void trackAdImpressionWithAttributes(final ReadableMap extensionMap);

  @ReactMethod
  public abstract void trackAdClickWithAttributes(final ReadableMap extensionMap);

  @ReactMethod
  public abstract void trackRegisterWithAttributes(final ReadableMap extensionMap);

  @ReactMethod
  public abstract void trackLoginWithAttributes(final ReadableMap extensionMap);

  @ReactMethod
  public abstract void trackAppAttrWithAttributes(final ReadableMap extensionMap);

  @ReactMethod
  public abstract void logout();

  @ReactMethod
  public abstract void login(final String accountID);

  @ReactMethod
  public abstract void setGaid(final String gaid);

  /**
   * The oaid may be null when JavaScript passes nothing.
   */
  @ReactMethod
  public abstract void setOaid(@Nullable final String oaid);

  @ReactMethod
  public abstract void registerInitiateComplete(final Callback callback);

  /**
   * Only properties is nullable, so preset is expected to be present.
   */
  @ReactMethod
  public abstract void setPresetProperties(final String preset, @Nullable final ReadableMap properties);

  @ReactMethod
  public abstract void registerDeeplink(final Callback callback);

  @ReactMethod
  public abstract void appDeeplinkOpenURL(final String url);
}
