/*
 * Serializable callback that applies the result of a notify-all count request to the fragment's
 * count badge model. Mode 0 treats its input as NotifyAllData and shows its count. Any other mode
 * treats it as a CommandError and marks the count invalid. Both paths then mark the model dirty
 * and idle.
 */
package dialogs.notify

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import java.io.Serializable

/**
 * Updates the count badge of the [NotifyAllDialog] display
 * from a server response or an error.
 */
class NotifyAllResultConsumer(private val fragment: NotifyAllDialog.NotifyAllFragment,
                              private val mode: Int) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(t: Any?)
    {
        when (mode)
        {
            0 -> {
                // This cast throws ClassCastException if a mode 0 consumer receives anything but
                // NotifyAllData, null included.
                val data = t as NotifyAllData
                val model = fragment.countBadge.model
                model.setCount(data.count)
                model.markDirty()
                model.markIdle()
            }
            else -> {
                // Only the type is checked here; the error's contents are never read.
                t as CommandError
                val model = fragment.countBadge.model
                model.setInvalidCount()
                model.markDirty()
                model.markIdle()
            }
        }
    }
}
