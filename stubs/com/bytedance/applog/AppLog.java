// Stand-in for the Volcengine AppLog SDK's AppLog: a plain JVM replacement, not the real SDK. It keeps
// the events, headers and user id it is given, makes a device id once per install and empties its
// event queue on flush.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import org.json.JSONObject;

public final class AppLog {
  /** An event as it was handed over: its name and params (null when none). */
  public static final class Event {
    public final String name;
    public final JSONObject params;

    Event(String name, JSONObject params) {
      this.name = name;
      this.params = params;
    }
  }

  private static final List<Event> queue = new ArrayList<>();
  private static final HashMap<String, Object> headers = new HashMap<>();
  private static boolean encryptAndCompress = true;
  private static boolean started;
  private static InitConfig config;
  private static String did = "";
  private static String userUniqueId;

  private AppLog() {}

  public static synchronized void setEncryptAndCompress(boolean enable) {
    encryptAndCompress = enable;
  }

  public static synchronized void init(Context context, InitConfig initConfig) {
    config = initConfig;
    SharedPreferences prefs = context.getSharedPreferences("applog_stand_in", Context.MODE_PRIVATE);
    did = prefs.getString("did", null);
    if (did == null) {
      did = UUID.randomUUID().toString();
      prefs.edit().putString("did", did).apply();
    }
    started = initConfig.isAutoStart();
  }

  public static synchronized void start() {
    started = true;
  }

  public static synchronized void onEventV3(String event, JSONObject params) {
    queue.add(new Event(event, params));
  }

  public static synchronized void setHeaderInfo(HashMap<String, Object> custom) {
    headers.putAll(custom);
  }

  public static synchronized void removeHeaderInfo(String key) {
    headers.remove(key);
  }

  public static synchronized void setUserUniqueID(String id) {
    userUniqueId = id;
  }

  public static synchronized String getDid() {
    return did;
  }

  /**
   * This only drops the queued events, whereas the real AppLog sends them to its collection
   * server.
   */
  public static synchronized void flush() {
    queue.clear();
  }

  public static synchronized List<Event> getEvents() {
    return new ArrayList<>(queue);
  }

  public static synchronized HashMap<String, Object> getHeaderInfo() {
    return new HashMap<>(headers);
  }

  public static synchronized String getUserUniqueID() {
    return userUniqueId;
  }
}
