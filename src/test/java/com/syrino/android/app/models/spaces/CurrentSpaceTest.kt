package com.syrino.android.app.models.spaces

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A space the member opens becomes the current space (the one the search tab searches).
 * WAITS (not compiled): the space screen must show for its onResume to make it current. On main 4645e7a4
 * with issue 23 items 1, 3, 6, 7 and 8 mended, the host, who created the space, is an outsider to it (no
 * flex_space_roles: issue 23 item 10), so NavigateToSpace opens its About popup, whose
 * DynamicTitleHeaderComponent throws (LinearLayout.LayoutParams cast to CoordinatorLayout's, item 2);
 * a member would reach SolmeBexFragment, whose layout lacks title_bar (item 2).
 */
@RunWith(RobolectricTestRunner::class)
class CurrentSpaceTest {

    @Test
    fun anOpenedSpaceIsCurrent() {
        val hostEmail = "host@current-space.example.org"
        val networkId = StandInServer.seedNetwork("Current Space Club", hostEmail)
        val spaceId = ContentSeeds.send(StandInServer.userToken(networkId, hostEmail), "POST", "networks/$networkId/spaces", """{"name":"Roses"}""")
            .get("id").asLong
        PeopleSeed.startSignedIn(networkId, hostEmail)

        // As the drawer opens a space: the command on the navigation bus, carried out by the main tab.
        MBApplication.navigationBus.send(NavigateToSpace(spaceId))
        AppLaunch.runUntil { Spaces.currentSpace.value.id == spaceId }

        assertEquals(spaceId, Spaces.currentSpace.value.id)
    }
}
