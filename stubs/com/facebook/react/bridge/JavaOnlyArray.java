// Stand-in for React Native (not the real library): a WritableArray kept in a plain Java list; values are
// stored as given, and any Number reads as the Number type.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

public class JavaOnlyArray implements WritableArray {
  final List<Object> list = new ArrayList<>();

  @Override public int size() { return list.size(); }
  @Override public boolean isNull(int index) { return list.get(index) == null; }
  @Override public boolean getBoolean(int index) { return (Boolean) list.get(index); }
  @Override public double getDouble(int index) { return ((Number) list.get(index)).doubleValue(); }
  @Override public int getInt(int index) { return ((Number) list.get(index)).intValue(); }
  @Override public String getString(int index) { return (String) list.get(index); }
  @Override public ReadableArray getArray(int index) { return (ReadableArray) list.get(index); }
  @Override public ReadableMap getMap(int index) { return (ReadableMap) list.get(index); }
  @Override public ReadableType getType(int index) { return JavaOnlyMap.typeOf(list.get(index)); }

  @Override
  public ArrayList<Object> toArrayList() {
    ArrayList<Object> result = new ArrayList<>();
    for (Object value : list) result.add(JavaOnlyMap.plain(value));
    return result;
  }

  @Override public void pushNull() { list.add(null); }
  @Override public void pushBoolean(boolean value) { list.add(value); }
  @Override public void pushDouble(double value) { list.add(value); }
  @Override public void pushInt(int value) { list.add(value); }
  @Override public void pushString(@Nullable String value) { list.add(value); }
  @Override public void pushArray(@Nullable ReadableArray array) { list.add(array); }
  @Override public void pushMap(@Nullable ReadableMap map) { list.add(map); }
}
