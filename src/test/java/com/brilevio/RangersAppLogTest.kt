/*
 * Drives activities, fragments and the JS emitter under Robolectric to check how React root views
 * are reported as pages. onPageShow and onPageHide events carry the root tag and module name, and
 * they wait until JS calls connect. Params that JS set for one page become the refer fields of the
 * next page. Helpers read emitted events by the emitter prefix and find the first ReactRootView in
 * a view tree. The picker tests run RangersAppLogPicker against the main looper's clock to check
 * both its reply path and its timeout path.
 */
package com.brilevio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.applog.IPickerCallback
import com.callelor.reactnativegeyan.GeyanWebPageActivity
import com.eltelor.sofa.AppHarness
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReadableMap
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.lang.ref.WeakReference
import java.time.Duration

/**
 * Hosts a ReactRootView that starts the "main" component with the application's shared
 * ReactInstanceManager, so a root view held by a fragment can be tracked like one held by an
 * activity.
 */
class RootFragment : Fragment() {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
    ReactRootView(requireContext()).apply {
      startReactApplication((requireActivity().application as ReactApplication).reactNativeHost.reactInstanceManager, "main", null)
    }
}

@RunWith(RobolectricTestRunner::class)
class RangersAppLogTest {
  private val emitter = "RangersAppLogEmitter"
  private fun call(method: String, vararg args: Any?) = AppHarness.js().call(emitter, method, *args)
  /**
   * Bridge event names are the emitter, an underscore, then the event, so
   * RangersAppLogEmitter_onPageShow becomes onPageShow; the order is the order the bridge lists
   * them.
   */
  private fun names() = AppHarness.js().eventNames().filter { it.startsWith(emitter) }.map { it.substringAfter("_") }
  private fun events(name: String) = AppHarness.js().events("${emitter}_$name").map { (it as ReadableMap).toHashMap() }
  /**
   * Numbers in a bridge map may arrive as any Number type, so they are narrowed to Int before
   * being compared with root tags.
   */
  private fun Map<String, Any?>.int(key: String) = (this[key] as Number).toInt()
  /**
   * Depth-first search: returns the view itself when it is a ReactRootView, otherwise the first
   * match among its children, and null for a leaf or a null view.
   */
  private fun root(v: View?): ReactRootView? =
    v as? ReactRootView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
  /**
   * Throws a NullPointerException when the activity holds no ReactRootView.
   */
  private fun root(a: Activity) = root(a.window.decorView)!!

  /**
   * Brings the native web page only to resumed, as a page on top of main; callers pause, stop or
   * destroy it to model leaving it.
   */
  private fun openWebPage(from: Activity) = Robolectric.buildActivity(GeyanWebPageActivity::class.java,
    Intent(from, GeyanWebPageActivity::class.java).putExtra("geyan_web_page_url", "https://example.com")).create().start().resume()

  /**
   * Main is launched and then paused before connect, so both its show and its hide are queued.
   * Nothing reaches JS until connect, and then the two events arrive in the order they happened.
   */
  @Test fun pageEventsWaitForConnectAndKeepTheirOrder() {
    val main = AppHarness.launch()
    main.pause()
    openWebPage(main.get())
    assertEquals(emptyList<String>(), names())
    call("connect")
    assertEquals(listOf("onPageShow", "onPageHide"), names())
    val show = events("onPageShow").single()
    assertEquals(root(main.get()).rootViewTag, show.int("rootTag"))
    assertEquals("main", show["moduleName"])
  }

  /**
   * After connect, the queued launch show is sent, pause sends a hide, and resuming after the web
   * page is destroyed sends a second show. That show has is_back true and the native activity's
   * simple class name as refer_page_key.
   */
  @Test fun backFromANativePageShowsTheReactPageWithThatPageAsRefer() {
    val main = AppHarness.launch()
    call("connect")
    main.pause()
    openWebPage(main.get()).pause().stop().destroy()
    main.resume()
    assertEquals(listOf("onPageShow", "onPageHide", "onPageShow"), names())
    val back = events("onPageShow").last()
    assertEquals(true, back["is_back"])
    assertEquals("GeyanWebPageActivity", back["refer_page_key"])
  }

