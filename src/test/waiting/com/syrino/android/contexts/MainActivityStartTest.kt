package com.syrino.android.contexts

import android.os.Looper
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.App
import com.syrino.android.data.constants.AppState
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starting the app: the launcher activity becomes the main activity and shows the first screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    @Test
    fun launchShowsTheOnboardingEntryToASignedOutUser() {
        StandInServer.server
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(activity, MBApplication.getMainActivity())
        assertNotEquals(AppState.UNINITIALIZED, App.getCurrentState())
        val screen = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container)
        assertNotNull("no first screen", screen)
        assertTrue(
            "first screen is ${screen!!.javaClass.name}",
            screen.javaClass.name.startsWith("com.syrino.android.features.onboarding.")
        )
    }
}
