/*
 * Gives every drawer row the same shape: the caller's click, semantics and row content pass
 * straight to ButtonRowComponent, with the shared start indent and full width added to the
 * caller's modifier.
 */
package com.syrino.android.features.drawer.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.syrino.android.app.component.button.ButtonRowComponent

/**
 * A tappable full-width drawer row, indented from the start edge.
 */
@Composable
internal fun DrawerRow(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    semantics: SemanticsPropertyReceiver.() -> Unit = {},
    content: @Composable RowScope.() -> Unit,
) {
    // The caller's modifier comes first, so its own padding or size sits outside the drawer
    // indent, and the row then fills the width that remains.
    ButtonRowComponent(
        onClick = onClick,
        modifier = modifier
            .padding(start = DRAWER_CONTENT_START_PADDING)
            .fillMaxWidth(),
        semantics = semantics,
        content = content,
    )
}
