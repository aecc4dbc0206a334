package com.syrino.android.contexts

import android.content.Context
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.data.constants.AppState
import com.syrino.android.models.utils.Constants
import com.syrino.android.models.utils.SharedPrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * Starting the app: the launcher activity becomes the main activity and shows the first screen; on the fifth visit
 * the app asks for a store review.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    @Test
    fun launchShowsTheOnboardingEntryToASignedOutUser() {
        StandInServer.seedNetwork("Garden Club", "host@garden.example.org")
        val activity = AppLaunch.start()

        assertSame(activity, MBApplication.getMainActivity())
        assertEquals(AppState.ONBOARDING, App.getCurrentState())
        val screen = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container)
        assertTrue("first screen is $screen", screen!!.javaClass.name.startsWith("com.syrino.android.features.onboarding."))
    }

    @Test
    fun launchShowsTheMainTabsToASignedInMember() {
        val networkId = StandInServer.seedNetwork("Chess Club", "host@chess.example.org")
        AppLaunch.signIn(networkId, "host@chess.example.org")
        val activity = AppLaunch.start()

        assertEquals(AppState.NORMAL, App.getCurrentState())
        val screen = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container)
        assertTrue("first screen is $screen", screen is MainFragment)
    }

    @Test
    fun theFifthVisitAsksPlayForAReviewWhichIsNotHere() {
        val networkId = StandInServer.seedNetwork("Review Club", "host@review.example.org")
        AppLaunch.signIn(networkId, "host@review.example.org")
        // Four earlier visits, as their starts left them counted.
        try {
            SharedPrefUtil.putInteger("app_review_visits", 4)
        } catch (notYet: UninitializedPropertyAccessException) {
            RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putInt("app_review_visits", 4).commit()
        }
        AppLaunch.start()

        // Once the network's first screen shows, the review flow is asked for; Play's review service can't be had
        // here, so the request fails and is logged.
        fun logged() = ShadowLog.getLogs().any { it.tag == "AppReviewHelper" && it.msg == "In-app review not available" }
        AppLaunch.runUntil { logged() }
        assertTrue(logged())
        assertEquals(5, SharedPrefUtil.getInteger("app_review_visits", 0))
    }
}
