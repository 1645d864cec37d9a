// Stand-in for React Native (not the real library): a map read from JS. A missing key reads as null.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.annotation.Nullable;

public interface ReadableMap {
  boolean hasKey(String name);

  boolean isNull(String name);

  boolean getBoolean(String name);

  double getDouble(String name);

  int getInt(String name);

  @Nullable String getString(String name);

  @Nullable ReadableArray getArray(String name);

  @Nullable ReadableMap getMap(String name);

  ReadableType getType(String name);

  ReadableMapKeySetIterator keySetIterator();

  Iterator<Map.Entry<String, Object>> getEntryIterator();

  /** Nested maps and arrays become HashMap and ArrayList. */
  HashMap<String, Object> toHashMap();
}
