package app.deeplink

import com.syrino.android.app.models.spaces.api.OwnableSpace
import java.io.Serializable

/**
 * Receives the space chosen for a deep link that needs one, once the space is known.
 */
fun interface SpaceSelectionCallback : Serializable {
    fun accept(space: OwnableSpace)
}
