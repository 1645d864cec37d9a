/*
 * Shares a webpage link or a mini program card to WeChat from a React Native promise call, with an
 * optional thumbnail downloaded from a URL. Each share starts a background thread that downloads
 * the thumbnail, crops or scales it, and JPEG-compresses it under a byte limit. It then moves to
 * the main thread to get the cached SDK client, check that WeChat is installed, build the message
 * and send it. The client is built lazily from the app id resource and the context passed to
 * configure, so configure must run before any share or install check can succeed.
 */
package com.eltelor.sofa.wechat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.eltelor.sofa.R
import com.facebook.react.bridge.Promise
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlin.math.max
import kotlin.math.sqrt

internal object WechatShareManager {
    /**
     * A connect or read that stalls past these limits throws, and the share goes ahead without a
     * thumbnail.
     */
    private const val IMAGE_CONNECT_TIMEOUT_MS = 5_000
    private const val IMAGE_READ_TIMEOUT_MS = 5_000
    /**
     * Webpage thumbnails are scaled so that neither side exceeds 160 pixels, and they must
     * compress to 32 KiB or less; otherwise none is attached.
     */
    private const val MAX_WEBPAGE_THUMB_BYTES = 32 * 1024
    private const val MAX_WEBPAGE_THUMB_SIDE = 160
    /**
     * Mini program thumbnails are cropped and scaled to exactly 1280 by 1024, an aspect of 1.25,
     * and must fit in 128 KiB.
     */
    private const val MAX_MINI_PROGRAM_THUMB_BYTES = 128 * 1024
    private const val MINI_PROGRAM_THUMB_WIDTH = 1280
    private const val MINI_PROGRAM_THUMB_HEIGHT = 1024
    private const val MINI_PROGRAM_THUMB_ASPECT = MINI_PROGRAM_THUMB_WIDTH.toFloat() / MINI_PROGRAM_THUMB_HEIGHT

    /**
     * Used by runOnMain to move work from the download thread back to the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Cached SDK client, created once by getApiOrNull; it and appContext are only touched inside
     * synchronized methods.
     */
    private var api: IWXAPI? = null
    private var appContext: Context? = null

    @Synchronized
    fun configure(context: Context) {
        // Only the application context is kept, so a passed Activity is not held by this
        // singleton.
        appContext = context.applicationContext
    }

    /**
     * Any exception from building the client or querying WeChat counts as not installed, and a
     * missing context or app id also gives false.
     */
    @Synchronized
    fun isInstalled(): Boolean =
        runCatching { getApiOrNull()?.isWXAppInstalled == true }.getOrElse { false }

    fun shareWebpage(params: WechatWebpageShareParams, promise: Promise) {
        runOffMain {
            // Runs on the background thread because it may open a network connection; it returns
            // an empty array when no usable thumbnail exists.
            val thumbData = loadThumbData(params.thumbImageUrl, MAX_WEBPAGE_THUMB_BYTES, MAX_WEBPAGE_THUMB_SIDE)
            runOnMain {
                // When this returns null, getApiOrReject has already resolved the promise with a
                // not-configured failure.
                val wxApi = getApiOrReject(promise) ?: return@runOnMain
                if (!wxApi.isWXAppInstalled) {
                    promise.resolve(WechatShareResult.failure(WechatShareResult.ERROR_NOT_INSTALLED, "微信未安装"))
                    return@runOnMain
                }

                val webpage = WXWebpageObject().apply {
                    webpageUrl = params.url
                }
                val message = WXMediaMessage(webpage).apply {
                    title = params.title
                    description = params.description
                    // A blank or absent messageExt leaves the SDK default untouched.
                    params.messageExt?.takeIf { it.isNotBlank() }?.let { messageExt = it }
                    // An empty array means the download, decoding or compression failed, so the
                    // message goes out without a thumbnail.
                    if (thumbData.isNotEmpty()) {
                        this.thumbData = thumbData
                    }
                }

                send(message, "webpage", params.scene, wxApi, promise)
            }
        }
    }

