package app.consumers

import android.view.animation.Animation
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * Animation callback that runs [action] when it is told about the animation; kind 6 is the end of
 * a fade-out, so the action runs once the views have faded.
 */
class ActionConsumer(val kind: Int, val action: MNAction) : MNConsumer<Animation>, Serializable {
    override fun acceptThrows(animation: Animation) {
        when (kind) {
            6 -> MNCallback.safeInvoke(action)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
