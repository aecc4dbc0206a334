package com.syrino.android.features.members.screens

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.MemberData
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The network's member directory, opened as the network's member-list feature opens it.
 * Waits (fresh JVM, tabs mended): after FragmentNavigator.showFragment(SpaceMembersFragment.create(network, ALL)) at
 * MemberDirectoryTest.kt:21 the app made no members request within 15 s (the log's only spaces/{id}/members/all call,
 * per_page=25, came during the boot), names stayed []. Not yet seen why: the list fetches only once resumed
 * (SpaceMembersListFragment.kt:131), inside the ViewPager that SpaceMembersFragment.kt:270 fills. */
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
            val list = PeopleSeed.find(activity, SpaceMembersListFragment::class.java) {
                it.memberListType == SpaceMembersFragment.MemberListType.ALL && it.isResumed
            }
            names = list?.adapter?.items.orEmpty().map { (it as MemberData).fullName }
            "Wren Okafor" in names
        }

        assertTrue("listed: $names", names.containsAll(listOf("Wren Okafor", "Host Lee")))
    }
}
