package com.syrino.android.ui.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.ContainerComponent
import timber.log.Timber
import java.io.Serializable

/**
 * Handles a failed feed request of an about page's card: the error is logged and the card's
 * container is hidden, as when the feed comes back empty. Kind 0 is the welcome posts card.
 */
class AboutFeedErrorHandler(
    private val container: ContainerComponent,
    private val kind: Int,
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(error: CommandError) {
        Timber.w("About page feed (kind %d) failed: %s", kind, error)
        container.model.gone()
    }
}
