package com.syrino.android.features.members.screens

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.ui.screens.BlankFragment
import com.syrino.android.ui.screens.PlaceholderFragment

/**
 * What the people-area tests do outside the app: members joining through the stand-in's HTTP API,
 * running the app until a condition holds, and finding a screen among the shown fragments.
 */
object PeopleSeed {

    /**
     * Starts the app with [email] signed in to [networkId], and waits for the boot's last step: the
     * network's first screen in the main tab (a screen shown before it would be replaced by it), or its spinner
     * where the network has no screen of its own to open, once the bottom tabs are laid out.
     */
    fun startSignedIn(networkId: Long, email: String, token: String = StandInServer.userToken(networkId, email)): MainActivity {
        AppLaunch.signIn(networkId, email, token)
        val activity = AppLaunch.start()
        AppLaunch.runUntil {
            val shown = MainContainerFragment.currentContainer()?.currentChildFragment
            shown != null && (shown !is PlaceholderFragment && shown !is BlankFragment ||
                shown.isResumed && !hasRootScreen() && FragmentNavigator.getMainFragment()?.viewModel?.bottomTabsPagerState?.layoutInfo?.visiblePagesInfo?.isNotEmpty() == true)
        }
        return activity
    }

    /** Whether the network has a screen of its own to open first (MainContainerFragment.openDefaultSpace); else its spinner stays. */
    private fun hasRootScreen(): Boolean {
        val network = Network.current()
        val feature = if (network.feedFeature.isEnabled) OwnableSpaceFeature.FEED else network.features.firstOrNull()?.toOwnableSpaceFeature()
        return feature in setOf(OwnableSpaceFeature.FEED, OwnableSpaceFeature.MEMBER_LIST, OwnableSpaceFeature.EVENTS, OwnableSpaceFeature.DISCOVERY)
    }

    /**
     * Waits until [view] (on a screen shown in the main content) is seen, closing the home navigation panel with a back
     * press as a member does where the panel covers the main content.
     */
    fun awaitSeenInMainContent(activity: MainActivity, view: () -> View?) {
        fun seen() = view()?.let(ViewTaps::seen) == true
        AppLaunch.runUntil { seen() || FragmentNavigator.getMainFragment()?.isHomeNavVisible == true }
        if (!seen() && FragmentNavigator.getMainFragment()?.isHomeNavVisible == true) AppLaunch.pressBack(activity)
        AppLaunch.runUntil { seen() }
    }

    /**
     * Brings the home navigation panel (the drawer, showing at start) back as a member does: closed with a back press
     * where it shows, then the main tab tapped.
     */
    fun showDrawer(activity: MainActivity) {
        val main = FragmentNavigator.getMainFragment()!!
        fun settled(drawer: Boolean) = main.isHomeNavVisible == drawer && !main.viewModel.pagerState.isScrollInProgress
        AppLaunch.runUntil { settled(true) || settled(false) }
        if (main.isHomeNavVisible) AppLaunch.pressBack(activity)
        AppLaunch.runUntil { settled(false) }
        ComposeNodes.clickTagged(activity.window.decorView, main.viewModel.mainTab.testTag)
        AppLaunch.runUntil { settled(true) }
    }

    /** Adds a member to [networkId] as the stand-in's sign-up does; answers the member's id. */
    fun addMember(networkId: Long, email: String, firstName: String, lastName: String): Long =
        StandInServer.call("POST", "networks/$networkId/users", null,
            """{"email":"$email","password":"${StandInServer.PASSWORD}","first_name":"$firstName","last_name":"$lastName"}""")
            .asJsonObject.get("id").asLong

    /** Starts the app signed in as [email], a member named [firstName] [lastName] added to a new network [club] hosted by [host]; answers the network's id and the app. */
    fun startNewMember(club: String, host: String, email: String, firstName: String, lastName: String): Pair<Long, MainActivity> {
        val networkId = StandInServer.seedNetwork(club, host)
        addMember(networkId, email, firstName, lastName)
        return networkId to startSignedIn(networkId, email)
    }

    /** The id of the member signed in with [token]. */
    fun memberId(networkId: Long, token: String): Long = StandInServer.call("GET", "networks/$networkId/me", token).asJsonObject.get("id").asLong

    /** The first shown fragment of [type] (searched through every fragment's children) that [where] accepts. */
    fun <T : Fragment> find(activity: FragmentActivity, type: Class<T>, where: (T) -> Boolean = { true }): T? {
        fun walk(manager: FragmentManager): T? {
            for (fragment in manager.fragments) {
                if (type.isInstance(fragment) && where(type.cast(fragment)!!)) return type.cast(fragment)
                if (fragment.isAdded) walk(fragment.childFragmentManager)?.let { return it }
            }
            return null
        }
        return walk(activity.supportFragmentManager)
    }
}
