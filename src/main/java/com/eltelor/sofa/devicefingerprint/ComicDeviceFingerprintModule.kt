/*
 * Bridges the JS getDeviceToken call to the shared manager, so every module instance and call
 * reuses one cached token or in-flight request.
 */
package com.eltelor.sofa.devicefingerprint

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ComicDeviceFingerprintModule(
  private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

  override fun getName() = "ComicDeviceFingerprint"

  @ReactMethod
  fun getDeviceToken(promise: Promise) {
    ComicDeviceFingerprintManager.getDeviceToken(reactContext, promise)
  }
}
