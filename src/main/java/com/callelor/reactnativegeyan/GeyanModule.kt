/*
 * Bridge module exposing GeYan calls to JS. Init and prelogin go to GeyanSdk, and prelogin state
 * is read from GYManager. startOneTapLogin needs a foreground activity and a valid prelogin. It
 * then starts a session and launches GeyanAuthActivity, which later settles the stored promise.
 * Here, failures resolve with a result map rather than rejecting.
 */
package com.callelor.reactnativegeyan

import android.content.Intent

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.g.gysdk.GYManager

class GeyanModule(reactContext: ReactApplicationContext) : NativeGeyanSpec(reactContext) {
  override fun getName(): String {
    return NAME
  }

  override fun initialize(config: ReadableMap, promise: Promise) {
    GeyanSdk.init(reactApplicationContext, config, promise)
  }

  override fun preLogin(options: ReadableMap, promise: Promise) {
    GeyanSdk.preLogin(options, promise)
  }

  override fun isPreLoginValid(promise: Promise) {
    promise.resolve(GYManager.getInstance().isPreLoginResultValid)
  }

  override fun getPreLoginResult(promise: Promise) {
    promise.resolve(GeyanMaps.fromPreLogin(GYManager.getInstance().preLoginResult))
  }

  override fun startOneTapLogin(config: ReadableMap, promise: Promise) {
    val currentActivity =
      currentActivity
        ?: run {
          // Resolving with type "ui_error" lets JS handle this without a rejected promise.
          promise.resolve(GeyanMaps.uiError("Cannot open GeYan auth page without a foreground Activity"))
          return
        }

    if (!GYManager.getInstance().isPreLoginResultValid) {
      promise.resolve(GeyanMaps.preLoginInvalid())
      return
    }

    // start settles any pending promise as replaced and, through resolve, clears the click
    // callback; that is why the callback is set afterwards.
    GeyanAuthSession.start(config, promise)
    GeyanAuthSession.onAuthButtonClicked = {
      emitOnAuthButtonClicked()
    }
    currentActivity.startActivity(Intent(currentActivity, GeyanAuthActivity::class.java))
  }

  override fun closeAuthPage(options: ReadableMap, promise: Promise) {
    // The login promise gets the fallback result, while this call's own promise resolves with
    // null.
    GeyanAuthSession.close(GeyanMaps.fallback("Auth page closed by JS", "auth_page_closed"))
    promise.resolve(null)
  }

  companion object {
    const val NAME = "Geyan"
  }
}
