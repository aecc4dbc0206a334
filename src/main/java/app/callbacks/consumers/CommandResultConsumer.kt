/*
 * Dispatches one accepted result to one of many small handlers, chosen by the integer kind given
 * at construction. acceptThrows casts the item to the type its branch expects: Boolean, Int,
 * CommandError, CheckBoxModel, ChimeMeetingData or OwnableSpace. Some branches then act on shared
 * app state by closing the loading dialog, showing info or error dialogs, opening the camera
 * screen, refreshing a space's event flags or storing the last known location in LocationTracker.
 * Many branches do nothing beyond the cast.
 */
package app.callbacks.consumers

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.chat.fragments.FragmentActionDispatcher
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

// The kind selects which result handler runs for the accepted item.
@Suppress(
    "UNUSED_PARAMETER",
)
/**
 * Holds only the kind, so a serialized instance carries just that number.
 */
class CommandResultConsumer(
    private val kind: Int
) : MNConsumer<Any>, Serializable {
    constructor(fragment: LiveBroadcastFragment, kind: Int) : this(kind)

    @Throws(Throwable::class)
    override fun acceptThrows(item: Any) {
        when (kind) {
            0 -> {
                // The cast doubles as the condition: false does nothing, and true opens a new
                // camera screen for an existing user.
                if (item as Boolean) {
                    CameraFragment.createForExistingUser(true).show()
                }
            }
            1 -> {
                item as CommandError
            }
            2 -> {
                item as CommandError
                // Closes the loading dialog without showing the error to the user.
                LoadingDialog.close()
            }
            3 -> {
                item as CommandError
                LoadingDialog.close()
            }
            4 -> {
                item as CommandError
                LoadingDialog.close()
            }
            5 -> {
                item as CheckBoxModel
                // The model is only type-checked, and the same fixed success message shows
                // whatever it holds.
                DialogUtil.showInfo(R.string.removed_from_space_successful)
            }
            6 -> {
                item as CommandError
            }
            7 -> {
                item as ChimeMeetingData
            }
            8 -> {
                item as ChimeMeetingData
            }
            9 -> {
                item as CommandError
            }
            10 -> {
                item as ChimeMeetingData
            }
            11 -> {
                item as CommandError
            }
            12 -> {
                item as Boolean
            }
            13 -> {
                item as ChimeMeetingData
            }
            14 -> {
                item as CommandError
            }
            15 -> {
                item as OwnableSpace
                val eventFeature: Event<*> = item.eventFeature
                // New events are marked before the live check runs on the same feature object.
                eventFeature.markNewEvents()
                eventFeature.checkForLiveEvents()
            }
            16 -> {
                item as CommandError
            }
            17 -> {
                item as CommandError
            }
            18 -> {
                item as CommandError
            }
            19 -> {
                item as CommandError
                // The loading dialog is closed before the error dialog opens, and the passed
                // dispatcher handles the dialog's action.
                LoadingDialog.close()
                DialogUtil.showError(item, FragmentActionDispatcher(25))
            }
            20 -> {
                item as Int
            }
            21 -> {
                item as Boolean
            }
            22 -> {
                item as CommandError
                DialogUtil.showError(item)
            }
            23 -> {
                item as CommandError
                DialogUtil.showError(item)
            }
            24 -> {
                item as Boolean
            }
            25 -> {
                item as CommandError
                DialogUtil.showError(item)
                // Here the error dialog is shown first and the loading dialog is closed after it.
                LoadingDialog.close()
            }
            26 -> {
                item as Boolean
                if (item) {
                    // If the main activity has no client, the stored location stays as it was; a
                    // false item also leaves it untouched.
                    val googleApiClient: GoogleApiClient? = MBApplication.getMainActivity().googleApiClient
                    if (googleApiClient != null) {
                        val loc =
                            LocationServices.FusedLocationApi.getLastLocation(googleApiClient)

                        LocationTracker.lastLocation = loc
                    }
                }
            }
            27 -> {
                item as Boolean
                if (item) {
                    val googleApiClient: GoogleApiClient? = MBApplication.getMainActivity().googleApiClient
                    if (googleApiClient != null) {
                        // Same update as kind 26, written as one statement.
                        LocationTracker.lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
                    }
                }
            }
            28 -> {
                item as CommandError
                // The error is only logged, and nothing is shown.
                Timber.e(item)
            }
            else -> {
                item as CommandError
            }
        }
    }
}
