package app.routing

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space

/**
 * Runs after a space finished its own fetch work (a refresh or onAfterFetch) and hands that
 * space to the waiting consumer.
 */
class SpaceFetchContinuation(
    private val space: Space,
    private val onSuccess: MNConsumer<in Space>
) : MNAction {

    constructor(onSuccess: MNConsumer<in Space>, space: Space) : this(space, onSuccess)

    override fun runThrows() {
        onSuccess.accept(space)
    }
}
