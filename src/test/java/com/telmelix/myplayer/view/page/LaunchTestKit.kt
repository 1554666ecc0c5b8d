/*
 * Polling helpers for the launch tests. waitUntil runs the main looper until a condition holds or
 * ten seconds pass. nextStarted uses it to take the next started intent, and screen() names that
 * intent for comparison.
 */
package com.telmelix.myplayer.view.page

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [cond] holds. */
fun waitUntil(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!cond()) {
        // The condition is checked before the deadline, so a condition already true returns
        // without waiting.
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Waits for [activity] to start its next screen and returns that intent. */
fun nextStarted(activity: Activity): Intent {
    var next: Intent? = null
    waitUntil("a screen started from ${activity.javaClass.simpleName}") {
        // Taking the intent removes it from the shadow's queue, so each call returns a later
        // start.
        next = shadowOf(activity).nextStartedActivity
        next != null
    }
    return next!!
}

/** The started screen's simple name, followed by its page path for the web pages. */
fun Intent.screen(): String = component!!.shortClassName.substringAfterLast('.') + (getStringExtra("WEB_VIEW_URL") ?: "")
