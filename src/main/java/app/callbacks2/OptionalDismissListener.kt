/*
 * Works with OptionalFileConsumer through a shared BooleanRef. When the dialog is dismissed before
 * a result has set that flag, this listener hands the consumer an empty MNOptional, so the caller
 * still receives an answer. Every kind behaves the same.
 */
package app.callbacks2

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.OnDialogDismissListener
import kotlin.jvm.internal.Ref

class OptionalDismissListener<T>(
    val callbackCalled: Ref.BooleanRef,
    val consumer: MNConsumer<MNOptional<T>>,
    val kind: Int
) : OnDialogDismissListener {
    override fun onDismiss(intent: Intent?) {
        when (kind) {
            0 -> {
                // nothing was delivered before the dialog closed, hand over an empty result
                if (!callbackCalled.element) {
                    val optional = MNOptional<T>(null)
                    // When the flag is already set, the result went out earlier and nothing is
                    // sent, which keeps the consumer from being called twice.
                    consumer.accept(optional)
                }
            }
            else -> {
                if (!callbackCalled.element) {
                    val optional = MNOptional<T>(null)
                    consumer.accept(optional)
                }
            }
        }
    }
}
