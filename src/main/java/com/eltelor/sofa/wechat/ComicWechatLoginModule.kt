/*
 * Exposes WeChat login to React Native JavaScript as a native module, and hands each call to the
 * shared WechatLoginManager singleton. initialize registers emitLaunchRoute with the manager, so
 * launch routes arriving from WeChat become JS events; invalidate unregisters it. Each call that
 * needs the WeChat API first configures the manager with the application context, because the
 * manager has no context until configure runs. Stored launch routes are read through
 * PendingLaunchRouteStore.
 */
package com.eltelor.sofa.wechat

import com.eltelor.sofa.deeplink.PendingLaunchRouteStore
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

class ComicWechatLoginModule(
  private val reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String {
    return "ComicWechatLogin"
  }

  override fun initialize() {
    super.initialize()
    WechatLoginManager.configure(reactContext.applicationContext)
    // The function reference keeps this module instance alive in the manager, so invalidate must
    // clear it.
    WechatLoginManager.setLaunchRouteEmitter(::emitLaunchRoute)
  }

  override fun invalidate() {
    WechatLoginManager.setLaunchRouteEmitter(null)
    super.invalidate()
  }

  @ReactMethod
  fun isInstalled(promise: Promise) {
    WechatLoginManager.configure(reactContext.applicationContext)
    promise.resolve(WechatLoginManager.isInstalled())
  }

  @ReactMethod
  fun requestAuth(options: ReadableMap?, promise: Promise) {
    WechatLoginManager.configure(reactContext.applicationContext)

    // A missing or blank scope falls back to DEFAULT_AUTH_SCOPE. For example, {scope: "  "} sends
    // snsapi_userinfo.
    val scope =
        options?.getString("scope")?.takeIf { value -> value.isNotBlank() }
            ?: WechatLoginManager.DEFAULT_AUTH_SCOPE
    // Without a caller state, a random "comic_rn_<uuid>" is generated. onResp later matches the
    // response against it.
    val state =
        options?.getString("state")?.takeIf { value -> value.isNotBlank() }
            ?: WechatLoginManager.createFallbackState()
    WechatLoginManager.requestAuth(scope, state, promise)
  }

  @ReactMethod
  fun cancelAuth(promise: Promise) {
    // The JS promise resolves whether or not a request was pending. A pending request's own
    // promise, if any, is rejected with wechat_cancelled.
    WechatLoginManager.cancelAuth()
    promise.resolve(null)
  }

  @ReactMethod
  fun consumePendingLaunchRoute(promise: Promise) {
    promise.resolve(WechatLoginManager.consumePendingLaunchRoute())
  }

  @ReactMethod
  fun peekPendingLaunchRoute(promise: Promise) {
    promise.resolve(PendingLaunchRouteStore.peek())
  }

  private fun emitLaunchRoute(route: String) {
    // The event is dropped when no React instance is active. onReq has already offered the route
    // to PendingLaunchRouteStore, so JS can still fetch it later.
    if (!reactContext.hasActiveReactInstance()) {
      return
    }
    // JS receives {url: route} under the ComicWechatLaunchRoute event.
    val payload = Arguments.createMap().apply { putString("url", route) }
    reactContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        .emit(LAUNCH_ROUTE_EVENT, payload)
  }

  companion object {
    const val LAUNCH_ROUTE_EVENT = "ComicWechatLaunchRoute"
  }
}
