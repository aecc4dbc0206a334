package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * Continuations of the post composer's actions (PostFragmentAction): kind 13 publishes once the
 * draft's mentions were checked, kind 16 leaves the composer once its draft was kept or thrown
 * away in the save-or-revert dialog.
 */
class PostActionCallback(
    val fragment: PostFragment,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (kind) {
            13 -> fragment.notifyAndPublish()
            else -> {
                // The draft is saved or discarded by now, so leaving must not ask again.
                fragment.dirtyCheckSuppressed = true
                fragment.moveBack()
            }
        }
    }

    /** This callback as the success handler of a request answering with a String. */
    fun asSuccess(): MNConsumer<String> = PostCodeConsumer(this)
}
