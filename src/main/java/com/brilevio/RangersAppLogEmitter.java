/*
 * Bridges native page tracking to JavaScript by emitting page show, hide and picker events through
 * the device event emitter, and takes JavaScript's replies back to the navigation stack and picker
 * singletons. Each send method copies the caller's extra params, then waits for findRootTag to
 * supply the root tag before adding rootTag and moduleName. Events raised before JavaScript calls
 * connect are queued in delayEvents and emitted, in arrival order, on the first connect. After
 * that, events are emitted as soon as their root tag is known.
 */
package com.brilevio;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@ReactModule(name = RangersAppLogEmitter.NAME)
public class RangersAppLogEmitter extends ReactContextBaseJavaModule {
  public static final String NAME = "RangersAppLogEmitter";
  /**
   * Stays false until JavaScript calls connect; while it is false, events are queued instead of
   * emitted.
   */
  private boolean hasConnect = false;
  /**
   * Each entry is {event name, params map}, kept in the order the events resolved their root tag.
   */
  private List<Object[]> delayEvents = new LinkedList<>();

  private static final String pageShowEvent = "RangersAppLogEmitter_onPageShow";
  private static final String pageHideEvent = "RangersAppLogEmitter_onPageHide";
  private static final String pagePickerEvent = "RangersAppLogEmitter_onPagePicker";

  @Override
  public String getName() {
    return NAME;
  }

  public RangersAppLogEmitter(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void connect() {
    // Only the first connect flushes the queue; later calls only set the flag again. Clearing the
    // queue after the flush keeps an event from being emitted twice.
    if(!hasConnect){
      for(Object[] info : delayEvents){
        sendEvent((String)info[0], (Map)info[1]);
      }
      delayEvents.clear();
    }
    hasConnect = true;
  }

  /** Page params collected by the JS HOC for the page of rootTag. */
  @ReactMethod
  public void updateRNParams(double rootTag, ReadableMap params) {
    RangersAppLogNavStack.getInstance().updateRNParams((int) rootTag, params);
  }

  /** JS's reply to a picker event; a null reply leaves the request waiting. */
  @ReactMethod
  public void updatePickerInfo(String eventID, ReadableMap params) {
    RangersAppLogPicker.getInstance().updatePickerInfo(eventID, params == null ? null : new JSONObject(params.toHashMap()));
  }

  /**
   * Copies a plain map into a WritableMap: numbers go through putInt, booleans through putBoolean,
   * and anything else is stored as its toString. For example, {rootTag=11, moduleName="Home",
   * is_back=true} becomes int 11, string "Home" and boolean true.
   */
  private void sendEvent(String eventName, Map params) {
    WritableMap map = Arguments.createMap();
    Set<Map.Entry> entrySet = params.entrySet();
    for (Map.Entry entry : entrySet) {
      if (entry.getValue() instanceof Number) {
        map.putInt((String) entry.getKey(), (Integer) entry.getValue());
      } else if (entry.getValue() instanceof Boolean) {
        map.putBoolean((String) entry.getKey(), (Boolean) entry.getValue());
      } else {
        map.putString((String) entry.getKey(), entry.getValue().toString());
      }
    }

    getReactApplicationContext()
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit(eventName, map);
  }

  public void sendPageShowEvent(IReactRootView reactRootView, HashMap referParams) {
    // A fresh map leaves the caller's map untouched; a null map yields only rootTag and
    // moduleName.
    HashMap params = new HashMap();
    if (referParams != null) {
      params.putAll(referParams);
    }

    // The callback may run later, once the root view attaches, so hasConnect is read at that
    // moment rather than when this method was called.
    reactRootView.findRootTag(rootTag -> {
      params.put("rootTag", rootTag);
      params.put("moduleName", reactRootView.getJSModuleName());
      if(hasConnect){
        sendEvent(pageShowEvent, params);
      } else {
        delayEvents.add(new Object[]{pageShowEvent, params});
      }
    });
  }

  public void sendPageHideEvent(IReactRootView reactRootView, HashMap extraParams) {
    HashMap params = new HashMap();
    if (extraParams != null) {
      params.putAll(extraParams);
    }

    reactRootView.findRootTag(rootTag -> {
      params.put("rootTag", rootTag);
      params.put("moduleName", reactRootView.getJSModuleName());
      if(hasConnect){
        sendEvent(pageHideEvent, params);
      } else {
        delayEvents.add(new Object[]{pageHideEvent, params});
      }
    });
  }

  public void sendPagePickerEvent(IReactRootView reactRootView, HashMap extraParams) {
    HashMap params = new HashMap();
    if (extraParams != null) {
      params.putAll(extraParams);
    }

    // Carries the picker request's eventid and geometry; JavaScript answers through
    // updatePickerInfo with the same eventid.
    reactRootView.findRootTag(rootTag -> {
      params.put("rootTag", rootTag);
      params.put("moduleName", reactRootView.getJSModuleName());
      if(hasConnect){
        sendEvent(pagePickerEvent, params);
      } else {
        delayEvents.add(new Object[]{pagePickerEvent, params});
      }

    });
  }
}
