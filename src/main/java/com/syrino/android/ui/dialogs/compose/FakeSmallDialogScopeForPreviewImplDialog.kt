/*
 * Gives previews a concrete small dialog with a fresh default model and an empty body.
 */
package com.syrino.android.ui.dialogs.compose

import androidx.compose.runtime.Composable

internal class FakeSmallDialogScopeForPreviewImplDialog : BaseSmallDialog<SmallDialogModel>() {
    override val viewModel: SmallDialogModel = SmallDialogModel()

    @Composable
    override fun SmallDialogScope.Body() { }
}
