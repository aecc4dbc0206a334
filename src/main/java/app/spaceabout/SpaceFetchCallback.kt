package app.spaceabout

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import java.io.Serializable

/**
 * Runs once the space of an about-page navigation is loaded, with its course data when it has a
 * course: shows the space's about page.
 */
class SpaceFetchCallback(@JvmField val builder: SpaceAboutNavigationBuilder) : MNAction, Serializable {
    override fun runThrows() {
        builder.showAboutPage()
    }
}
