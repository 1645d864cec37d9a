/*
 * Exposes WeChat Pay to React Native. Each method first stores the application context in
 * WechatPayManager, because without it the manager reports not installed or fails the payment.
 * payReq resolves a failure at once when a required field is missing or blank. Otherwise
 * WechatPayManager keeps the promise and resolves it when WeChat answers.
 */
package com.eltelor.sofa.payment

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class ComicWechatPayModule(
  private val reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String = "ComicWechatPay"

  @ReactMethod
  fun isInstalled(promise: Promise) {
    WechatPayManager.configure(reactContext.applicationContext)
    promise.resolve(WechatPayManager.isInstalled())
  }

  @ReactMethod
  fun payReq(req: ReadableMap?, promise: Promise) {
    WechatPayManager.configure(reactContext.applicationContext)
    val params = WechatPayParams.fromReadableMap(req)
    if (params == null) {
      promise.resolve(PaymentBridgeResult.failure(PaymentBridgeResult.ERROR_BRIDGE_UNKNOWN, "微信支付参数不完整"))
      return
    }
    WechatPayManager.pay(params, promise)
  }
}
