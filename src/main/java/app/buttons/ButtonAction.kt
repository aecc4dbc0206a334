package app.buttons

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.ProgressButtonComponent
import java.io.Serializable

/**
 * Click of a progress button run through a debouncer's lockable action (kind 6): signals the
 * click to the button's model, then runs [release] so the debouncer takes the next click.
 */
class ButtonAction(@JvmField val component: ProgressButtonComponent, @JvmField val kind: Int) : (MNAction) -> Unit, Serializable {
    override fun invoke(release: MNAction) {
        when (kind) {
            6 -> {
                component.model.signalClick()
                release.run()
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
