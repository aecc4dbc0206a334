package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * The state of a layout with a collapsing toolbar over a scrolling body: the toolbar's height,
 * and the nested-scroll connection through which the body's scrolling first collapses the toolbar
 * and, once the body is back at its top, opens it again.
 */
@Stable
class CollapsingToolbarLayoutState(val toolbarState: CollapsingToolbarState) {
    val nestedScrollConnection: NestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            // Scrolling up collapses the toolbar before the body moves.
            return if (available.y < 0f) Offset(0f, toolbarState.dispatchRawDelta(available.y)) else Offset.Zero
        }

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            // Scrolling down opens the toolbar with what the body left over.
            return if (available.y > 0f) Offset(0f, toolbarState.dispatchRawDelta(available.y)) else Offset.Zero
        }
    }
}

/** A layout state remembered across recompositions, its toolbar starting fully open. */
@Composable
fun rememberCollapsingToolbarLayoutState(): CollapsingToolbarLayoutState =
    remember { CollapsingToolbarLayoutState(CollapsingToolbarState()) }
