/*
 * Builds the WritableMap results sent to JS and adds null-tolerant ReadableMap readers. Each
 * builder fills a fresh map with a "success" flag, and most also set a "type" tag that JS can
 * branch on. The extension readers return null for a missing or JS-null key instead of calling the
 * typed getter.
 */
package com.callelor.reactnativegeyan

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.g.gysdk.GYResponse
import com.g.gysdk.GyPreloginResult

internal object GeyanMaps {
  fun initSuccess(message: String): WritableMap {
    return Arguments.createMap().apply {
      putString("type", "success")
      putBoolean("success", true)
      putInt("code", 30000)
      putString("message", message)
    }
  }

  /**
   * An override wins; otherwise success needs both type "success" and response.isSuccess, so a
   * successful response with type "switch_account" gives false. A null response adds no code,
   * gyUid, operator or msg keys.
   */
  fun fromResponse(
    type: String,
    response: GYResponse?,
    successOverride: Boolean? = null,
  ): WritableMap {
    return Arguments.createMap().apply {
      putString("type", type)
      putBoolean(
        "success",
        successOverride ?: (response?.isSuccess == true && type == "success"),
      )
      response?.let {
        putInt("code", it.code)
        putString("gyUid", it.gyuid)
        putString("operator", it.operator)
        putString("msg", it.msg)
      }
    }
  }

  fun fromPreLogin(result: GyPreloginResult?): WritableMap {
    return Arguments.createMap().apply {
      // With a null result, success and valid are both false and no operator or agreement keys are
      // written.
      if (result == null) {
        putBoolean("success", false)
        putBoolean("valid", false)
        putString("message", "Prelogin result is empty")
        return@apply
      }
      // A result the SDK marks valid still counts as invalid if the agreement name or URL is
      // blank; success always equals valid.
      val valid = result.isValid && result.privacyName.isNotBlank() && result.privacyUrl.isNotBlank()
      putBoolean("success", valid)
      putBoolean("valid", valid)
      putString("operator", result.operator)
      putString("providerAgreementName", result.privacyName)
      putString("providerAgreementUrl", result.privacyUrl)
    }
  }

  /**
   * reason lands in fallbackReason; callers pass either SDK codes or session strings such as
   * "session_replaced".
   */
  fun fallback(message: String, reason: String): WritableMap {
    return Arguments.createMap().apply {
      putString("type", "fallback")
      putString("fallbackReason", reason)
      putBoolean("success", false)
      putString("message", message)
    }
  }

  fun preLoginInvalid(): WritableMap {
    return Arguments.createMap().apply {
      putString("type", "prelogin_invalid")
      putBoolean("success", false)
      putString("message", "GeYan prelogin result is invalid")
    }
  }

  fun uiError(message: String): WritableMap {
    return Arguments.createMap().apply {
      putString("type", "ui_error")
      putBoolean("success", false)
      putString("message", message)
    }
  }
}

/**
 * hasKey is checked before isNull, so a missing key returns null without reaching getString.
 */
internal fun ReadableMap.stringOrNull(key: String): String? {
  return if (!hasKey(key) || isNull(key)) null else getString(key)
}

internal fun ReadableMap.booleanOrNull(key: String): Boolean? {
  return if (!hasKey(key) || isNull(key)) null else getBoolean(key)
}

internal fun ReadableMap.doubleOrNull(key: String): Double? {
  return if (!hasKey(key) || isNull(key)) null else getDouble(key)
}

internal fun ReadableMap.mapOrNull(key: String): ReadableMap? {
  return if (!hasKey(key) || isNull(key)) null else getMap(key)
}

internal fun ReadableMap.arrayOrNull(key: String): ReadableArray? {
  return if (!hasKey(key) || isNull(key)) null else getArray(key)
}
