/*
 * Lets a caller's callback object fetch page info from a React root view. loadPageInfoFromJS
 * registers a request under an id built from the root tag and a counter. It then schedules a
 * timeout on the main looper and emits a picker event carrying the root view's screen position and
 * size. JavaScript answers through the emitter, which calls updatePickerInfo to deliver the reply
 * as success. Whichever of the reply or the timeout removes the entry from listenerMap first
 * decides the outcome. The callback is invoked by reflection, and only when it is an instance of
 * the callback class loaded by name when the singleton is created.
 */
package com.brilevio;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RangersAppLogPicker {
  private static final String TAG = "RangersAppLogPicker";

  private static RangersAppLogPicker instance;

  /**
   * Pending requests by event id; an entry is removed on success or on timeout.
   */
  private Map<String, RangersAppLogPickerEvent> listenerMap = new HashMap<>();

  /**
   * Stays null if the class cannot be loaded, and then success and failure calls do nothing.
   */
  private Class callbackClass;

  /**
   * Makes ids unique across requests; for example, the second request overall, made on rootTag 11,
   * gets "11_1".
   */
  private Integer callCount = 0;

  public static RangersAppLogPicker getInstance() {
    if (instance == null) {
      instance = new RangersAppLogPicker();
      instance.loadCallbackClass();
    }

    return instance;
  }

  private void loadCallbackClass() {
    try {
      callbackClass = Class.forName("com.bytedance.applog.IPickerCallback");
    } catch (Exception e) {
      Log.w(TAG, "load com.bytedance.applog.IPickerCallback failed", e);
    }
  }

  public void loadPageInfoFromJS(ReactRootView rootView, Object callback, Long timeoutInMillis) {
    // With no callback there is nobody to answer, so no request is made.
    if (callback == null) {
      return;
    }

    if (rootView == null) {
      callFailed(callback, "failed: rootView should not be empty!");
      return;
    }

    IReactRootView reactRootView = new ReactRootViewDecorator(rootView);

    reactRootView.findRootTag((rootTag) -> {
      RangersAppLogPickerEvent pickerEvent = new RangersAppLogPickerEvent();
      pickerEvent.setEventID(String.format("%d_%d", rootTag, this.callCount++));
      pickerEvent.setRootTag(rootTag);
      pickerEvent.setCallback(callback);
      pickerEvent.setTimeout(timeoutInMillis);
      pickerEvent.setStartTime(new Date().getTime());
      listenerMap.put(pickerEvent.getEventID(), pickerEvent);


      // Runs on the main looper after timeoutInMillis. If the event is still registered, no reply
      // arrived: the event is dropped and failure is reported.
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          // 此处判断pickerEvent是否此时还存在于map中，若存在则代表超时没有被处理
          if (pickerEvent != null
            && callback != null
            && listenerMap.remove(pickerEvent.getEventID()) != null) {
            callFailed(callback, "failed: timeout!");
          }
        }
      }, timeoutInMillis);

      reactRootView.findReactContext((reactContext -> {
        RangersAppLogEmitter emitter =
          ((ReactApplicationContext)reactContext).getNativeModule(RangersAppLogEmitter.class);

        HashMap extraParams =  new HashMap();
        extraParams.put("eventid", pickerEvent.getEventID());

        // Filled by getLocationOnScreen with the root view's top-left x and y on screen.
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        extraParams.put("x", location[0]);
        extraParams.put("y", location[1]);
        extraParams.put("width", rootView.getWidth());
        extraParams.put("height", rootView.getHeight());
        emitter.sendPagePickerEvent(reactRootView, extraParams);
      }));
    });
  }

  public void updatePickerInfo(String eventID, JSONObject params) {
    if (eventID == null) {
      return;
    }

    RangersAppLogPickerEvent pickerEvent = listenerMap.get(eventID);

    if (pickerEvent == null) {
      return;
    }

    // Milliseconds since the request was registered. A reply later than the timeout is ignored,
    // even if the timer has not fired yet. Example: start 1000, timeout 500, reply at 1600 gives
    // 600 > 500, so the reply is dropped and the timer then reports failure.
    Long pastTime = new Date().getTime() - pickerEvent.getStartTime();
    if (pastTime > pickerEvent.getTimeout()) {
      return;
    }

    // A null reply leaves the entry pending, so a later reply or the timeout can still settle it.
    if (pickerEvent.getCallback() != null && params != null) {
      callSuccess(pickerEvent.getCallback(), params);
      listenerMap.remove(eventID);
    }
  }

  /**
   * Looks up success(JSONObject) by reflection; any error is logged and not rethrown.
   */
  private void callSuccess(Object callback, JSONObject params) {
    if (callbackClass != null && callbackClass.isInstance(callback)) {
      try {
        Method method = callbackClass.getMethod("success", new Class[]{JSONObject.class});
        method.invoke(callback, params);
      } catch (Exception e) {
        Log.w(TAG, "call callback.success failed: " + e.getMessage(), e);
      }
    }
  }

  /**
   * Looks up failed(String) by reflection; any error is logged and not rethrown.
   */
  private void callFailed(Object callback, String message) {
    if (callbackClass != null && callbackClass.isInstance(callback)) {
      try {
        Method method = callbackClass.getMethod("failed", new Class[]{String.class});
        method.invoke(callback, message);
      } catch (Exception e) {
        Log.w(TAG, "call callback.failed failed: " + e.getMessage(), e);
      }
    }
  }

}
