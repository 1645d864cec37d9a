/*
 * Reads optional share fields from a React Native map and turns scene and mini program type
 * strings into WeChat SDK constants, falling back to defaults when a value is missing or unknown.
 */
package com.eltelor.sofa.wechat

import com.facebook.react.bridge.ReadableMap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject

internal fun ReadableMap.optionalString(key: String): String? {
    if (!hasKey(key) || isNull(key)) return null
    // A value of the wrong type yields null instead of throwing, and strings are trimmed.
    return runCatching { getString(key)?.trim() }.getOrNull()
}

internal fun ReadableMap.optionalBoolean(key: String): Boolean? {
    if (!hasKey(key) || isNull(key)) return null
    return runCatching { getBoolean(key) }.getOrNull()
}

/**
 * Example: timeline or moments give the timeline scene, and absent or unknown text gives the
 * session scene.
 */
internal fun ReadableMap.optionalScene(): Int =
    when (optionalString("scene")) {
        "timeline", "moments" -> SendMessageToWX.Req.WXSceneTimeline
        "favorite" -> SendMessageToWX.Req.WXSceneFavorite
        else -> SendMessageToWX.Req.WXSceneSession
    }

internal fun ReadableMap.optionalMiniProgramType(): Int =
    when (optionalString("miniProgramType")) {
        "test", "debug" -> WXMiniProgramObject.MINIPROGRAM_TYPE_TEST
        "preview" -> WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW
        else -> WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
    }
