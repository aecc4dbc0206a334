/*
 * When invoked, reads the menu action held in the shared AtomicReference and, unless it is still
 * PENDING, wraps it in a MoreMenuResult and hands it to the callback through
 * MNCallback.safeInvoke. Every kind runs the same steps.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.models.utils.MoreMenuResult
import java.util.concurrent.atomic.AtomicReference

class MoreMenuInvoker(
    val actionRef: AtomicReference<MoreMenuAction?>,
    val callback: MNConsumer<MoreMenuResult>,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val action = actionRef.get()
                // a still pending action produces no result
                if (action != MoreMenuAction.PENDING) {
                    // Requires the reference to hold a non-null action once it is no longer
                    // PENDING, since !! throws on null. PostDeleteAction fills such a reference
                    // with POST_DELETED.
                    val result = MoreMenuResult.create(action!!)
                    MNCallback.safeInvoke(callback, result)
                }
            }
            else -> {
                val action = actionRef.get()
                if (action != MoreMenuAction.PENDING) {
                    val result = MoreMenuResult.create(action!!)
                    MNCallback.safeInvoke(callback, result)
                }
            }
        }
    }
}
