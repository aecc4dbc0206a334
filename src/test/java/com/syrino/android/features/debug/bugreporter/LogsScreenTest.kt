package com.syrino.android.features.debug.bugreporter

import androidx.viewpager.widget.ViewPager
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.debug.bugreporter.screens.BugReportDialog
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.openRow
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import timber.log.Timber

/**
 * Signs in the host of a new network [name] whose bug reporter is on, opens the report form from the settings and
 * turns to its second page, the logs.
 */
private fun openLogsPage(name: String, hostEmail: String): MainActivity {
    val networkId = StandInServer.seedNetwork(name, hostEmail)
    StandInServer.setNetworkSettings(networkId, hostEmail, """{"enable_bug_reporter":true}""")
    System.setProperty(JiraFiler.BASE_URL_PROPERTY, StandInServer.server.baseUrl())
    val activity = PeopleSeed.startSignedIn(networkId, hostEmail)
    val form = openRow(activity, activity.getString(R.string.send_feedback), BugReporterFragment::class.java)
    ViewTaps.all((form.requireParentFragment() as BugReportDialog).view).filterIsInstance<ViewPager>().single().currentItem = 1
    return activity
}

/**
 * The bug reporter's second page, the logs: the lines the app logged in this session, such as the
 * issue tracker refusing the report form's lists (no credentials are saved on the device).
 */
@RunWith(RobolectricTestRunner::class)
class LogsScreenTest {

    @Test
    fun theLogsPageListsTheAppsLogLines() {
        val activity = openLogsPage("Logs Club", "host@logs.example.org")
        var lines = emptyList<String>()
        // The page jumps to the newest line once; a line logged later is read after a swipe down, as a member reads it.
        AppLaunch.runUntil {
            val logs = PeopleSeed.find(activity, LogsFragment::class.java) { it.isResumed }?.view
            ComposeNodes.swipeDownToEnd(logs)
            lines = ComposeNodes.texts(logs)
            lines.any { "Issue tracker answered 401" in it }
        }
        assertTrue(lines.joinToString("\n"), lines.any { "Issue tracker answered 401" in it })
    }
}

/** The logs page goes on listing new lines once Android has recreated it, as on a rotation (a class of its own: a fresh process). */
@RunWith(RobolectricTestRunner::class)
class LogsScreenRotationTest {

    @Test
    fun aLineLoggedAfterARotationShows() {
        val shown = openLogsPage("Logs Turn Club", "host@logs-turn.example.org")
        fun logs() = PeopleSeed.find(MBApplication.mainActivity, LogsFragment::class.java) { it.isResumed }?.view
        AppLaunch.runUntil { ComposeNodes.texts(logs()).isNotEmpty() }

        // Rotated, the screen is recreated as Android does it, its frames unpaused (as PastDuePopupTest's recreation).
        ShadowChoreographer.setPaused(false)
        shown.recreate()
        AppLaunch.runUntil { shown.isDestroyed && logs()?.isLaidOut == true }
        Timber.w("Compost turned at dawn")
        var lines = emptyList<String>()
        AppLaunch.runUntil {
            ComposeNodes.swipeDownToEnd(logs())
            lines = ComposeNodes.texts(logs())
            lines.any { "Compost turned at dawn" in it }
        }
        assertTrue(lines.joinToString("\n"), lines.any { "Compost turned at dawn" in it })
    }
}
