// Stand-in for React Native (not the real library): a WritableMap kept in a plain Java map; values are stored
// as given, and any Number reads as the Number type.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class JavaOnlyMap implements WritableMap {
  final Map<String, Object> map = new LinkedHashMap<>();

  static ReadableType typeOf(@Nullable Object value) {
    if (value == null) return ReadableType.Null;
    if (value instanceof Boolean) return ReadableType.Boolean;
    if (value instanceof Number) return ReadableType.Number;
    if (value instanceof String) return ReadableType.String;
    return value instanceof ReadableMap ? ReadableType.Map : ReadableType.Array;
  }

  static Object plain(@Nullable Object value) {
    if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
    return value instanceof ReadableArray ? ((ReadableArray) value).toArrayList() : value;
  }

  @Override public boolean hasKey(String name) { return map.containsKey(name); }
  @Override public boolean isNull(String name) { return map.get(name) == null; }
  @Override public boolean getBoolean(String name) { return (Boolean) map.get(name); }
  @Override public double getDouble(String name) { return ((Number) map.get(name)).doubleValue(); }
  @Override public int getInt(String name) { return ((Number) map.get(name)).intValue(); }
  @Override public @Nullable String getString(String name) { return (String) map.get(name); }
  @Override public @Nullable ReadableArray getArray(String name) { return (ReadableArray) map.get(name); }
  @Override public @Nullable ReadableMap getMap(String name) { return (ReadableMap) map.get(name); }
  @Override public ReadableType getType(String name) { return typeOf(map.get(name)); }

  @Override
  public ReadableMapKeySetIterator keySetIterator() {
    Iterator<String> keys = map.keySet().iterator();
    return new ReadableMapKeySetIterator() {
      @Override public boolean hasNextKey() { return keys.hasNext(); }
      @Override public String nextKey() { return keys.next(); }
    };
  }

  @Override
  public Iterator<Map.Entry<String, Object>> getEntryIterator() {
    return map.entrySet().iterator();
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> result = new HashMap<>();
    for (Map.Entry<String, Object> entry : map.entrySet()) result.put(entry.getKey(), plain(entry.getValue()));
    return result;
  }

  @Override public void putNull(String key) { map.put(key, null); }
  @Override public void putBoolean(String key, boolean value) { map.put(key, value); }
  @Override public void putDouble(String key, double value) { map.put(key, value); }
  @Override public void putInt(String key, int value) { map.put(key, value); }
  @Override public void putString(String key, @Nullable String value) { map.put(key, value); }
  @Override public void putArray(String key, @Nullable ReadableArray value) { map.put(key, value); }
  @Override public void putMap(String key, @Nullable ReadableMap value) { map.put(key, value); }
}
