package app.spaceabout

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import java.io.Serializable
import timber.log.Timber

/**
 * Failure of loading a space's course data before its about page opens (kind 1): the page is shown
 * anyway, so a failed course load never blocks the navigation.
 */
class CourseDataCallback(@JvmField val builder: SpaceAboutNavigationBuilder, @JvmField val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        when (kind) {
            1 -> {
                Timber.w("Could not load the course data: ${error.message}")
                builder.showAboutPage()
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
