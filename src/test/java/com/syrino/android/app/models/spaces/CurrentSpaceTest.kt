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

/** A space the member opens becomes the current space (the one the search tab searches). */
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