    fun shareMiniProgram(params: WechatMiniProgramShareParams, promise: Promise) {
        runOffMain {
            // Unlike webpage thumbnails, this path crops to the fixed card size instead of only
            // bounding the longest side.
            val thumbData = loadMiniProgramThumbData(params.thumbImageUrl)
            runOnMain {
                val wxApi = getApiOrReject(promise) ?: return@runOnMain
                if (!wxApi.isWXAppInstalled) {
                    promise.resolve(WechatShareResult.failure(WechatShareResult.ERROR_NOT_INSTALLED, "微信未安装"))
                    return@runOnMain
                }

                val miniProgram = WXMiniProgramObject().apply {
                    webpageUrl = params.webpageUrl
                    userName = params.userName
                    path = params.path
                    miniprogramType = params.miniProgramType
                    withShareTicket = params.withShareTicket
                }
                val message = WXMediaMessage(miniProgram).apply {
                    title = params.title
                    description = params.description
                    params.messageExt?.takeIf { it.isNotBlank() }?.let { messageExt = it }
                    if (thumbData.isNotEmpty()) {
                        this.thumbData = thumbData
                    }
                }

                // Mini program cards always go to the chat session scene.
                send(message, "miniProgram", SendMessageToWX.Req.WXSceneSession, wxApi, promise)
            }
        }
    }

    @Synchronized
    private fun getApiOrNull(): IWXAPI? {
        // With no configured context or a blank app id, nothing is cached, so every call checks
        // again.
        val context = appContext ?: return null
        val appId = context.getString(R.string.wechat_app_id).trim()
        if (appId.isBlank()) {
            return null
        }

        // The client is created and registered only on the first successful call; later calls
        // return the cached instance.
        return api ?: WXAPIFactory.createWXAPI(context, appId, true).also { created ->
            created.registerApp(appId)
            api = created
        }
    }

    /**
     * Despite its name, it resolves the promise with a failure rather than rejecting it, and
     * callers must stop when it returns null.
     */
    private fun getApiOrReject(promise: Promise): IWXAPI? {
        val wxApi = getApiOrNull()
        if (wxApi == null) {
            promise.resolve(WechatShareResult.failure(WechatShareResult.ERROR_NOT_CONFIGURED, "微信 AppID 未配置"))
        }
        return wxApi
    }

    private fun send(
        message: WXMediaMessage,
        transaction: String,
        scene: Int,
        wxApi: IWXAPI,
        promise: Promise,
    ) {
        val req = SendMessageToWX.Req().apply {
            // The kind prefix plus a random UUID gives each request its own transaction id, such
            // as webpage_ followed by the UUID.
            this.transaction = "${transaction}_${UUID.randomUUID()}"
            this.message = message
            this.scene = scene
        }
        // An exception from sendReq is treated the same as a false return.
        val result = runCatching { wxApi.sendReq(req) }.getOrElse { false }
        // The promise resolves as soon as sendReq returns, without waiting for any later response
        // from WeChat.
        promise.resolve(
            if (result) {
                WechatShareResult.sent()
            } else {
                WechatShareResult.failure(WechatShareResult.ERROR_SEND_FAILED, "微信分享请求发送失败")
            },
        )
    }

