/*
 * Holds at most one app-scheme route for later pickup. offer keeps the trimmed input only when it
 * starts with the prefix, replacing any earlier route; consume returns the route once and clears
 * it, while peek leaves it in place.
 */
package com.eltelor.sofa.deeplink

object PendingLaunchRouteStore {
  private const val APP_SCHEME_PREFIX = "sofamanhua://"

  @Volatile
  private var pendingRoute: String? = null

  @JvmStatic
  fun offerFromIntentData(dataString: String?) {
    offer(dataString)
  }

  @JvmStatic
  fun offer(route: String?) {
    val normalized = route
      ?.trim()
      ?.takeIf { it.startsWith(APP_SCHEME_PREFIX) }
      ?: return

    synchronized(this) {
      pendingRoute = normalized
    }
  }

  @JvmStatic
  fun consume(): String? {
    synchronized(this) {
      val route = pendingRoute
      pendingRoute = null
      return route
    }
  }

  @JvmStatic
  fun peek(): String? {
    synchronized(this) {
      return pendingRoute
    }
  }
}
