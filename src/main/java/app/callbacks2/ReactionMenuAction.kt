/*
 * Reports one MoreMenuResult to a consumer and then dismisses a dialog scope. Kind 0 reports
 * REACTION_SELECTED by calling accept directly, and any other kind reports POST_ADD_REACTION
 * through MNCallback.safeInvoke.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

class ReactionMenuAction(
    @JvmField val consumer: MNConsumer<MoreMenuResult>,
    @JvmField val scope: SmallDialogScope,
    @JvmField val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind){
            0 -> {
                val actionValue = MoreMenuResult.create(MoreMenuAction.REACTION_SELECTED)
                consumer.accept(actionValue)
                // In both branches dismiss is called after the result is handed over, so the
                // consumer sees the result first.
                scope.dismiss()
            }
            else -> {
                val action = MoreMenuResult.create(MoreMenuAction.POST_ADD_REACTION)
                MNCallback.safeInvoke(consumer, action)
                scope.dismiss()
            }
        }
    }
}
