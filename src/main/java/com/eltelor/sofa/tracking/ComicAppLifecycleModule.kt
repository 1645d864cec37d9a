/*
 * Forwards foreground and background changes from ComicAppLifecycleTracker to JavaScript as
 * ComicAppLifecycleStateChanged events. It also exposes the tracker's current state and native
 * launch timestamp. The module registers itself as a tracker listener when it is constructed and
 * unregisters in invalidate, so a torn-down instance stops getting callbacks.
 */
package com.eltelor.sofa.tracking

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule

@ReactModule(name = ComicAppLifecycleModule.NAME)
class ComicAppLifecycleModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext),
  ComicAppLifecycleTracker.Listener {
  companion object {
    const val NAME = "ComicAppLifecycle"
    const val STATE_CHANGED_EVENT = "ComicAppLifecycleStateChanged"
  }

  init {
    ComicAppLifecycleTracker.addListener(this)
  }

  override fun getName(): String = NAME

  override fun getConstants(): Map<String, Any> {
    // Without a launch timestamp, no constants are exported, so JS sees nativeLaunchStartedAt as
    // missing rather than null.
    val nativeLaunchStartedAt = ComicAppLifecycleTracker.nativeLaunchStartedAtMs() ?: return emptyMap()
    return mapOf("nativeLaunchStartedAt" to nativeLaunchStartedAt)
  }

  override fun invalidate() {
    ComicAppLifecycleTracker.removeListener(this)
    super.invalidate()
  }

  /**
   * Blocking synchronous, so JS gets the boolean back directly instead of a promise.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  fun isForeground(): Boolean = ComicAppLifecycleTracker.isForeground()

  @ReactMethod
  fun addListener(eventName: String) {
    // Required stub for NativeEventEmitter.
  }

  @ReactMethod
  fun removeListeners(count: Int) {
    // Required stub for NativeEventEmitter.
  }

  override fun onStateChanged(state: ComicAppLifecycleTracker.State) {
    // Changes that arrive while no React instance is active are dropped, not queued.
    if (!reactApplicationContext.hasActiveReactInstance()) {
      return
    }

    val payload = Arguments.createMap().apply {
      putString(
        "state",
        when (state) {
          ComicAppLifecycleTracker.State.FOREGROUND -> "foreground"
          ComicAppLifecycleTracker.State.BACKGROUND -> "background"
        },
      )
    }

    reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(STATE_CHANGED_EVENT, payload)
  }
}
