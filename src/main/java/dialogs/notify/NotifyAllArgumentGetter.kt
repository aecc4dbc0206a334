/*
 * Reads one argument from a NotifyAllDialog when invoked, choosing which one by the kind code
 * fixed at construction.
 */
package dialogs.notify

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog

/**
 * Reads the space and dismiss callback arguments of a [NotifyAllDialog].
 */
class NotifyAllArgumentGetter(private val dialog: NotifyAllDialog,
                              private val kind: Int) : () -> Any?
{
    override fun invoke(): Any? = when (kind)
    {
        // Kind 0 reads "space" with Tag.create() as the default value; every other kind reads
        // "onDismiss", with a consumer that does nothing as the default.
        0 ->
            dialog.getArgumentSafe("space", Tag.create())
        else ->
            dialog.getArgumentSafe("onDismiss", MNConsumer<Boolean> { })
    }
}
