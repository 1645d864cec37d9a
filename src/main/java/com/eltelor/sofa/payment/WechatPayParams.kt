/*
 * Turns the JavaScript request map into the seven strings a WeChat PayReq needs. fromReadableMap
 * returns null when the map is null or when any key is absent, null or blank. Callers therefore
 * get either a complete object or nothing. Values are kept exactly as given, without trimming.
 */
package com.eltelor.sofa.payment

import com.facebook.react.bridge.ReadableMap

data class WechatPayParams(
  val appId: String,
  val partnerId: String,
  val prepayId: String,
  val nonceStr: String,
  val timestamp: String,
  val packageValue: String,
  val sign: String,
) {
  companion object {
    fun fromReadableMap(req: ReadableMap?): WechatPayParams? {
      if (req == null) return null
      return WechatPayParams(
        appId = req.requiredString("appId") ?: return null,
        partnerId = req.requiredString("partnerId") ?: return null,
        prepayId = req.requiredString("prepayId") ?: return null,
        nonceStr = req.requiredString("nonceStr") ?: return null,
        timestamp = req.requiredString("timestamp") ?: return null,
        packageValue = req.requiredString("packageValue") ?: return null,
        sign = req.requiredString("sign") ?: return null,
      )
    }

    private fun ReadableMap.requiredString(key: String): String? {
      if (!hasKey(key) || isNull(key)) return null
      return getString(key)?.takeIf { it.isNotBlank() }
    }
  }
}
