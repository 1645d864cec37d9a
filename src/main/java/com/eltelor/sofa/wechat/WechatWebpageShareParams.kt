/*
 * Parsed form of a web page share request read from a JS map. fromReadableMap returns null when
 * the map is null or when url or title is missing or blank. The other fields are copied as read,
 * and scene comes from optionalScene.
 */
package com.eltelor.sofa.wechat

import com.facebook.react.bridge.ReadableMap

internal data class WechatWebpageShareParams(
  val url: String,
  val title: String,
  val description: String?,
  val thumbImageUrl: String?,
  val scene: Int,
  val messageExt: String?,
) {
  companion object {
    fun fromReadableMap(req: ReadableMap?): WechatWebpageShareParams? {
      if (req == null) return null
      val url = req.optionalString("url")?.ifBlank { null } ?: return null
      val title = req.optionalString("title")?.ifBlank { null } ?: return null
      return WechatWebpageShareParams(
        url = url,
        title = title,
        description = req.optionalString("description"),
        thumbImageUrl = req.optionalString("thumbImageUrl"),
        scene = req.optionalScene(),
        messageExt = req.optionalString("messageExt"),
      )
    }
  }
}
