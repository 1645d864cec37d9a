package com.eltelor.sofa.tracking

import android.text.TextUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.module.annotations.ReactModule
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * React Native bridge for the Volcengine App Log SDK.
 *
 * The module exposes a minimal surface over [com.bytedance.applog.AppLog] so JavaScript can
 * initialize the SDK, send structured events, and tweak header/user metadata. All public methods
 * resolve promises with a boolean/string/data payload and reject the promise if the underlying
 * native call throws.
 *
 * @param reactContext The RN context; used to reach the host application.
 */
@ReactModule(name = ComicVolcengineAppLogModule.NAME)
class ComicVolcengineAppLogModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val NAME = "ComicVolcengineAppLog"
    }

    override fun getName(): String = NAME

    /**
     * Initializes the SDK with the supplied credentials.
     *
     * @param appId Application id for the SDK.
     * @param channel Distribution channel identifier.
     * @param enableAb Whether AB experiments are enabled.
     * @param autoStart Automatically start logging once initialized.
     * @param enableEncrypt Toggle encryption + compression for payloads.
     * @param host Optional domain override for the collection endpoint.
     * @param promise Bridges back to JS with `true` on success.
     */
    @ReactMethod
    fun init(
        appId: String,
        channel: String,
        enableAb: Boolean,
        autoStart: Boolean,
        enableEncrypt: Boolean,
        host: String?,
        promise: Promise,
    ) {
        try {
            // Create config
            val config = InitConfig(appId, channel).apply {
                setAutoStart(autoStart)
                setAbEnable(enableAb)
                // Set host if provided
                if (!TextUtils.isEmpty(host)) {
                    // TextUtils.isEmpty is true for both null and "", so either one leaves the URI
                    // config unset.
                    setUriConfig(UriConfig.createByDomain(host, null))
                }
            }
            
            // This is a static AppLog setting rather than part of InitConfig, and it is applied
            // before init.
            AppLog.setEncryptAndCompress(enableEncrypt)

            AppLog.init(reactApplicationContext, config)
            promise.resolve(true)
        } catch (e: Throwable) {
            promise.reject("APPLOG_INIT_FAILED", e)
        }
    }

    /**
     * Starts collecting events.
     */
    @ReactMethod
    fun start(promise: Promise) {
        try {
            AppLog.start()
            promise.resolve(true)
        } catch (e: Throwable) {
            promise.reject("APPLOG_START_FAILED", e)
        }
    }

    /**
     * Emits a structured analytics event.
     *
     * @param event String name of the analytics event.
     * @param params Key-value payload serialized to JSON before reaching the SDK.
     */
    @ReactMethod
    fun onEventV3(event: String, params: ReadableMap?, promise: Promise) {
        try {
            // Null or empty params reach the SDK as null, not as an empty object.
            AppLog.onEventV3(event, readableMapToJson(params))
            promise.resolve(true)
        } catch (e: Throwable) {
            promise.reject("APPLOG_EVENT_FAILED", e)
        }
    }

    /**
     * Overrides the headers that Applog attaches to each request.
     */
    @ReactMethod
    fun setHeaderInfo(headerInfo: ReadableMap, promise: Promise) {
        try {
            AppLog.setHeaderInfo(HashMap(headerInfo.toHashMap()))
            promise.resolve(true)
        } catch (e: Throwable) {
            promise.reject("APPLOG_HEADER_FAILED", e)
        }
    }

    /**
     * Sets the SDK-level unique user id along with the optional integer-form user id header.
     */
    @ReactMethod
    fun setUserUniqueId(id: String?, userIntId: Double?, promise: Promise) {
        try {
            AppLog.setUserUniqueID(id)
            // A null userIntId removes the header, so an earlier user's id does not stay attached.
            if (userIntId == null) {
                AppLog.removeHeaderInfo("user_int_id")
            } else {
                // JS numbers arrive as Double. toLong truncates toward zero and clamps to the Long
                // range, e.g. 42.0 -> 42 and 7.9 -> 7.
                AppLog.setHeaderInfo(hashMapOf("user_int_id" to userIntId.toLong()))
            }
            promise.resolve(true)
        } catch (e: Throwable) {
            promise.reject("APPLOG_SET_USER_FAILED", e)
        }
    }

    /**
     * Fetches the SDK-generated device identifier.
     */
    @ReactMethod
    fun getDeviceID(promise: Promise) {
        try {
            promise.resolve(AppLog.getDid())
        } catch (e: Throwable) {
            promise.reject("APPLOG_GET_DID_FAILED", e)
        }
    }

    /**
     * Forces queued events to be sent.
     */
    @ReactMethod
    fun flush(promise: Promise) {
        try {
            AppLog.flush()
            promise.resolve(true)
        } catch (e: Throwable) {
            promise.reject("APPLOG_FLUSH_FAILED", e)
        }
    }

    /**
     * Converts a bridge map to JSON recursively. A null or empty map yields null, so an empty
     * nested map reaches its parent as null.
     */
    private fun readableMapToJson(readableMap: ReadableMap?): JSONObject? {
        val json = JSONObject()
        readableMap ?: return null
        val iterator = readableMap.keySetIterator()
        if (!iterator.hasNextKey()) {
            return null
        }
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            // The catch covers a single entry: a value that JSONObject rejects is skipped, and the
            // rest are still converted.
            try {
                when (readableMap.getType(key)) {
                    ReadableType.Null -> json.put(key, null)
                    ReadableType.Boolean -> json.put(key, readableMap.getBoolean(key))
                    ReadableType.Number -> json.put(key, normalizeNumber(readableMap.getDouble(key)))
                    ReadableType.String -> json.put(key, readableMap.getString(key))
                    ReadableType.Map -> json.put(key, readableMapToJson(readableMap.getMap(key)))
                    ReadableType.Array -> json.put(key, readableArrayToJson(readableMap.getArray(key)))
                }
            } catch (e: JSONException) {
                // Entries that cannot be serialized are skipped
            }
        }
        return json
    }

    /**
     * Unlike maps, a null array yields an empty JSONArray. Elements keep their positions, nulls
     * included.
     */
    private fun readableArrayToJson(readableArray: ReadableArray?): JSONArray {
        val jsonArray = JSONArray()
        if (readableArray == null) return jsonArray
        
        for (i in 0 until readableArray.size()) {
            when (readableArray.getType(i)) {
                ReadableType.Null -> jsonArray.put(null)
                ReadableType.Boolean -> jsonArray.put(readableArray.getBoolean(i))
                ReadableType.Number -> jsonArray.put(normalizeNumber(readableArray.getDouble(i)))
                ReadableType.String -> jsonArray.put(readableArray.getString(i))
                ReadableType.Map -> jsonArray.put(readableMapToJson(readableArray.getMap(i)))
                ReadableType.Array -> jsonArray.put(readableArrayToJson(readableArray.getArray(i)))
            }
        }
        return jsonArray
    }

    /**
     * Bridge numbers are all Double. Whole finite values become Long so they serialize without a
     * fraction: 3.0 -> 3, while 2.5, NaN and the infinities stay Double.
     */
    private fun normalizeNumber(value: Double): Number {
        return if (value.isFinite() && value % 1.0 == 0.0) {
            value.toLong()
        } else {
            value
        }
    }
}
