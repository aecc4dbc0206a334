package com.syrino.android.features.location.screens

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The location picker (opened as the profile editor opens it): it lists the places matching what is typed, and the one tapped is picked. */
@RunWith(RobolectricTestRunner::class)
class LocationDrilldownTest {

    @Test
    fun thePickerListsTheMatchingPlacesAndPicksTheOneTapped() {
        val hostEmail = "host@places.example.org"
        val networkId = StandInServer.seedNetwork("Places Club", hostEmail)
        val token = StandInServer.userToken(networkId, hostEmail)
        // The places the stand-in knows are those its members and posts name.
        ContentSeeds.post(token, networkId, """{"post_type":"event","title":"Pruning day","location":"Lisbon"}""")
        // Two distinct places are needed to see the filter work: before typing both show, and
        // after typing "lis" only Lisbon stays.
        ContentSeeds.post(token, networkId, """{"post_type":"event","title":"Seed swap","location":"Porto"}""")
        val activity = PeopleSeed.startSignedIn(networkId, hostEmail)

        FragmentNavigator.showFragmentForResult(LocationDrilldownFragment())
        AppLaunch.runUntil { PeopleSeed.find(activity, LocationDrilldownFragment::class.java)?.view != null }
        val picker = PeopleSeed.find(activity, LocationDrilldownFragment::class.java)!!
        // Waiting for Porto first proves the unfiltered list has loaded; without it, the later
        // check that Porto is gone could pass before any place was shown.
        AppLaunch.runUntil { "Porto" in ComposeNodes.texts(picker.view) }
        picker.viewModel.drilldownModel.searchModel.textFieldState.setTextAndPlaceCursorAtEnd("lis")
        AppLaunch.runUntil { "Porto" !in ComposeNodes.texts(picker.view) && "Lisbon" in ComposeNodes.texts(picker.view) }
        // Keeping only the exact "Lisbon" texts and comparing them with a one-item list checks
        // that the place is listed exactly once.
        assertEquals(listOf("Lisbon"), ComposeNodes.texts(picker.view).filter { it == "Lisbon" })
        assertFalse(ComposeNodes.texts(picker.view).toString(), "Porto" in ComposeNodes.texts(picker.view))

        ComposeNodes.click(picker.view, "Lisbon")
        assertEquals("Lisbon", picker.viewModel.selectedLocation?.location)
    }
}
