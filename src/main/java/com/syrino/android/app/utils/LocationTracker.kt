/*
 * Tracks the device's last known network location behind a user opt-in flag kept in shared
 * preferences. Enabling goes through the device location check and the location permission
 * handler, then saves the flag and reads the last known location into lastLocation. The coordinate
 * getters read that cached value and, when asked to retry, request it once more. A blank
 * locationOverride means no override.
 */
package com.syrino.android.app.utils

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isApproxZero
import com.syrino.android.extensions.empty
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object LocationTracker {
    //-------------------------------------------------
    // Properties
    //-------------------------------------------------

    internal var lastLocation: Location? = null

    /**
     * Loaded from the pref_location preference in init and written back by enableLocation, so the
     * choice survives restarts.
     */
    private var enabled: Boolean = false

    @JvmStatic val isEnabled get() = enabled

    init {
        enabled = SharedPrefUtil.getBoolean("pref_location", false)
    }

    @JvmStatic @SuppressLint("MissingPermission") @JvmOverloads fun enableLocationAndUpdate(
        onNext: MNConsumer<Boolean>? = null,
        showSettingsPrompt: Boolean = false,
    ) {

        // When device location services are off, the permission step is skipped and onNext gets
        // false; true is passed only from the permission callback, after the flag is saved.
        if (isDeviceLocationEnabled()) {
            DevicePermissionHandler.handlePermission(showSettingsPrompt, {
                enableLocation(true)
                requestRawLocation()
                onNext?.accept(true)
            }, DevicePermissionHandler.Permission.LOCATION)
        } else {
            onNext?.accept(false)
        }
    }

    @JvmStatic
    fun areValidCoordinates(latitude: Double?, longitude: Double?): Boolean {
        latitude ?: return false
        longitude ?: return false

        // Treats 0,0 as no location: 0.0 and 0.0 gives false, while 0.0 and 12.5 gives true; a
        // null for either value also gives false.
        return !(latitude.isApproxZero() && longitude.isApproxZero())
    }

    @JvmStatic fun enableLocation(enable: Boolean) {
        enabled = enable

        SharedPrefUtil.putBoolean("pref_location", enable)

    }

    @JvmStatic fun getLocationLatitude(retry: Boolean): Double? {
        return lastLocation?.latitude ?: run {
            if (retry) {
                requestRawLocation()

                // Retries only once: passing false stops further requests, so the result is the
                // cached latitude or null.
                return@run getLocationLatitude(retry = false)
            }

            return@run null
        }
    }

    @JvmStatic fun getLocationLongitude(retry: Boolean): Double? {
        return lastLocation?.longitude ?: run {
            if (retry) {
                requestRawLocation()

                return@run getLocationLongitude(retry = false)
            }

            return@run null
        }
    }

    @JvmStatic fun getLocationString(): String {
        lastLocation?.let {
            return it.latitude.toString() + "," + it.longitude
        }

        // This fixed string is returned in place of coordinates when no location is cached.
        return "1000,1000"
    }

    @JvmStatic fun isDeviceLocationEnabled(): Boolean {
        return LocationManagerCompat.isLocationEnabled(AppUtil.getLocationService())
    }

    @JvmStatic val isLocationAvailable: Boolean get() {
        lastLocation?.let {
            return areValidCoordinates(it.latitude, it.longitude)
        }

        return false
    }

    @JvmStatic val isLocationOverridden: Boolean get() {
        return !locationOverride.isBlank()
    }

    @JvmStatic @SuppressLint("MissingPermission", "VisibleForTests") fun requestRawLocation() {
        // Does nothing until the user enables location; lastLocation is replaced only when the
        // provider returns a location, so a null result keeps the previous one.
        if (!isEnabled) {
            return
        }

        DevicePermissionHandler.handlePermission({
            AppUtil.getLocationService().getLastKnownLocation(LocationManager.NETWORK_PROVIDER)?.let {
                lastLocation = it
            }
        }, DevicePermissionHandler.Permission.LOCATION)
    }


    @JvmStatic @SuppressLint("MissingPermission", "VisibleForTests")
    fun requestRawLocationQuietly() {
        if (!isEnabled) {
            return
        }

        val permission = DevicePermissionHandler.Permission.LOCATION
        // Unlike requestRawLocation, this goes on only when the permission is already held, and it
        // passes false for the settings prompt.
        if (DevicePermissionHandler.hasPermission(permission)) {
            DevicePermissionHandler.handlePermission(false, {
                AppUtil.getLocationService().getLastKnownLocation(LocationManager.NETWORK_PROVIDER)?.let {
                    lastLocation = it
                }
            }, permission)
        }
    }

    /**
     * True only when the network has the location flag on, device location is on, and the user has
     * no real location.
     */
    @JvmStatic fun shouldPromptForLocation() = Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)
            && isDeviceLocationEnabled()
            && !User.current().hasRealLocation()

    @JvmField var locationOverride: String = String.empty()
}
