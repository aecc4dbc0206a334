/*
 * Runs after a post is deleted. It closes the loading dialog, toasts the deletion, records
 * POST_DELETED in the shared action reference and dismisses the dialog scope. Every kind runs the
 * same steps.
 */
package app.callbacks2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import java.io.Serializable
import java.util.concurrent.atomic.AtomicReference

class PostDeleteAction(
    val actionRef: AtomicReference<MoreMenuAction>,
    val scope: SmallDialogScope,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                LoadingDialog.close()
                ToastUtil.showNeutral(R.string.post_deleted)
                // The reference is set before the dismiss, so a reader such as MoreMenuInvoker,
                // which skips PENDING, finds POST_DELETED if it reads after the dialog closes.
                actionRef.set(MoreMenuAction.POST_DELETED)
                scope.dismiss()
            }
            else -> {
                LoadingDialog.close()
                ToastUtil.showNeutral(R.string.post_deleted)
                actionRef.set(MoreMenuAction.POST_DELETED)
                scope.dismiss()
            }
        }
    }
}
