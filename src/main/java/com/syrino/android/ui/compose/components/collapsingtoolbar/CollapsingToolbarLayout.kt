package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints

/** What the toolbar's content can use: the toolbar's state. */
@Stable
interface CollapsingToolbarScope {
    val toolbarState: CollapsingToolbarState
}

/** What the body's content can use: placing children in the body's box. */
@Stable
interface CollapsingToolbarLayoutScope {
    fun Modifier.align(alignment: Alignment): Modifier
}

private class CollapsingToolbarScopeImpl(override val toolbarState: CollapsingToolbarState) : CollapsingToolbarScope

private class CollapsingToolbarLayoutScopeImpl(private val boxScope: BoxScope) : CollapsingToolbarLayoutScope {
    override fun Modifier.align(alignment: Alignment): Modifier = with(boxScope) { this@align.align(alignment) }
}

/**
 * A toolbar over a body that fills the rest of the height. The toolbar's full height is its
 * content's height; scrolling the body collapses it down to the state's minimum (its content
 * slides up under the body's edge) and opens it again.
 */
@Composable
fun CollapsingToolbarLayout(
    state: CollapsingToolbarLayoutState,
    modifier: Modifier = Modifier,
    toolbar: @Composable CollapsingToolbarScope.() -> Unit,
    body: @Composable CollapsingToolbarLayoutScope.() -> Unit,
) {
    val toolbarState = state.toolbarState
    Layout(
        contents = listOf(
            { Box(Modifier.clipToBounds()) { CollapsingToolbarScopeImpl(toolbarState).toolbar() } },
            { Box { CollapsingToolbarLayoutScopeImpl(this).body() } },
        ),
        modifier = modifier.nestedScroll(state.nestedScrollConnection),
    ) { (toolbarMeasurables, bodyMeasurables), constraints ->
        val toolbarPlaceable = toolbarMeasurables.first()
            .measure(constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity))
        if (toolbarState.maxHeight != toolbarPlaceable.height) {
            toolbarState.maxHeight = toolbarPlaceable.height
        }
        val toolbarHeight = toolbarState.height
        val bodyHeight = (constraints.maxHeight - toolbarHeight).coerceAtLeast(0)
        val bodyPlaceable = bodyMeasurables.first()
            .measure(constraints.copy(minHeight = bodyHeight, maxHeight = bodyHeight))
        layout(constraints.maxWidth, constraints.maxHeight) {
            // The collapsed part of the toolbar slides up, out of the layout.
            toolbarPlaceable.place(0, toolbarHeight - toolbarPlaceable.height)
            bodyPlaceable.place(0, toolbarHeight)
        }
    }
}
