// Stand-in for the attribution/analytics SDK (not the real one): a plain JVM replacement that keeps
// what it is given and answers from that. There is no server, so no attribution or deep link exists.
package com.reyun.solar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SolarEngine {
  public static final int OK = 0;
  public static final int INIT_FAILED = 1;
  public static final int NOT_AVAILABLE = 2;

  public interface Listener {
    void onResult(int code, Object data);
  }

  private static final SolarEngine INSTANCE = new SolarEngine();

  private final List<JSONObject> events = new ArrayList<>();
  private final Set<String> firstEvents = new HashSet<>();
  private final Map<String, Long> timers = new HashMap<>();
  private final Map<String, JSONObject> presetEvents = new HashMap<>();
  private final JSONObject userProperties = new JSONObject();
  private final JSONObject superProperties = new JSONObject();
  private JSONObject defaultConfig = new JSONObject();
  private JSONObject config;
  private JSONObject remoteConfigUserProperties;
  private JSONObject remoteConfigEventProperties;
  private String appKey;
  private String bridgeVersion;
  private String visitorId;
  private String accountId;
  private String channel;
  private String gaid;
  private String oaid;
  private boolean gdprArea;
  private Integer initCode;
  private Listener initListener;

  public static SolarEngine getInstance() {
    return INSTANCE;
  }

  public void preInit(String appKey) {
    this.appKey = appKey;
  }

  /** Completes at once; the listener set with setInitListener hears the result. */
  public void initialize(String appKey, JSONObject config) {
    this.appKey = appKey;
    this.config = config;
    initCode = appKey == null || appKey.isEmpty() ? INIT_FAILED : OK;
    if (initListener != null) {
      initListener.onResult(initCode, null);
      initListener = null;
    }
  }

  /** Answers now if initialize already finished, else when it does. */
  public void setInitListener(Listener listener) {
    if (initCode != null) {
      listener.onResult(initCode, null);
    } else {
      initListener = listener;
    }
  }

  public void setBridgeVersion(String version) {
    bridgeVersion = version;
  }

  /** Queues the event with the super properties merged under its own properties. */
  public void track(String name, JSONObject customInfo, JSONObject properties) {
    JSONObject event = new JSONObject();
    put(event, "name", name);
    put(event, "custom", customInfo);
    put(event, "properties", merge(merge(new JSONObject(), superProperties), properties));
    events.add(event);
  }

  /** Only the first call for a name is tracked. */
  public void trackFirstEvent(String name, JSONObject properties) {
    if (firstEvents.add(name)) {
      track(name, null, properties);
    }
  }

  public void eventStart(String name) {
    timers.put(name, System.currentTimeMillis());
  }

  /** Tracks the event with _duration (ms) when eventStart timed it. */
  public void eventEnd(String name, JSONObject properties) {
    JSONObject merged = merge(new JSONObject(), properties);
    Long start = timers.remove(name);
    if (start != null) {
      put(merged, "_duration", System.currentTimeMillis() - start);
    }
    track(name, null, merged);
  }

  public void appDeeplinkOpenURL(String url) {
    JSONObject properties = new JSONObject();
    put(properties, "url", url);
    track("_deeplink_open", null, properties);
  }

  /** Sends the queued events: the queue is empty afterwards. */
  public void flush() {
    events.clear();
  }

  public List<JSONObject> events() {
    return events;
  }

  /** Sets only keys that have no value yet. */
  public void userInit(JSONObject properties) {
    for (String key : keys(properties)) {
      if (!userProperties.has(key)) {
        put(userProperties, key, properties.opt(key));
      }
    }
  }

  /** Adds each number to the kept one (0 when none). */
  public void userAdd(JSONObject properties) {
    for (String key : keys(properties)) {
      put(userProperties, key, userProperties.optDouble(key, 0) + properties.optDouble(key));
    }
  }

  /** Appends each value (or each item of an array) to the kept list. */
  public void userAppend(JSONObject properties) {
    for (String key : keys(properties)) {
      JSONArray list = userProperties.optJSONArray(key);
      list = list == null ? new JSONArray() : list;
      Object value = properties.opt(key);
      if (value instanceof JSONArray) {
        for (int i = 0; i < ((JSONArray) value).length(); i++) {
          list.put(((JSONArray) value).opt(i));
        }
      } else {
        list.put(value);
      }
      put(userProperties, key, list);
    }
  }

  public void userUpdate(JSONObject properties) {
    merge(userProperties, properties);
  }

  public void userUnset(String... keys) {
    for (String key : keys) {
      userProperties.remove(key);
    }
  }

  /** Deletes the user: its properties go, whichever type (account or visitor) is given. */
  public void userDelete(int type) {
    userUnset(keys(userProperties));
  }

  public JSONObject userProperties() {
    return userProperties;
  }

  public void setVisitorId(String visitorId) {
    this.visitorId = visitorId;
  }

  public String getVisitorId() {
    return visitorId;
  }

  public void login(String accountId) {
    this.accountId = accountId;
  }

  public String getAccountId() {
    return accountId;
  }

  public void logout() {
    accountId = null;
  }

  /** The account id when logged in, else the visitor id. */
  public String getDistinctId() {
    return accountId != null ? accountId : visitorId;
  }

  public void setGaid(String gaid) {
    this.gaid = gaid;
  }

  public void setOaid(String oaid) {
    this.oaid = oaid;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public void setGDPRArea(boolean gdprArea) {
    this.gdprArea = gdprArea;
  }

  public void setSuperProperties(JSONObject properties) {
    merge(superProperties, properties);
  }

  public void unsetSuperProperty(String key) {
    superProperties.remove(key);
  }

  public void clearSuperProperties() {
    for (String key : keys(superProperties)) {
      superProperties.remove(key);
    }
  }

  public JSONObject superProperties() {
    return superProperties;
  }

  /** Properties for the preset event (e.g. app install); null drops them. */
  public void setPresetEvent(String preset, JSONObject properties) {
    presetEvents.put(preset, properties);
  }

  /** What the SDK sends with every event about the app and device. */
  public JSONObject getPresetProperties() {
    JSONObject preset = new JSONObject();
    put(preset, "_appkey", appKey);
    put(preset, "_channel", channel);
    put(preset, "_distinct_id", getDistinctId());
    put(preset, "_gaid", gaid);
    put(preset, "_oaid", oaid);
    put(preset, "_is_gdpr_area", gdprArea);
    put(preset, "_bridge_version", bridgeVersion);
    return preset;
  }

  public JSONObject getAttribution() {
    return null;
  }

  public void setAttributionListener(Listener listener) {
    listener.onResult(NOT_AVAILABLE, null);
  }

  public void setDeepLinkListener(Listener listener) {
    listener.onResult(NOT_AVAILABLE, null);
  }

  public void setDeferredDeepLinkListener(Listener listener) {
    listener.onResult(NOT_AVAILABLE, null);
  }

  /** Items are {"name": key, "value": value}; they replace the default config. */
  public void setRemoteConfigDefault(JSONArray items) {
    defaultConfig = new JSONObject();
    for (int i = 0; i < items.length(); i++) {
      JSONObject item = items.optJSONObject(i);
      put(defaultConfig, item.optString("name"), item.opt("value"));
    }
  }

  public JSONObject fastFetchRemoteConfig() {
    return defaultConfig;
  }

  public Object fastFetchRemoteConfig(String key) {
    return defaultConfig.opt(key);
  }

  public void asyncFetchRemoteConfig(Listener listener) {
    listener.onResult(OK, defaultConfig);
  }

  public void asyncFetchRemoteConfig(String key, Listener listener) {
    listener.onResult(OK, defaultConfig.opt(key));
  }

  public void setRemoteConfigUserProperties(JSONObject properties) {
    remoteConfigUserProperties = properties;
  }

  public void setRemoteConfigEventProperties(JSONObject properties) {
    remoteConfigEventProperties = properties;
  }

  private static JSONObject merge(JSONObject target, JSONObject source) {
    if (source != null) {
      for (String key : keys(source)) {
        put(target, key, source.opt(key));
      }
    }
    return target;
  }

  private static String[] keys(JSONObject object) {
    List<String> keys = new ArrayList<>();
    object.keys().forEachRemaining(keys::add);
    return keys.toArray(new String[0]);
  }

  private static void put(JSONObject object, String key, Object value) {
    try {
      object.put(key, value);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
