/*
 * Registers one native module with React Native's TurboModule system. getModule builds an
 * ObreVioModule for the spec's name, and the info provider describes that same name, so the two
 * must agree for the module to be found.
 */
package com.obrevio

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class ObreVioPackage : TurboReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
    // Other names return null so different packages can provide them.
    return if (name == NativeObreVioSpec.NAME) {
      ObreVioModule(reactContext)
    } else {
      null
    }
  }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
    // The map is keyed by the same name that getModule checks, and that name is passed as both the
    // module name and the class name.
    return ReactModuleInfoProvider {
      // The positional flags are canOverrideExistingModule, needsEagerInit, isCxxModule and
      // isTurboModule; only the last is true.
      mapOf(
        NativeObreVioSpec.NAME to
          ReactModuleInfo(
            NativeObreVioSpec.NAME,
            NativeObreVioSpec.NAME,
            false,
            false,
            false,
            true,
          ),
      )
    }
  }
}
