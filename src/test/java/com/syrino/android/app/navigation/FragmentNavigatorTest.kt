/*
 * Starts the app on a seeded network, keeps the fragment the navigator reports as current, shows a
 * new blank screen and then presses back. It expects the kept fragment to be current again, not
 * merely any other screen. Each wait gives the navigator's change time to take effect before the
 * assert.
 */
package com.syrino.android.app.navigation

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.ui.screens.BlankFragment
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Navigation in the main activity: a screen opens in the container and back returns from it. */
@RunWith(RobolectricTestRunner::class)
class FragmentNavigatorTest {

    @Test
    fun aShownScreenIsCurrentAndBackReturnsToThePreviousOne() {
        // Seeding first also touches StandInServer.server, so the server URL property is set
        // before AppLaunch.start builds the app's command service.
        StandInServer.seedNetwork("Navigators", "host@navigators.example.org")
        AppLaunch.start()
        val firstScreen = FragmentNavigator.currentFragment

        val screen = BlankFragment.createDefault()
        FragmentNavigator.showFragment(screen)
        AppLaunch.runUntil { FragmentNavigator.currentFragment === screen }
        assertSame(screen, FragmentNavigator.currentFragment)

        FragmentNavigator.handleBackPressed()
        AppLaunch.runUntil { FragmentNavigator.currentFragment !== screen }
        assertNotSame(screen, FragmentNavigator.currentFragment)
        assertSame(firstScreen, FragmentNavigator.currentFragment)
    }
}
