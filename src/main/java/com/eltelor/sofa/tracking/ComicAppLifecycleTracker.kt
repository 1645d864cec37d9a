package com.eltelor.sofa.tracking

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Process-wide foreground state: the app is in the foreground while any activity is started.
 * MainApplication starts it and feeds it the activities' start and stop.
 */
object ComicAppLifecycleTracker {
  enum class State { FOREGROUND, BACKGROUND }

  interface Listener {
    fun onStateChanged(state: State)
  }

  private val listeners = CopyOnWriteArrayList<Listener>()

  @Volatile
  private var startedActivities = 0

  @Volatile
  private var launchStartedAtMs: Long? = null

  /** Called once by the application as the process starts, so it takes the launch time. */
  fun start() {
    launchStartedAtMs = System.currentTimeMillis()
    startedActivities = 0
  }

  fun nativeLaunchStartedAtMs(): Long? = launchStartedAtMs

  fun isForeground(): Boolean = startedActivities > 0

  fun addListener(listener: Listener) {
    listeners.addIfAbsent(listener)
  }

  fun removeListener(listener: Listener) {
    listeners.remove(listener)
  }

  fun onActivityStarted() {
    // Only the first started activity is a change to the foreground.
    if (++startedActivities == 1) notify(State.FOREGROUND)
  }

  fun onActivityStopped() {
    if (startedActivities == 0) return
    if (--startedActivities == 0) notify(State.BACKGROUND)
  }

  private fun notify(state: State) {
    listeners.forEach { it.onStateChanged(state) }
  }
}
