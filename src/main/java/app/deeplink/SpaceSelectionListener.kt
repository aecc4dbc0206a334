package app.deeplink

import com.syrino.android.app.models.spaces.api.OwnableSpace
import java.io.Serializable

/**
 * Listens for the space a deep link resolved to, so the screen it opens can follow it.
 */
fun interface SpaceSelectionListener : Serializable {
    fun accept(space: OwnableSpace)
}
