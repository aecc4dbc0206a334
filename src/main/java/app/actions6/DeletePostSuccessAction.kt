package app.actions6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import java.io.Serializable
import timber.log.Timber

/**
 * Success of the introduction-post delete (kind 1): logs the deleted post of [user] and runs the
 * captured introduction step.
 */
class DeletePostSuccessAction(
    @JvmField val user: User,
    @JvmField val action: IntroductionAction,
    @JvmField val kind: Int,
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(result: Any) {
        when (kind) {
            1 -> {
                Timber.d("Deleted introduction post of user ${user.id}")
                MNCallback.safeInvoke(action)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
