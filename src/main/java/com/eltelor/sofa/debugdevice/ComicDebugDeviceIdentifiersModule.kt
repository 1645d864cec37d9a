/*
 * Exposes a React Native method that looks up the device OAID through SDK classes found by
 * reflection, and it settles its promise only by resolving a map of platform, oaid, error,
 * supported and status. Three paths race to resolve that map: the SDK callback proxy, a timeout
 * posted on the main looper, and a failure of the getOAID call itself. resolveOnce lets only the
 * first of these through.
 */
package com.eltelor.sofa.debugdevice

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import java.lang.reflect.Proxy

@ReactModule(name = ComicDebugDeviceIdentifiersModule.NAME)
class ComicDebugDeviceIdentifiersModule(
  reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {
  /**
   * Main-looper handler that runs the timeout; the SDK callbacks remove the same runnable from it.
   */
  private val mainHandler = Handler(Looper.getMainLooper())

  override fun getName(): String = NAME

  @ReactMethod
  fun getOaid(promise: Promise) {
    val context = reactApplicationContext.applicationContext
    // These are defaults that the later paths overwrite key by key; because one map is shared, any
    // key a path leaves untouched keeps its default value.
    val payload = Arguments.createMap().apply {
      putString("platform", "android")
      putNull("oaid")
      putNull("error")
      putBoolean("supported", false)
    }

    try {
      val deviceIdClass = Class.forName("com.reyun.plugin.oaid.DeviceID")
      val getterClass = Class.forName("com.reyun.plugin.oaid.IGetter")
      val supportedOAID = deviceIdClass.getMethod("supportedOAID", Context::class.java)
      // A null or non-Boolean return counts as unsupported.
      val supported = supportedOAID.invoke(null, context) as? Boolean ?: false
      payload.putBoolean("supported", supported)
      if (!supported) {
        payload.putString("status", "unsupported")
        promise.resolve(payload)
        return
      }

      // Every resolveOnce call below shares this flag through the done and markDone lambdas, so
      // the first path to finish wins; for example, a callback arriving at 3500 ms finds done
      // already set by the 3000 ms timeout and changes nothing.
      var done = false
      val timeoutRunnable = Runnable {
        resolveOnce(promise, payload, done = { done }, markDone = { done = true }) {
          putString("status", "timeout")
          putNull("oaid")
          putString("error", "OAID 获取超时")
        }
      }
      mainHandler.postDelayed(timeoutRunnable, OAID_TIMEOUT_MS)

      // Reflective implementation of the SDK's callback interface
      val getterProxy = Proxy.newProxyInstance(
        getterClass.classLoader,
        arrayOf(getterClass)
      ) { _, method, args ->
        when (method.name) {
          "onOAIDGetComplete" -> {
            mainHandler.removeCallbacks(timeoutRunnable)
            // A missing or blank string is still reported with status ok, but with a null oaid.
            val oaid = args?.firstOrNull() as? String
            resolveOnce(promise, payload, done = { done }, markDone = { done = true }) {
              putString("status", "ok")
              if (oaid.isNullOrBlank()) {
                putNull("oaid")
              } else {
                putString("oaid", oaid)
              }
              putNull("error")
            }
            null
          }

          "onOAIDGetError" -> {
            mainHandler.removeCallbacks(timeoutRunnable)
            val reason = args?.firstOrNull()?.toString() ?: "OAID 获取失败"
            resolveOnce(promise, payload, done = { done }, markDone = { done = true }) {
              putString("status", "error")
              putNull("oaid")
              if (reason.isBlank()) {
                putNull("error")
              } else {
                putString("error", reason)
              }
            }
            null
          }

          else -> null
        }
      }

      val getOAID = deviceIdClass.getMethod("getOAID", Context::class.java, getterClass)
      try {
        getOAID.invoke(null, context, getterProxy)
      } catch (error: Throwable) {
        // The timeout is already scheduled, so this failure goes through it and resolveOnce too.
        mainHandler.removeCallbacks(timeoutRunnable)
        resolveOnce(promise, payload, done = { done }, markDone = { done = true }) {
          putString("status", "error")
          putString("error", error.message ?: error.toString())
        }
      }
    } catch (error: ClassNotFoundException) {
      // Reached when either reflective class lookup fails, before any timeout is scheduled.
      payload.putString("status", "sdk_missing")
      payload.putString("error", "OAID SDK 未集成")
      promise.resolve(payload)
    } catch (error: Throwable) {
      payload.putString("status", "error")
      payload.putString("error", error.message ?: error.toString())
      promise.resolve(payload)
    }
  }

  /**
   * Runs fill and resolves only while done() is still false, setting the flag before resolving;
   * being inline, the lambdas read and write the caller's captured done variable directly.
   */
  private inline fun resolveOnce(
    promise: Promise,
    payload: WritableMap,
    done: () -> Boolean,
    markDone: () -> Unit,
    fill: WritableMap.() -> Unit
  ) {
    if (done()) return
    markDone()
    payload.fill()
    promise.resolve(payload)
  }

  companion object {
    const val NAME = "ComicDebugDeviceIdentifiers"
    /**
     * How long getOaid waits for an SDK callback before resolving with status timeout.
     */
    private const val OAID_TIMEOUT_MS = 3_000L
  }
}
