/*
 * Forwards a delivered MNOptional to the wrapped consumer after setting the shared flag and
 * closing the dialog. Every kind does the same.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.ui.dialogs.LegacySmallDialog
import java.io.Serializable
import kotlin.jvm.internal.Ref

class OptionalFileConsumer<T>(
    val callbackCalled: Ref.BooleanRef,
    val dialog: LegacySmallDialog,
    val consumer: MNConsumer<MNOptional<T>>,
    val kind: Int
) : MNConsumer<MNOptional<T>>, Serializable {
    override fun acceptThrows(data: MNOptional<T>) {
        when (kind) {
            0 -> {
                // The flag is set before dismiss(), so an OptionalDismissListener sharing it sees
                // the result as delivered and sends no second, empty one.
                callbackCalled.element = true
                dialog.enableDismiss(true)
                dialog.dismiss()
                consumer.accept(data)
            }
            else -> {
                callbackCalled.element = true
                dialog.enableDismiss(true)
                dialog.dismiss()
                consumer.accept(data)
            }
        }
    }
}
