// Stand-in for React Native (not the real library): the JS side of a React instance (not in real React
// Native). It calls module methods the way JS would and records what native code emits to JS.
package com.facebook.react.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;

public class JsBridge {
  final Map<String, NativeModule> modules;
  private final List<Object[]> emitted = new ArrayList<>();

  JsBridge(Map<String, NativeModule> modules) {
    this.modules = modules;
  }

  public static JsBridge of(ReactContext context) {
    return context.getJsBridge();
  }

  /**
   * Calls the @ReactMethod of that name and parameter count (a trailing Promise may be left out:
   * a new JsPromise is then passed) on the calling thread. Returns the promise, a blocking
   * synchronous method's value, or null.
   */
  public Object call(String moduleName, String methodName, Object... jsArgs) {
    NativeModule module = module(moduleName);
    if (module == null) throw new IllegalArgumentException("No native module " + moduleName);
    Method method = find(module.getClass(), methodName, jsArgs.length);
    Class<?>[] types = method.getParameterTypes();
    Object[] args = new Object[types.length];
    for (int i = 0; i < jsArgs.length; i++) args[i] = fromJs(jsArgs[i], types[i]);
    if (jsArgs.length < types.length) args[jsArgs.length] = new JsPromise();
    Object result;
    try {
      method.setAccessible(true);
      result = method.invoke(module, args);
    } catch (InvocationTargetException e) {
      throw JsBridge.<RuntimeException>rethrow(e.getCause());
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    if (types.length > 0 && types[types.length - 1] == Promise.class) return args[types.length - 1];
    return method.getAnnotation(ReactMethod.class).isBlockingSynchronousMethod() ? result : null;
  }

  private static Method find(Class<?> type, String name, int argCount) {
    Method withoutPromise = null;
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      for (Method m : c.getDeclaredMethods()) {
        if (!m.getName().equals(name) || m.isBridge() || !m.isAnnotationPresent(ReactMethod.class)) continue;
        Class<?>[] p = m.getParameterTypes();
        if (p.length == argCount) return m;
        if (withoutPromise == null && p.length == argCount + 1 && p[argCount] == Promise.class) withoutPromise = m;
      }
    }
    if (withoutPromise == null) throw new IllegalArgumentException("No @ReactMethod " + name + " taking " + argCount + " arguments");
    return withoutPromise;
  }

  /** Map -> JavaOnlyMap, List -> JavaOnlyArray, Number -> the type (Double inside maps and arrays). */
  private static Object fromJs(@Nullable Object value, Class<?> type) {
    if (value instanceof Number) {
      Number n = (Number) value;
      if (type == int.class || type == Integer.class) return n.intValue();
      if (type == long.class || type == Long.class) return n.longValue();
      if (type == float.class || type == Float.class) return n.floatValue();
      return n.doubleValue();
    }
    if (value instanceof Map) {
      JavaOnlyMap map = new JavaOnlyMap();
      for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) map.map.put((String) e.getKey(), fromJs(e.getValue(), Object.class));
      return map;
    }
    if (value instanceof List) {
      JavaOnlyArray array = new JavaOnlyArray();
      for (Object item : (List<?>) value) array.list.add(fromJs(item, Object.class));
      return array;
    }
    return value;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> T rethrow(Throwable t) throws T {
    throw (T) t;
  }

  synchronized void emit(String eventName, @Nullable Object data) {
    emitted.add(new Object[] {eventName, data});
  }

  public @Nullable Map<String, Object> constants(String moduleName) {
    return ((BaseJavaModule) module(moduleName)).getConstants();
  }

  /** Payloads emitted under that name, in order. */
  public synchronized List<Object> events(String eventName) {
    List<Object> result = new ArrayList<>();
    for (Object[] event : emitted) if (event[0].equals(eventName)) result.add(event[1]);
    return result;
  }

  public synchronized List<String> eventNames() {
    List<String> result = new ArrayList<>();
    for (Object[] event : emitted) result.add((String) event[0]);
    return result;
  }

  public @Nullable NativeModule module(String name) {
    return modules.get(name);
  }
}
