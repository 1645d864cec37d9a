package com.obrevio;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.reyun.solar.SolarEngine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Drives the attribution and analytics SDK. Every callback hears (code, data): SolarEngine.OK with
 * the result as data, any other code is a failure (with a message when this module refuses).
 */
@ReactModule(name = NativeObreVioSpec.NAME)
public class ObreVioModule extends NativeObreVioSpec {
  /** Code for what Android or this build does not serve: iOS-only methods, disabled remote config. */
  public static final int UNSUPPORTED = -1;

  public ObreVioModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  private static SolarEngine solar() {
    return SolarEngine.getInstance();
  }

  @Override
  public double multiply(double a, double b) {
    return a * b;
  }

  @Override
  public void initialize(final String appKey, final ReadableMap ioConfig, final ReadableMap engineParams, final ReadableMap options) {
    Map<String, Object> config = new HashMap<>();
    config.put("ioConfig", ioConfig.toHashMap());
    config.put("engineParams", engineParams.toHashMap());
    config.put("options", options.toHashMap());
    solar().initialize(appKey, (JSONObject) json(config));
  }

  @Override
  public void preInit(final String appKey) {
    solar().preInit(appKey);
  }

  @Override
  public void setReactNativeBridgeVersion(final String solarEngineRNSdkVersion) {
    solar().setBridgeVersion(solarEngineRNSdkVersion);
  }

  @Override
  public void registerInitiateComplete(final Callback callback) {
    solar().setInitListener(answer(callback));
  }

  @Override
  public void trackFirstEvent(final String eventName, final ReadableMap properties) {
    solar().trackFirstEvent(eventName, toJson(properties));
  }

  @Override
  public void trackCustomEvent(final String eventName, @Nullable final ReadableMap customInfo, @Nullable final ReadableMap properties) {
    solar().track(eventName, toJson(customInfo), toJson(properties));
  }

  @Override
  public void eventStart(final String executeEvent) {
    solar().eventStart(executeEvent);
  }

  @Override
  public void eventEnd(final String executeEvent, @Nullable final ReadableMap properties) {
    solar().eventEnd(executeEvent, toJson(properties));
  }

  @Override
  public void reportEventimmediately() {
    solar().flush();
  }

  @Override
  public void trackIAPWithAttributes(final ReadableMap extensionMap) {
    solar().track("_iap", null, toJson(extensionMap));
  }

  @Override
  public void trackOrderWithAttributes(final ReadableMap extensionMap) {
    solar().track("_order", null, toJson(extensionMap));
  }

  @Override
  public void trackAdImpressionWithAttributes(final ReadableMap extensionMap) {
    solar().track("_ad_impression", null, toJson(extensionMap));
  }

  @Override
  public void trackAdClickWithAttributes(final ReadableMap extensionMap) {
    solar().track("_ad_click", null, toJson(extensionMap));
  }

  @Override
  public void trackRegisterWithAttributes(final ReadableMap extensionMap) {
    solar().track("_register", null, toJson(extensionMap));
  }

  @Override
  public void trackLoginWithAttributes(final ReadableMap extensionMap) {
    solar().track("_login", null, toJson(extensionMap));
  }

  @Override
  public void trackAppAttrWithAttributes(final ReadableMap extensionMap) {
    solar().track("_app_attr", null, toJson(extensionMap));
  }

  @Override
  public void trackAppReEngagement(final ReadableMap extensionMap) {
    solar().track("_app_re_engagement", null, toJson(extensionMap));
  }

  @Override
  public void userPropertiesInit(final ReadableMap property) {
    solar().userInit(toJson(property));
  }

  @Override
  public void userPropertiesAdd(final ReadableMap property) {
    solar().userAdd(toJson(property));
  }

  @Override
  public void userPropertiesAppend(final ReadableMap property) {
    solar().userAppend(toJson(property));
  }

  @Override
  public void userPropertiesUpdate(final ReadableMap property) {
    solar().userUpdate(toJson(property));
  }

  @Override
  public void userPropertiesUnset(final ReadableArray keys) {
    solar().userUnset(keys.toArrayList().toArray(new String[0]));
  }

  @Override
  public void userPropertiesDelete(final double deleteType) {
    solar().userDelete((int) deleteType);
  }

  @Override
  public void setVisitorID(final String visitorID) {
    solar().setVisitorId(visitorID);
  }

  @Override
  public String fetchVisitor() {
    return solar().getVisitorId();
  }

  @Override
  public void login(final String accountID) {
    solar().login(accountID);
  }

  @Override
  public String fetchAccount() {
    return solar().getAccountId();
  }

  @Override
  public void logout() {
    solar().logout();
  }

  @Override
  public String fetchDistinctId() {
    return solar().getDistinctId();
  }

  @Override
  public void setGaid(final String gaid) {
    solar().setGaid(gaid);
  }

  @Override
  public void setOaid(@Nullable final String oaid) {
    solar().setOaid(oaid);
  }

  @Override
  public void setChannel(final String channel) {
    solar().setChannel(channel);
  }

  @Override
  public void setGDPRArea(final boolean isGDPRArea) {
    solar().setGDPRArea(isGDPRArea);
  }

  @Override
  public void setSuperProperties(final ReadableMap superProperties) {
    solar().setSuperProperties(toJson(superProperties));
  }

  @Override
  public void unsetSuperProperty(final String superPropertyKey) {
    solar().unsetSuperProperty(superPropertyKey);
  }

  @Override
  public void clearSuperProperties() {
    solar().clearSuperProperties();
  }

  @Override
  public void setPresetProperties(final String preset, @Nullable final ReadableMap properties) {
    solar().setPresetEvent(preset, toJson(properties));
  }

