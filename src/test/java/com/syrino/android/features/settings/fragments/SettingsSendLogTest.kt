/*
 * Opens the settings root as a signed-in host, taps Send log and catches the activity start this
 * triggers. The intent nested in that start must carry, as its text, a log containing the line
 * written while the settings opened.
 */
package com.syrino.android.features.settings.fragments

import android.content.Intent
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.openSettings
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings > Send log: the app's kept log lines, shared as text. */
@RunWith(RobolectricTestRunner::class)
class SettingsSendLogTest {

    @Test
    fun sendLogSharesTheAppsLogLines() {
        val networkId = StandInServer.seedNetwork("Send Log Club", "host@send-log.example.org")
        val activity = PeopleSeed.startSignedIn(networkId, "host@send-log.example.org")

        openSettings(activity)
        // Waits for the resumed root to list Send log, then taps it on the root's view.
        AppLaunch.runUntil { activity.getString(R.string.send_log) in ViewTaps.texts(PeopleSeed.find(activity, SettingsRootFragment::class.java) { it.isResumed }?.view) }
        ViewTaps.click(PeopleSeed.find(activity, SettingsRootFragment::class.java)!!.view, activity.getString(R.string.send_log))
        var shared: Intent? = null
        // The started activity's EXTRA_INTENT holds the share intent, as a chooser's does; the
        // loop re-reads it until one is there.
        AppLaunch.runUntil { shared = shadowOf(activity).nextStartedActivity?.getParcelableExtra(Intent.EXTRA_INTENT); shared != null }
        // The lines logged on the way here, such as the About's Manage row opening the settings.
        val log = shared!!.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
        // The failure message shows only the log's last 2000 characters.
        assertTrue(log.takeLast(2000), "Launching General Settings" in log)
    }
}
