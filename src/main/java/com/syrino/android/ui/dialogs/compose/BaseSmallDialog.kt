/*
 * Wraps every small dialog body in MNTheme and SmallDialogLayout, handing the layout the modifier,
 * dismiss callback, layout state and view model. Subclasses write only Body(), which runs with a
 * SmallDialogScope receiver.
 */
package com.syrino.android.ui.dialogs.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.popups.PopupLayoutState

abstract class BaseSmallDialog<T : SmallDialogModel>(
    popupLayoutState: PopupLayoutState? = null,
    @JvmField internal val modifier: Modifier = Modifier,
    internal val onDismiss: () -> Unit = {},
) : BaseComposePopup<T>() {

    @Composable
    abstract fun SmallDialogScope.Body()

    // When no state is passed, each dialog builds its own PopupLayoutState, so state is shared
    // only if callers pass one in.
    @JvmField
    internal val popupLayoutState = popupLayoutState ?: PopupLayoutState(true)

    @Composable
    override fun Content() {
        MNTheme {
            SmallDialogLayout(
                modifier = modifier,
                onDismissRequest = onDismiss,
                popupLayoutState = popupLayoutState,
                viewModel = viewModel,
            ) {
                Body()
            }
        }
    }
}
