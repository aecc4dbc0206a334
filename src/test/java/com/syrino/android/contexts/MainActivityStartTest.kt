package com.syrino.android.contexts

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.data.constants.AppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starting the app: the launcher activity becomes the main activity and shows the first screen. */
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
}
