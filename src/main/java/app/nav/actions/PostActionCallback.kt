package app.nav.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import java.io.Serializable

/**
 * Outcome of refreshing a course card's space before the card opens, chosen by [kind]: 1 (the
 * space was refreshed) opens the course card, 2 (the refresh failed) ends the navigation with the
 * error.
 */
class PostActionCallback<T>(@JvmField val builder: PostNavigationBuilder, @JvmField val kind: Int) : MNConsumer<T>, Serializable {
    override fun acceptThrows(result: T) {
        when (kind) {
            1 -> builder.openCourseCard()
            2 -> builder.onFailure(result as CommandError)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
