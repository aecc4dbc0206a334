/*
 * Checks the member directory in one run. A network is seeded with its host and an added member,
 * Wren Okafor, and the app starts as the host with the ALL list shown through
 * SpaceMembersFragment. The test reads names from the resumed ALL list's adapter, opens Wren's
 * profile from her row and presses back. Last, it taps the filter badge and reads the texts of the
 * newest dialog that is still showing.
 */
package com.syrino.android.features.members.screens

import android.view.View
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.profile.screens.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The network's member directory, opened as the network's member-list feature opens it, lists its members; back from a
 * member's profile, its list picker names each list once.
 */
@RunWith(RobolectricTestRunner::class)
class MemberDirectoryTest {

    @Test
    fun allMembersTabListsTheNetworksMembers() {
        val networkId = StandInServer.seedNetwork("People Directory Club", "host@people-directory.example.org")
        PeopleSeed.addMember(networkId, "wren@people-directory.example.org", "Wren", "Okafor")
        val activity = PeopleSeed.startSignedIn(networkId, "host@people-directory.example.org")

        FragmentNavigator.showFragment(SpaceMembersFragment.create(Network.current(), SpaceMembersFragment.MemberListType.ALL))
        var names = emptyList<String>()
        AppLaunch.runUntil {
            // Among the SpaceMembersListFragment instances, the predicate accepts only the ALL
            // list, and only once it is resumed.
            val list = PeopleSeed.find(activity, SpaceMembersListFragment::class.java) {
                it.memberListType == SpaceMembersFragment.MemberListType.ALL && it.isResumed
            }
            names = list?.adapter?.items.orEmpty().map { (it as MemberData).fullName }
            "Wren Okafor" in names
        }

        // Both names must be present, and other names may be listed too.
        assertTrue("listed: $names", names.containsAll(listOf("Wren Okafor", "Host Lee")))

        // Wren's row opens her profile (the directory's view gone behind it); back, the filter badge's picker names each
        // of the directory's lists once.
        val screen = PeopleSeed.find(activity, SpaceMembersFragment::class.java)!!
        // A local function, so each call finds the resumed list again; after the profile and the
        // back press, the list view may be a new one.
        fun list() = PeopleSeed.find(activity, SpaceMembersListFragment::class.java) { it.isResumed }?.view
        PeopleSeed.awaitSeenInMainContent(activity) { AppLaunch.findText(list(), "Wren Okafor") }
        ViewTaps.click(list(), "Wren Okafor")
        // The directory's view being null shows the profile replaced the screen rather than
        // covering it, so going back has to rebuild it.
        AppLaunch.runUntil { PeopleSeed.find(activity, ProfileFragment::class.java)?.isResumed == true && screen.view == null }
        AppLaunch.pressBack(activity)
        AppLaunch.runUntil { "Wren Okafor" in ViewTaps.texts(list()) }
        ViewTaps.tap(screen.requireView().findViewById<View>(R.id.basic_filter_badge)!!)
        var lists = emptyList<String>()
        // Each poll reads the newest dialog still showing, and the wait ends once its texts are
        // not empty.
        AppLaunch.runUntil { lists = ViewTaps.texts(ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window?.decorView); lists.isNotEmpty() }
        assertTrue("picker: $lists", activity.getString(R.string.space_members_carousel_all_members) in lists)
        // Comparing the list with its distinct form fails if any list name appears twice.
        assertEquals("picker: $lists", lists.distinct(), lists)
    }
}
