/*
 * Checks the timing rules of SingleClickListener and MNDelayed on Robolectric's main looper.
 * Virtual time moves only through idleFor, so every tap and run lands at an exact millisecond.
 */
package com.syrino.android.core

import android.os.Looper
import android.os.SystemClock
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.callbacks.SingleClickListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Timing rules of the core callbacks: single clicks and delayed runs. */
@RunWith(RobolectricTestRunner::class)
class CoreCallbacksTest {

    @Test
    fun singleClickListenerDropsASecondTapWithinTheInterval() {
        var clicks = 0
        val view = View(RuntimeEnvironment.getApplication())
        // The interval is 500 ms.
        val listener = SingleClickListener({ clicks++ }, 500L)

        // Pins the clock for the first tap at 10 000 ms. The second tap at 10 100 falls inside the
        // window and is dropped. The third tap at 10 600 is 600 ms after the counted tap and goes
        // through.
        SystemClock.setCurrentTimeMillis(10_000L)
        listener.onClick(view)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        listener.onClick(view)
        assertEquals(1, clicks)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        listener.onClick(view)
        assertEquals(2, clicks)
    }

    @Test
    fun delayedRunsOnceAfterItsDelayAndCancelDropsIt() {
        var runs = 0
        val delayed = MNDelayed(500L) { runs++ }
        val looper = shadowOf(Looper.getMainLooper())

        // Schedules the action for 500 ms later. At 499 ms it has not run, and at exactly 500 ms
        // it has.
        delayed.run()
        looper.idleFor(Duration.ofMillis(499))
        assertEquals(0, runs)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(1, runs)

        delayed.run()
        // Cancelled before any time passes, so the 1000 ms wait runs nothing.
        delayed.cancel()
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(1, runs)
    }

    @Test
    fun restartPutsTheRunOffByAFullDelay() {
        var runs = 0
        val delayed = MNDelayed(500L) { runs++ }
        val looper = shadowOf(Looper.getMainLooper())

        delayed.run()
        looper.idleFor(Duration.ofMillis(400))
        // Restarting at 400 ms moves the run to 900 ms. Nothing has run at 800 ms, and it has run
        // by 900 ms.
        delayed.restart()
        looper.idleFor(Duration.ofMillis(400))
        assertEquals(0, runs)
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(1, runs)
    }
}
