package com.eltelor.sofa

import com.eltelor.sofa.conversion.ComicJuliangConversionModule
import com.eltelor.sofa.debugdevice.ComicDebugDeviceIdentifiersModule
import com.eltelor.sofa.devicefingerprint.ComicDeviceFingerprintModule
import com.eltelor.sofa.payment.ComicAlipayModule
import com.eltelor.sofa.payment.ComicWechatPayModule
import com.eltelor.sofa.push.ComicNotificationSettingsModule
import com.eltelor.sofa.screencapture.ComicScreenCaptureModule
import com.eltelor.sofa.tracking.ComicAppLifecycleModule
import com.eltelor.sofa.tracking.ComicVolcengineAppLogModule
import com.eltelor.sofa.wechat.ComicWechatLoginModule
import com.eltelor.sofa.wechat.ComicWechatShareModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/** The app's own native modules. */
class ComicNativePackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(
      ComicJuliangConversionModule(reactContext),
      ComicDebugDeviceIdentifiersModule(reactContext),
      ComicDeviceFingerprintModule(reactContext),
      ComicAlipayModule(reactContext),
      ComicWechatPayModule(reactContext),
      ComicNotificationSettingsModule(reactContext),
      ComicScreenCaptureModule(reactContext),
      ComicAppLifecycleModule(reactContext),
      ComicVolcengineAppLogModule(reactContext),
      ComicWechatLoginModule(reactContext),
      ComicWechatShareModule(reactContext),
    )
}
