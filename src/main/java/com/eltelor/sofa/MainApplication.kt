package com.eltelor.sofa

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.brilevio.RangersAppLogNavStack
import com.brilevio.RangersAppLogPackage
import com.callelor.reactnativegeyan.GeyanPackage
import com.eltelor.sofa.tracking.ComicAppLifecycleTracker
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.obrevio.ObreVioPackage

class MainApplication : Application(), ReactApplication {
  private val host = object : ReactNativeHost(this) {
    override fun getPackages(): List<ReactPackage> =
      listOf(ComicNativePackage(), GeyanPackage(), RangersAppLogPackage(), ObreVioPackage())
  }

  override fun getReactNativeHost(): ReactNativeHost = host

  override fun onCreate() {
    super.onCreate()
    ComicAppLifecycleTracker.start()
    registerActivityLifecycleCallbacks(PageCallbacks)
  }

  /**
   * Feeds the foreground tracker from activity start/stop, and the page tracking nav stack from the
   * resume and pause of activities and of every fragment (nested ones too) in a FragmentActivity.
   */
  private object PageCallbacks : FragmentManager.FragmentLifecycleCallbacks(), Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
      (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(this, true)
    }

    override fun onActivityStarted(activity: Activity) = ComicAppLifecycleTracker.onActivityStarted()

    override fun onActivityResumed(activity: Activity) = RangersAppLogNavStack.getInstance().onResumed(activity)

    override fun onActivityPaused(activity: Activity) = RangersAppLogNavStack.getInstance().onPaused(activity)

    override fun onActivityStopped(activity: Activity) = ComicAppLifecycleTracker.onActivityStopped()

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = RangersAppLogNavStack.getInstance().onResumed(f)

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) = RangersAppLogNavStack.getInstance().onPaused(f)
  }
}
