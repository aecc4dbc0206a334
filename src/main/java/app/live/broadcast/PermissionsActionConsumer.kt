/*
 * A serializable click handler for a permissions request composite. Index 0 treats the argument as
 * an image click and runs the model's onDismiss if it is set. Any other index treats it as a
 * button click, which clears permissionsRequested and opens the app settings.
 */
package app.live.broadcast

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

/**
 * Click handlers of a [PermissionsRequestComposite].
 *
 * @param composite - Composite the handlers act on
 * @param index     - Selects which handler is run
 */
class PermissionsActionConsumer(
    private val composite: PermissionsRequestComposite,
    private val index: Int
) : MNConsumer<Any?>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(t: Any?) {
        // The argument's type must match the index, or the cast throws a ClassCastException that
        // leaves through acceptThrows.
        when (index) {
            0 -> acceptThrows(t as ImageModel)
            else -> acceptThrows(t as LegacyButtonModel)
        }
    }

    @Throws(Throwable::class)
    private fun acceptThrows(it: ImageModel) {
        composite.model.onDismiss?.run()
    }

    @Throws(Throwable::class)
    private fun acceptThrows(it: LegacyButtonModel) {
        composite.permissionsRequested = false
        AppUtil.launchAppSettings()
    }
}
