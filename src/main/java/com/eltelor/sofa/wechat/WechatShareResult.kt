/*
 * Builds the maps that a share promise resolves with: result is sent on success, or fail with an
 * errorCode from the constants below and a readable errorMessage.
 */
package com.eltelor.sofa.wechat

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

internal object WechatShareResult {
    const val ERROR_UNKNOWN = "unknown"
    const val ERROR_NOT_SUPPORTED = "not_supported"
    const val ERROR_NOT_INSTALLED = "wechat_not_installed"
    const val ERROR_NOT_CONFIGURED = "wechat_not_configured"
    const val ERROR_INVALID_ARGUMENTS = "invalid_arguments"
    const val ERROR_SEND_FAILED = "send_failed"

    /**
     * Sent only means the request reached the SDK.
     */
    fun sent(): WritableMap =
        Arguments.createMap().apply {
            putString("result", "sent")
        }

    fun failure(errorCode: String, errorMessage: String): WritableMap =
        Arguments.createMap().apply {
            putString("result", "fail")
            putString("errorCode", errorCode)
            putString("errorMessage", errorMessage)
        }
}
