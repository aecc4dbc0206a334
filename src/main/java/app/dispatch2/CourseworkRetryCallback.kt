package app.dispatch2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * The retry of a coursework item's failed completion update: sends the same update again, with
 * the same handler, completed flag and callbacks.
 */
class CourseworkRetryCallback(
    private val model: CourseworkCompositeModel,
    private val subscriptionHandler: SubscriptionHandler,
    private val completed: Boolean,
    private val onSuccess: MNAction,
    private val onError: MNAction,
) : MNAction, Serializable {
    override fun runThrows() {
        model.updatePostCompletionStatus(subscriptionHandler, completed, onSuccess, onError)
    }
}