  /**
   * updateRNParams stores params under a root tag. A new MainActivity is not a return, so is_back
   * is false. Its refer fields copy Home, the title and /home, leave the manual key empty because
   * none was given, and carry the old tag as refer_react_tag.
   */
  @Test fun pageParamsFromJsBecomeReferOfTheNextReactPage() {
    val main = AppHarness.launch()
    call("connect")
    val tag = root(main.get()).rootViewTag
    call("updateRNParams", tag, mapOf("page_key" to "Home", "page_title" to "首页", "page_path" to "/home"))
    main.pause()
    Robolectric.buildActivity(com.eltelor.sofa.MainActivity::class.java).setup()
    val next = events("onPageShow").last()
    assertEquals(false, next["is_back"])
    assertEquals(listOf("Home", "首页", "", "/home", tag), listOf(next["refer_page_key"], next["refer_page_title"],
      next["refer_page_manual_key"], next["referrer_page_path"], next.int("refer_react_tag")))
  }

  /**
   * The params survive a trip through a native page: after main resumes and pauses again, the next
   * React page still refers to Home.
   */
  @Test fun aReactPageKeepsItsParamsWhenTheUserComesBackToIt() {
    val main = AppHarness.launch()
    call("connect")
    call("updateRNParams", root(main.get()).rootViewTag, mapOf("page_key" to "Home"))
    main.pause()
    openWebPage(main.get()).pause().stop().destroy()
    main.resume().pause()
    Robolectric.buildActivity(com.eltelor.sofa.MainActivity::class.java).setup()
    assertEquals("Home", events("onPageShow").last()["refer_page_key"])
  }

  /**
   * A root view inside a plain FragmentActivity is reported with its own tag and the main module.
   * When its host pauses and main resumes, the hide and the next show's refer_react_tag both carry
   * the fragment's tag.
   */
  @Test fun aFragmentHoldingARootViewIsTrackedAsAPage() {
    val main = AppHarness.launch()
    call("connect")
    main.pause()
    val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    val fragment = RootFragment()
    host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    val tag = root(fragment.view)!!.rootViewTag
    assertEquals(listOf(tag, "main"), events("onPageShow").last().let { listOf(it.int("rootTag"), it["moduleName"]) })
    host.pause()
    main.resume()
    assertEquals(tag, events("onPageHide").last().int("rootTag"))
    assertEquals(tag, events("onPageShow").last().int("refer_react_tag"))
  }

  /**
   * The host is built and destroyed inside a separate function, so no local in this frame keeps it
   * reachable. Several GC rounds then let the weak reference clear unless page tracking still
   * holds the activity strongly.
   */
  @Test fun aClosedActivityIsNotHeldForTheFragmentsItPaused() {
    val main = AppHarness.launch()
    call("connect")
    main.pause()
    val closed = WeakReference(closeAfterItsFragmentPaused(main))
    repeat(5) { System.gc(); Thread.sleep(20) }
    assertNull(closed.get())
  }

  private fun closeAfterItsFragmentPaused(main: ActivityController<*>): FragmentActivity {
    val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, RootFragment()).commitNow()
    host.pause()
    main.resume()
    return host.stop().destroy().get()
  }

  /**
   * Starts a picker request on main's root view and checks that onPagePicker reports the view's
   * on-screen x and y and its size. It returns the callback log and the event, so a test can
   * answer by eventid or let the request time out.
   */
  private fun pick(timeoutMs: Long): Pair<MutableList<String>, Map<String, Any?>> {
    val main = AppHarness.launch()
    call("connect")
    val calls = mutableListOf<String>()
    RangersAppLogPicker.getInstance().loadPageInfoFromJS(root(main.get()), object : IPickerCallback {
      override fun success(params: JSONObject?) { calls += "success $params" }
      override fun failed(message: String?) { calls += message!! }
    }, timeoutMs)
    val rootView = root(main.get())
    val event = events("onPagePicker").single()
    val place = IntArray(2).also { rootView.getLocationOnScreen(it) }
    assertEquals(listOf(place[0], place[1], rootView.width, rootView.height),
      listOf("x", "y", "width", "height").map { event.int(it) })
    return calls to event
  }

  /**
   * Two replies with the same eventid, followed by two minutes of looper time past the 60 s
   * timeout, must still log exactly one success. Neither the duplicate reply nor the timer may
   * call back a second time.
   */
  @Test fun pickerReplyFromJsReachesSuccessOnce() {
    val (calls, event) = pick(60_000)
    repeat(2) { call("updatePickerInfo", event["eventid"], mapOf("page_key" to "Home")) }
    shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2))
    assertEquals(listOf("success {\"page_key\":\"Home\"}"), calls)
  }

  /**
   * With a 1000 ms timeout, 999 ms of looper time gives no callback and one more millisecond gives
   * the timeout failure, which pins the deadline to exactly timeoutMs.
   */
  @Test fun pickerWithoutReplyFailsOnTimeout() {
    val (calls, _) = pick(1_000)
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(999))
    assertEquals(emptyList<String>(), calls)
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1))
    assertEquals(listOf("failed: timeout!"), calls)
  }
}