  @Override
  public WritableMap retrievePresetProperties() {
    return (WritableMap) toJs(solar().getPresetProperties());
  }

  @Override
  public void registerAttribution(final Callback callback) {
    solar().setAttributionListener(answer(callback));
  }

  @Override
  @Nullable
  public WritableMap retrieveAttribution() {
    return (WritableMap) toJs(solar().getAttribution());
  }

  @Override
  public void registerDeeplink(final Callback callback) {
    solar().setDeepLinkListener(answer(callback));
  }

  @Override
  public void registerDeferredDeeplink(final Callback callback) {
    solar().setDeferredDeepLinkListener(answer(callback));
  }

  @Override
  public void appDeeplinkOpenURL(final String url) {
    solar().appDeeplinkOpenURL(url);
  }

  @Override
  public void requestTrackingAuthorization(final Callback callback) {
    callback.invoke(UNSUPPORTED, "requestTrackingAuthorization is iOS only");
  }

  @Override
  public void updatePostbackConversionValue(final double fineValue, final double coarseValue, final String eventName, final boolean lockPostback, final Callback callback) {
    callback.invoke(UNSUPPORTED, "updatePostbackConversionValue is iOS only");
  }

  @Override
  public void setDefaultConfig(final ReadableArray config) {
    if (BuildConfig.ENABLE_REMOTECONFIG) {
      solar().setRemoteConfigDefault((JSONArray) json(config.toArrayList()));
    }
  }

  @Override
  public void fastFetchRemoteConfig(final Callback callback) {
    if (remoteConfig(callback)) {
      callback.invoke(SolarEngine.OK, toJs(solar().fastFetchRemoteConfig()));
    }
  }

  @Override
  public void fastFetchRemoteConfigWithKey(final String key, final Callback callback) {
    if (remoteConfig(callback)) {
      callback.invoke(SolarEngine.OK, toJs(solar().fastFetchRemoteConfig(key)));
    }
  }

  @Override
  public void asyncFetchRemoteConfig(final Callback callback) {
    if (remoteConfig(callback)) {
      solar().asyncFetchRemoteConfig(answer(callback));
    }
  }

  @Override
  public void asyncFetchRemoteConfigWithKey(final String key, final Callback callback) {
    if (remoteConfig(callback)) {
      solar().asyncFetchRemoteConfig(key, answer(callback));
    }
  }

  @Override
  public void setRemoteConfigUserProperties(final ReadableMap userProperties) {
    if (BuildConfig.ENABLE_REMOTECONFIG) {
      solar().setRemoteConfigUserProperties(toJson(userProperties));
    }
  }

  @Override
  public void setRemoteConfigEventProperties(final ReadableMap eventProperties) {
    if (BuildConfig.ENABLE_REMOTECONFIG) {
      solar().setRemoteConfigEventProperties(toJson(eventProperties));
    }
  }

  /** Tells the callback when this build leaves remote config out; true when it is in. */
  private static boolean remoteConfig(Callback callback) {
    if (!BuildConfig.ENABLE_REMOTECONFIG) {
      callback.invoke(UNSUPPORTED, "remote config is not enabled");
    }
    return BuildConfig.ENABLE_REMOTECONFIG;
  }

  private static SolarEngine.Listener answer(Callback callback) {
    return (code, data) -> callback.invoke(code, toJs(data));
  }

  @Nullable
  private static JSONObject toJson(@Nullable ReadableMap map) {
    return map == null ? null : (JSONObject) json(map.toHashMap());
  }

  /** Maps and lists (of toHashMap/toArrayList) become JSON; whole numbers stay whole (3, not 3.0). */
  @SuppressWarnings("unchecked")
  private static Object json(Object value) {
    if (value instanceof Map) {
      ((Map<String, Object>) value).replaceAll((key, item) -> json(item));
      return new JSONObject((Map<String, Object>) value);
    }
    if (value instanceof List) {
      ((List<Object>) value).replaceAll(ObreVioModule::json);
      return new JSONArray((List<Object>) value);
    }
    if (value instanceof Double && (Double) value == ((Double) value).longValue()) {
      return ((Double) value).longValue();
    }
    return value;
  }

  /** JSON back to what JS takes: maps, arrays, doubles, booleans, strings and null. */
  @Nullable
  private static Object toJs(@Nullable Object value) {
    if (value instanceof JSONObject) {
      WritableMap map = Arguments.createMap();
      for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
        String key = keys.next();
        Object item = toJs(((JSONObject) value).opt(key));
        if (item instanceof WritableMap) {
          map.putMap(key, (WritableMap) item);
        } else if (item instanceof WritableArray) {
          map.putArray(key, (WritableArray) item);
        } else if (item instanceof Double) {
          map.putDouble(key, (Double) item);
        } else if (item instanceof Boolean) {
          map.putBoolean(key, (Boolean) item);
        } else if (item == null) {
          map.putNull(key);
        } else {
          map.putString(key, item.toString());
        }
      }
      return map;
    }
    if (value instanceof JSONArray) {
      WritableArray array = Arguments.createArray();
      for (int i = 0; i < ((JSONArray) value).length(); i++) {
        Object item = toJs(((JSONArray) value).opt(i));
        if (item instanceof WritableMap) {
          array.pushMap((WritableMap) item);
        } else if (item instanceof WritableArray) {
          array.pushArray((WritableArray) item);
        } else if (item instanceof Double) {
          array.pushDouble((Double) item);
        } else if (item instanceof Boolean) {
          array.pushBoolean((Boolean) item);
        } else if (item == null) {
          array.pushNull();
        } else {
          array.pushString(item.toString());
        }
      }
      return array;
    }
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    return value == JSONObject.NULL ? null : value;
  }
}
