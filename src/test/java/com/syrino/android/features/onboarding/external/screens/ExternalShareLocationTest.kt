package com.syrino.android.features.onboarding.external.screens

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.ViewTaps
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.screen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.signUpToProfilePhoto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * On a network that uses members' locations, the new member's last step offers to share the
 * device's location: enabling access takes the device's location and onboarding goes on.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalShareLocationTest {

    @Test
    fun enablingAccessSharesTheDevicesLocation() {
        val app = RuntimeEnvironment.getApplication()
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setLocationEnabled(true)
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 52.5; longitude = 13.25 })
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = launchOnboarding("""{"joinable":true,"enabled_features":{"location":true}}""")
        signUpToProfilePhoto(activity, "Lou", "lou@onboard-location.example.org")
        // The footer shows its buttons' words in capitals.
        assertTrue(ViewTaps.tapText(screen(activity)?.view, activity.getString(R.string.skip).uppercase()))

        AppLaunch.runUntil { onboardingScreen(activity) is ExternalShareLocationFragment }
        assertTrue(ViewTaps.tapText(onboardingScreen(activity)?.view, activity.getString(R.string.enable_access)))
        AppLaunch.runUntil { onboardingScreen(activity) !is ExternalShareLocationFragment }

        assertTrue(LocationTracker.isEnabled)
        assertEquals("52.5,13.25", LocationTracker.getLocationString())
        assertTrue("now on ${onboardingScreen(activity)}", onboardingScreen(activity) !is ExternalShareLocationFragment)
    }
}
