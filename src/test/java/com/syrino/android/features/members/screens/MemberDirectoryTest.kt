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

/** The network's member directory, opened as the network's member-list feature opens it, lists its members. */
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
