package com.syrino.android.features.drawer.pages

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.models.utils.Constants
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.components.MenuItemComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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
        // The first network's main screen shows its live gallery, which follows the network's live rooms.
        val firstRooms = Network.current().onlineLiveSpaces
        fun followers() = (GlobalLiveSpaces::class.java.getDeclaredField("onItemAdded").apply { isAccessible = true }.get(firstRooms) as List<*>).size +
            (GlobalLiveSpaces::class.java.getDeclaredField("onItemRemoved").apply { isAccessible = true }.get(firstRooms) as List<*>).size
        AppLaunch.runUntil { followers() == 2 }
        assertEquals(2, followers())

        // The drawer header's switch button shows the page.
        ViewModelProvider(activity)[NavigationDrawerViewModel::class.java].drawerState.switchNetworkClickHandler()
        var switcher: SwitcherPageFragment? = null
        AppLaunch.runUntil { PeopleSeed.find(activity, SwitcherPageFragment::class.java).also { switcher = it } != null }
        val row = { switcher!!.networkListContainer.children.filterIsInstance<MenuItemComponent>().firstOrNull { it.model.dataTag == second } }
        AppLaunch.runUntil { row() != null }
        val rows = switcher!!.networkListContainer.children.filterIsInstance<MenuItemComponent>()
        assertTrue("rows: ${rows.map { it.model.title }}", row() != null)

        row()!!.model.signalClick()
        AppLaunch.runUntil {
            Network.current().id == second &&
                activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container) is MainFragment
        }

        assertEquals(second, Network.current().id)
        assertEquals("Onboard Switch Second", Network.current().name)
        // The next start opens the network switched to.
        assertEquals(second, AppConfig.primaryNetwork.id)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container) is MainFragment)
        // The first network's main screen is gone, and its gallery no longer follows that network's rooms.
        AppLaunch.runUntil { followers() == 0 }
        assertEquals(0, followers())
    }
}
