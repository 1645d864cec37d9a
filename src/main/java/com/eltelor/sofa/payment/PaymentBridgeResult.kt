/*
 * Builds the maps that the payment modules resolve to JavaScript. Each map has a "result" of
 * success, cancel, processing or fail. Only fail adds an errorCode, taken from the three
 * constants, and an errorMessage.
 */
package com.eltelor.sofa.payment

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

object PaymentBridgeResult {
  const val ERROR_NETWORK = "network"
  const val ERROR_NOT_SUPPORTED = "not_supported"
  const val ERROR_BRIDGE_UNKNOWN = "bridge_unknown"

  fun success(): WritableMap = result("success")

  fun cancel(): WritableMap = result("cancel")

  fun processing(): WritableMap = result("processing")

  fun failure(errorCode: String, errorMessage: String): WritableMap =
    Arguments.createMap().apply {
      putString("result", "fail")
      putString("errorCode", errorCode)
      putString("errorMessage", errorMessage)
    }

  private fun result(value: String): WritableMap =
    Arguments.createMap().apply {
      putString("result", value)
    }
}
