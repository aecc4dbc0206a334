package com.syrino.android.ui.dialogs.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.popups.PopupLayout
import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import kotlinx.coroutines.flow.first

/**
 * The frame of a small dialog: a popup holding a rounded card whose column runs [content] in the
 * dialog's [SmallDialogScope]. Once the popup has finished hiding (backdrop, back key or the
 * scope's dismiss), [onDismissRequest] runs and the dialog closes.
 */
@Composable
internal fun BaseSmallDialog<*>.SmallDialogLayout(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    popupLayoutState: PopupLayoutState,
    viewModel: SmallDialogModel,
    content: @Composable SmallDialogScope.() -> Unit,
) {
    val dialog = this
    val coroutineScope = rememberCoroutineScope()

    LaunchedEffect(popupLayoutState, viewModel) {
        val transition = popupLayoutState.visibilityTransition
        // Waits for the popup to be shown, then for it to have settled hidden.
        snapshotFlow { transition.currentState && transition.targetState }.first { it }
        snapshotFlow { transition.currentState || transition.targetState }.first { !it }
        onDismissRequest()
        dialog.dismissAllowingStateLoss()
    }

    PopupLayout(state = popupLayoutState, onDismiss = {}, coroutineScope = coroutineScope) {
        Column(
            modifier
                .padding(MNTheme.spaces.spacing300)
                .fillMaxWidth()
                .clip(RoundedCornerShape(MNTheme.radii.large))
                .background(MNTheme.colors.surface)
                .padding(MNTheme.spaces.spacing200)
        ) {
            SmallDialogScopeImpl(dialog, popupLayoutState, this).content()
        }
    }
}
