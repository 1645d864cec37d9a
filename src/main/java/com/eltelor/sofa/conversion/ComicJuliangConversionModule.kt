/*
 * Exposes the conversion start and an identifier snapshot to JavaScript as a React Native module.
 * The start method reads optional booleans from the options map and refuses to proceed without
 * privacy consent or an Application context. Otherwise it runs the manager's start on the main
 * thread and maps the StartResult onto the promise: a rejection when a throwable came back, and
 * otherwise a map holding started and reason. The getDebugIdentifiers method resolves a
 * fixed-shape map in which only androidId can hold a real value.
 */
package com.eltelor.sofa.conversion

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = ComicJuliangConversionModule.NAME)
class ComicJuliangConversionModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  companion object {
    const val NAME = "ComicJuliangConversion"
    private const val TAG = "ComicJuliangConversion"
    private val mainHandler = Handler(Looper.getMainLooper())
  }

  override fun getName(): String = NAME

  @ReactMethod
  fun start(options: ReadableMap?, promise: Promise) {
    // A missing or null privacyAgreed counts as false, so calling with null options resolves
    // privacy_not_agreed. hasRisk and enableIdfa are only logged.
    val privacyAgreed = options?.readBoolean("privacyAgreed") ?: false
    val hasRisk = options?.readBoolean("hasRisk")
    val enableLog = options?.readBoolean("enableLog") ?: false
    val enableIdfa = options?.readBoolean("enableIdfa")
    Log.i(TAG, "Native bridge start options: privacyAgreed=$privacyAgreed, hasRisk=$hasRisk, enableIdfa=$enableIdfa, enableLog=$enableLog")

    if (!privacyAgreed) {
      promise.resolve(resultMap(false, "privacy_not_agreed"))
      return
    }

    val application = reactApplicationContext.applicationContext as? Application
    if (application == null) {
      promise.resolve(resultMap(false, "application_unavailable"))
      return
    }

    // When called from a bridge thread the work is posted, so the promise settles later on the
    // main thread.
    runOnMainThread {
      val result = ComicJuliangConversionManager.start(application, enableLog = enableLog)
      // A throwable only comes with native_error. already_started still resolves, with started
      // false and that reason, instead of rejecting.
      if (result.throwable != null) {
        promise.reject("JULIANG_CONVERSION_START_FAILED", result.errorMessage, result.throwable)
        return@runOnMainThread
      }
      promise.resolve(resultMap(result.started, result.reason))
    }
  }

  @ReactMethod
  fun getDebugIdentifiers(promise: Promise) {
    // Any failure while reading ANDROID_ID yields null. A blank value is also reported as null
    // below.
    val androidId = try {
      Settings.Secure.getString(
        reactApplicationContext.contentResolver,
        Settings.Secure.ANDROID_ID
      )
    } catch (_: Throwable) {
      null
    }

    val map = Arguments.createMap().apply {
      putString("platform", "android")
      if (androidId.isNullOrBlank()) {
        putNull("androidId")
      } else {
        putString("androidId", androidId)
      }
      // idfv and oaid are always null here, and oaidStatus states that the app does not supply an
      // OAID.
      putNull("idfv")
      putNull("oaid")
      putString("oaidStatus", "not_provided_by_app")
    }
    promise.resolve(map)
  }

  private fun runOnMainThread(block: () -> Unit) {
    // Runs the block inline when already on the main looper, which avoids an extra post.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      block()
    } else {
      mainHandler.post { block() }
    }
  }

  private fun resultMap(started: Boolean, reason: String?): WritableMap {
    return Arguments.createMap().apply {
      putBoolean("started", started)
      if (reason == null) {
        putNull("reason")
      } else {
        putString("reason", reason)
      }
    }
  }

  private fun ReadableMap.readBoolean(key: String): Boolean? {
    // An absent key and an explicit null both return null, so callers pick their own default with
    // the elvis operator.
    if (!hasKey(key) || isNull(key)) {
      return null
    }
    return getBoolean(key)
  }
}
