package com.syrino.android.features.drawer.pages

import android.content.Context
import android.os.Looper
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.models.utils.Constants
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.MenuItemComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The network switcher of the drawer: it lists the networks the user is signed in to, and a tap
 * on another one makes it the current network and shows its main screen.
 */
@RunWith(RobolectricTestRunner::class)
class SwitcherPageFragmentTest {

    @Test
    fun tappingAnotherNetworkSwitchesToIt() {
        val email = "host@onboard-switch.example.org"
        val first = StandInServer.seedNetwork("Onboard Switch First", email)
        val second = StandInServer.seedNetwork("Onboard Switch Second", email)
        // Signed in to both networks, the first one current (as two sign-ins leave it).
        AppLaunch.signIn(first, email)
        val tokens = """{"$first":"${StandInServer.userToken(first, email)}","$second":"${StandInServer.userToken(second, email)}"}"""
        try {
            SharedPrefUtil.putString("pref_user_token_v2", tokens)
        } catch (notYet: UninitializedPropertyAccessException) {
            RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("pref_user_token_v2", tokens).commit()
        }
        val activity = AppLaunch.start()
        assertEquals(first, Network.current().id)

        // The drawer's switcher action shows the page.
        val switcher = SwitcherPageFragment()
        FragmentNavigator.showFragment(switcher)
        val row = { switcher.networkListContainer.children.filterIsInstance<MenuItemComponent>().firstOrNull { it.model.dataTag == second } }
        AppLaunch.runUntil { row() != null }
        val rows = switcher.networkListContainer.children.filterIsInstance<MenuItemComponent>()
        assertTrue("rows: ${rows.map { it.model.title }}", row() != null)

        row()!!.model.signalClick()
        runFramesUntil {
            Network.current().id == second &&
                activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container) is MainFragment
        }

        assertEquals(second, Network.current().id)
        assertEquals("Onboard Switch Second", Network.current().name)
        // The next start opens the network switched to.
        assertEquals(second, AppConfig.primaryNetwork.id)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container) is MainFragment)
    }

    /**
     * AppLaunch.runUntil for the time after the switch. The new session's realtime batch posts
     * itself again on the main looper until Pusher has a socket id (Realtime.flushBatch), which no
     * socket to the stand-in gives, so a looper's idleFor never returns. Here the clock moves on a
     * frame (16 ms) at a time and at most 500 of the tasks then due run, one by one.
     */
    private fun runFramesUntil(timeoutMillis: Long = 15_000, done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
            var ran = 0
            while (ran++ < 500 && !looper.isIdle) looper.runOneTask()
            Thread.sleep(5)
        }
    }
}
