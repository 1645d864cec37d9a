/*
 * Exposes Alipay payment to React Native as a native module. isInstalled looks up the Alipay
 * package. pay checks the current Activity, the order string and the install, then runs the SDK's
 * PayTask on a new thread. mapAlipayResult turns the SDK's reply into the shared
 * PaymentBridgeResult map, and every outcome, errors included, resolves the promise.
 */
package com.eltelor.sofa.payment

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.alipay.sdk.app.PayTask
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import kotlin.concurrent.thread

class ComicAlipayModule(
  private val reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String = "ComicAlipay"

  @ReactMethod
  fun isInstalled(promise: Promise) {
    promise.resolve(isPackageInstalled(reactContext.applicationContext, ALIPAY_PACKAGE_NAME))
  }

  @ReactMethod
  fun pay(orderString: String?, promise: Promise) {
    // PayTask needs an Activity, so without one the call resolves as not supported before any
    // thread starts.
    val activity: Activity = reactContext.currentActivity ?: run {
      promise.resolve(PaymentBridgeResult.failure(PaymentBridgeResult.ERROR_NOT_SUPPORTED, "当前 Activity 不可用"))
      return
    }
    if (orderString.isNullOrBlank()) {
      promise.resolve(PaymentBridgeResult.failure(PaymentBridgeResult.ERROR_BRIDGE_UNKNOWN, "支付宝 orderString 为空"))
      return
    }
    if (!isPackageInstalled(reactContext.applicationContext, ALIPAY_PACKAGE_NAME)) {
      promise.resolve(PaymentBridgeResult.failure(PaymentBridgeResult.ERROR_NOT_SUPPORTED, "支付宝未安装"))
      return
    }

    // payV2 blocks until the user leaves the Alipay flow, so it runs on its own thread rather than
    // the calling one.
    thread(name = "ComicAlipayPay") {
      // runCatching turns an SDK exception into a failure carrying its message, or a default text
      // when the message is null.
      val result = runCatching { PayTask(activity).payV2(orderString, true) }
      result.fold(
        onSuccess = { promise.resolve(mapAlipayResult(it)) },
        onFailure = { error ->
          promise.resolve(PaymentBridgeResult.failure(PaymentBridgeResult.ERROR_BRIDGE_UNKNOWN, error.message ?: "支付宝支付调用失败"))
        },
      )
    }
  }

  private fun mapAlipayResult(result: Map<String, String?>?): WritableMap {
    // A null map or a missing key gives an empty status, which falls to the else branch. A blank
    // memo counts as absent.
    val status = result?.get("resultStatus").orEmpty()
    val memo = result?.get("memo")?.takeIf { it.isNotBlank() }
    // For example, status "4000" with memo "x" fails with message "x", or with the default text
    // ending in ": 4000" when memo is blank.
    return when (status) {
      "9000" -> PaymentBridgeResult.success()
      "6001" -> PaymentBridgeResult.cancel()
      "6002" -> PaymentBridgeResult.failure(PaymentBridgeResult.ERROR_NETWORK, memo ?: "支付宝支付网络异常")
      "6004", "8000" -> PaymentBridgeResult.processing()
      else -> {
        if (result.isNullOrEmpty()) {
          PaymentBridgeResult.failure(PaymentBridgeResult.ERROR_BRIDGE_UNKNOWN, "支付宝未返回支付结果")
        } else {
          PaymentBridgeResult.failure(PaymentBridgeResult.ERROR_BRIDGE_UNKNOWN, memo ?: "支付宝支付失败: $status")
        }
      }
    }
  }

  private fun isPackageInstalled(
    context: Context,
    packageName: String,
  ): Boolean = try {
    // The PackageInfoFlags overload exists from Android 13. Any throw from the lookup, such as a
    // missing package, means not installed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L))
    } else {
      @Suppress("DEPRECATION")
      context.packageManager.getPackageInfo(packageName, 0)
    }
    true
  } catch (_: Throwable) {
    false
  }

  companion object {
    private const val ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone"
  }
}
