package com.syrino.android.features.onboarding.external.screens

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.ViewTaps
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.screen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.signUpToProfilePhoto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * On a network that uses members' locations, the new member's last step offers to share the
 * device's location: enabling access asks the system for it, and whether the member grants or
 * refuses, onboarding goes on (sharing the device's location only once granted).
 */
@RunWith(RobolectricTestRunner::class)
class ExternalShareLocationTest {

    /**
     * Answers the system's permission dialog over [activity] as the member does ([grant] or refuse),
     * the answer delivered as the system delivers it; the permissions it asked for, none while no dialog shows.
     */
    private fun answerPermissionDialog(activity: MainActivity, grant: Boolean): List<String> {
        val request = shadowOf(activity).nextStartedActivityForResult ?: return emptyList()
        val names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        val app = shadowOf(RuntimeEnvironment.getApplication())
        if (grant) app.grantPermissions(*names) else app.denyPermissions(*names)
        val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { answer }))
        return names.toList()
    }

    /** Signs up as [email] and taps "Enable access"; the member then [grant]s or refuses the location. */
    private fun answerTheLocationRequest(email: String, grant: Boolean): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setLocationEnabled(true)
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 52.5; longitude = 13.25 })
        val activity = launchOnboarding("""{"joinable":true,"enabled_features":{"location":true}}""")
        signUpToProfilePhoto(activity, "Lou", email)
        // The footer shows its buttons' words in capitals.
        assertTrue(ViewTaps.tapText(screen(activity)?.view, activity.getString(R.string.skip).uppercase()))

        AppLaunch.runUntil { onboardingScreen(activity) is ExternalShareLocationFragment }
        // The notifications dialog the sign-up brought up covers the screen until the member answers it.
        answerPermissionDialog(activity, grant = true)
        assertTrue(ViewTaps.tapText(onboardingScreen(activity)?.view, activity.getString(R.string.enable_access)))
        AppLaunch.runUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            answerPermissionDialog(activity, grant))
        AppLaunch.runUntil { onboardingScreen(activity) !is ExternalShareLocationFragment }
        return activity
    }

    @Test
    fun enablingAccessSharesTheDevicesLocation() {
        val activity = answerTheLocationRequest("lou@onboard-location.example.org", grant = true)

        assertTrue(LocationTracker.isEnabled)
        assertEquals("52.5,13.25", LocationTracker.getLocationString())
        assertTrue("now on ${onboardingScreen(activity)}", onboardingScreen(activity) !is ExternalShareLocationFragment)
    }

    @Test
    fun aRefusedRequestMovesOnWithoutTheLocation() {
        val activity = answerTheLocationRequest("lou-refuses@onboard-location.example.org", grant = false)

        assertFalse(LocationTracker.isEnabled)
        assertTrue("now on ${onboardingScreen(activity)}", onboardingScreen(activity) !is ExternalShareLocationFragment)
    }
}
