/*
 * Turns an optional React Native ReadableMap into WeChat mini-program share parameters, or null
 * when the map or any required text is missing. Optional fields are passed through as read, and
 * the share-ticket flag defaults to false.
 */
package com.eltelor.sofa.wechat

import com.facebook.react.bridge.ReadableMap

data class WechatMiniProgramShareParams(
  val webpageUrl: String,
  val userName: String,
  val path: String?,
  val title: String,
  val description: String?,
  val thumbImageUrl: String?,
  val miniProgramType: Int,
  val withShareTicket: Boolean,
  val messageExt: String?,
) {
  companion object {
    fun fromReadableMap(req: ReadableMap?): WechatMiniProgramShareParams? {
      req ?: return null
      // webpageUrl, userName and title are required, checked in that order, and a missing or blank
      // value such as "  " makes the whole result null.
      val webpageUrl = req.optionalString("webpageUrl")?.takeIf { it.isNotBlank() } ?: return null
      val userName = req.optionalString("userName")?.takeIf { it.isNotBlank() } ?: return null
      val title = req.optionalString("title")?.takeIf { it.isNotBlank() } ?: return null
      // path, description, thumbImageUrl and messageExt have no blank check and stay null when
      // absent.
      val path = req.optionalString("path")
      val description = req.optionalString("description")
      val thumbImageUrl = req.optionalString("thumbImageUrl")
      val miniProgramType = req.optionalMiniProgramType()
      val withShareTicket = req.optionalBoolean("withShareTicket") ?: false
      val messageExt = req.optionalString("messageExt")

      return WechatMiniProgramShareParams(
        webpageUrl = webpageUrl,
        userName = userName,
        path = path,
        title = title,
        description = description,
        thumbImageUrl = thumbImageUrl,
        miniProgramType = miniProgramType,
        withShareTicket = withShareTicket,
        messageExt = messageExt,
      )
    }
  }
}
