package location

import android.location.Location

/**
 * Receives location updates; [pendingUpdate] is the scheduled update not yet delivered.
 */
abstract class LocationUpdateHandler {
    var pendingUpdate: Runnable? = null

    abstract fun onLocationChanged(location: Location?)
}
