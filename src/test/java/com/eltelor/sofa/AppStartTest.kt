package com.eltelor.sofa

import com.facebook.react.ReactRootView
import com.facebook.react.bridge.JsPromise
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start: `mvn -q test -Dtest=AppStartTest -Dsofa.link=<deep link>` launches the app
 * as Android does and prints what MainActivity shows and what it kept for JS.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
  @Test
  fun launchesMainActivityWithItsDeepLink() {
    val link = System.getProperty("sofa.link")?.takeIf { it.isNotBlank() } ?: "sofamanhua://comic/42"
    val activity = AppHarness.launch(link).get()
    // Assumes the content view's first child is the ReactRootView; any other layout fails the
    // cast.
    val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ReactRootView
    // The promise is awaited so that the printed route is the settled value.
    val kept = AppHarness.await(AppHarness.js().call("ComicWechatLogin", "peekPendingLaunchRoute") as JsPromise).value()

    println("application: ${activity.application.javaClass.name}")
    println("activity: ${activity.javaClass.name}, theme: ${activity.resources.getResourceEntryName(activity.themeResId)}")
    println("shows: ReactRootView with component \"${root.jsModuleName}\", root tag ${root.rootViewTag}")
    println("deep link kept for JS: $kept")

    assertEquals(R.style.AppTheme, activity.themeResId)
    assertEquals("main", root.jsModuleName)
    assertEquals(link, kept)
  }
}