    private fun loadMiniProgramThumbData(url: String?): ByteArray {
        if (url.isNullOrBlank()) return ByteArray(0)

        // Any thrown failure, such as a malformed URL, a non-HTTP connection failing the cast, or
        // a timeout, yields an empty array.
        return runCatching {
            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = IMAGE_CONNECT_TIMEOUT_MS
                readTimeout = IMAGE_READ_TIMEOUT_MS
                instanceFollowRedirects = true
            }
            connection.inputStream.use { input ->
                val bitmap = BitmapFactory.decodeStream(input) ?: return@runCatching ByteArray(0)
                val data = compressMiniProgramThumb(bitmap)
                // The download is recycled here because compressMiniProgramThumb never recycles
                // its source.
                bitmap.recycle()
                data
            }
        }.getOrDefault(ByteArray(0))
    }

    private fun compressMiniProgramThumb(source: Bitmap): ByteArray {
        // Example: a 2000 by 1000 source crops to 1250 by 1000, then scales up to 1280 by 1024.
        val cropped = cropCenterToAspect(source, MINI_PROGRAM_THUMB_ASPECT)
        val scaled = if (cropped.width == MINI_PROGRAM_THUMB_WIDTH && cropped.height == MINI_PROGRAM_THUMB_HEIGHT) {
            cropped
        } else {
            Bitmap.createScaledBitmap(
                cropped,
                MINI_PROGRAM_THUMB_WIDTH,
                MINI_PROGRAM_THUMB_HEIGHT,
                true,
            ).also {
                // The crop counts as an intermediate only when it is a new bitmap; the identity
                // check keeps the caller's source alive.
                if (cropped !== source) {
                    cropped.recycle()
                }
            }
        }
        val data = compressByQuality(scaled, MAX_MINI_PROGRAM_THUMB_BYTES)
        if (scaled !== source) {
            scaled.recycle()
        }
        // An empty result tells the caller to send without a thumbnail.
        return if (data.size <= MAX_MINI_PROGRAM_THUMB_BYTES) data else ByteArray(0)
    }

    private fun cropCenterToAspect(bitmap: Bitmap, aspect: Float): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        if (width <= 0 || height <= 0) return bitmap

        val sourceAspect = width.toFloat() / height.toFloat()
        val cropWidth: Int
        val cropHeight: Int
        // Example with aspect 1.25: a 2000 by 1000 source keeps height 1000 and takes width 1250
        // from x 375, while an 800 by 1000 source keeps width 800 and takes height 640 from y 180.
        if (sourceAspect > aspect) {
            cropHeight = height
            cropWidth = (height * aspect).toInt().coerceAtMost(width)
        } else {
            cropWidth = width
            cropHeight = (width / aspect).toInt().coerceAtMost(height)
        }

        // The same bitmap comes back when it already has the aspect, which is why callers compare
        // identities before recycling.
        if (cropWidth == width && cropHeight == height) return bitmap

        val x = ((width - cropWidth) / 2).coerceAtLeast(0)
        val y = ((height - cropHeight) / 2).coerceAtLeast(0)
        return Bitmap.createBitmap(bitmap, x, y, cropWidth, cropHeight)
    }

    /**
     * Same download path as loadMiniProgramThumbData, but it bounds the longest side instead of
     * cropping.
     */
    private fun loadThumbData(url: String?, maxBytes: Int, maxSide: Int): ByteArray {
        if (url.isNullOrBlank()) return ByteArray(0)

        return runCatching {
            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = IMAGE_CONNECT_TIMEOUT_MS
                readTimeout = IMAGE_READ_TIMEOUT_MS
                instanceFollowRedirects = true
            }
            connection.inputStream.use { input ->
                val bitmap = BitmapFactory.decodeStream(input) ?: return@runCatching ByteArray(0)
                val data = compressThumb(bitmap, maxBytes, maxSide)
                bitmap.recycle()
                data
            }
        }.getOrDefault(ByteArray(0))
    }

    private fun compressThumb(bitmap: Bitmap, maxBytes: Int, maxSide: Int): ByteArray {
        // Example with maxSide 160: 640 by 480 becomes 160 by 120, while 150 by 100 is compressed
        // unscaled.
        val scaled = scaleForThumb(bitmap, maxSide)
        val data = compressByQuality(scaled, maxBytes)
        if (scaled != bitmap) {
            scaled.recycle()
        }
        return if (data.size <= maxBytes) data else ByteArray(0)
    }

    private fun scaleForThumb(bitmap: Bitmap, maxSide: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // Images already inside the bound are never upscaled; the same bitmap is returned.
        if (width <= maxSide && height <= maxSide) return bitmap

        val scale = maxSide.toFloat() / max(width, height).toFloat()
        return Bitmap.createScaledBitmap(
            bitmap,
            (width * scale).toInt().coerceAtLeast(1),
            (height * scale).toInt().coerceAtLeast(1),
            true,
        )
    }

    private fun compressByQuality(bitmap: Bitmap, maxBytes: Int): ByteArray {
        // Tries qualities 90, 80 and so on down to 20, eight attempts in all, and returns the
        // first encoding within maxBytes.
        var quality = 90
        var output = ByteArray(0)
        while (quality >= 20) {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            output = stream.toByteArray()
            if (output.size <= maxBytes) {
                return output
            }
            quality -= 10
        }

        // Lowering the quality was not enough, so downscale and try again.
        val ratio = sqrt(maxBytes.toDouble() / output.size.toDouble()).coerceAtMost(1.0)
        // Scaling each side by the square root of the size ratio aims to shrink the pixel count in
        // proportion to the overshoot. For example, a 131072-byte result against a 32768 limit
        // gives a ratio of 0.5, so 160 by 120 becomes 80 by 60, and the recursive call reruns the
        // quality loop on it.
        val resized = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * ratio).toInt().coerceAtLeast(1),
            (bitmap.height * ratio).toInt().coerceAtLeast(1),
            true,
        )
        val data = compressByQuality(resized, maxBytes)
        // The resized copy is recycled once its bytes are taken, and the caller's bitmap is left
        // for the caller.
        resized.recycle()
        return data
    }

    private fun runOffMain(block: () -> Unit) {
        // A fresh named thread per share keeps the download off the main thread; nothing limits
        // how many run at once.
        Thread(block, "ComicWechatShare").start()
    }

    private fun runOnMain(block: () -> Unit) {
        // Already on the main thread the block runs inline; otherwise it waits its turn in the
        // main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }
}
