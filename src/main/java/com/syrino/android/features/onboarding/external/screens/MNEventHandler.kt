package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.utils.LocationTracker
import timber.log.Timber

/**
 * App-level reactions to changes the member makes during onboarding.
 */
object MNEventHandler {

    /**
     * The member answered the location permission: location tracking follows the answer, and a
     * grant fetches a first location.
     */
    @JvmStatic
    fun onLocationPermissionsSettingsChanged() {
        val available = AppSession.isLocationAvailable
        Timber.d("Location permission changed (available: $available)")
        LocationTracker.enableLocation(available)
        if (available) {
            LocationTracker.requestRawLocation()
        }
    }
}
