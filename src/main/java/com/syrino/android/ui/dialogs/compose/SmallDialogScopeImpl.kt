/*
 * Implements SmallDialogScope by delegating every ColumnScope member to the column the layout
 * supplies. dismiss() launches popupLayoutState.dismissWithAnimation and returns before it
 * completes.
 */
package com.syrino.android.ui.dialogs.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.lifecycle.lifecycleScope
import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import kotlinx.coroutines.launch

internal class SmallDialogScopeImpl(
    override val dialog: BaseSmallDialog<*>,
    val popupLayoutState: PopupLayoutState,
    private val columnScope: ColumnScope,
) : BaseSmallDialogScopeImpl(), ColumnScope by columnScope {

    override fun dismiss() {
        // lifecycleScope is tied to the dialog's lifecycle, so the launched work is cancelled if
        // the dialog is destroyed first.
        dialog.lifecycleScope.launch {
            popupLayoutState.dismissWithAnimation()
        }
    }
}
