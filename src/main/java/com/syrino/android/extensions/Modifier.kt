/*
 * Compose modifier extensions that draw a shaped background with optional clipping, add tap and
 * long-press handling with a ripple, widen content past its parent's horizontal padding, flip
 * content horizontally in right-to-left layouts, and outline elements to show recomposition.
 * conditional is the shared building block. clippableBackground uses it to add the clip only when
 * asked. clickableWithBackground chains on clippableBackground and uses conditional to attach the
 * click handler only while enabled.
 */
package com.syrino.android.extensions

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset

import com.syrino.android.app.managers.Config

/**
 * Each element gets its own counter through composed. It lives in a plain IntArray kept by
 * remember, not in state, so incrementing it never schedules another recomposition.
 */
private val recomposeHighlighterModifier = Modifier.composed(
    inspectorInfo = debugInspectorInfo { name = "recomposeHighlighter" },
) {
    // Outlines the element; the outline turns red once it has been recomposed
    val compositionCount = remember { intArrayOf(0) }
    // The first composition takes the count from 0 to 1 and draws green. Any later composition
    // takes it to 2 or more and draws red.
    compositionCount[0]++
    border(width = 1.dp, color = if (compositionCount[0] > 1) Color.Red else Color.Green)
}

/**
 * The clip is added before the background, so it clips the background and everything chained after
 * it, including the ripple from clickableWithBackground. With clip false, the background is still
 * painted in the shape, but later content can spill outside it.
 */
@Composable
fun Modifier.clippableBackground(
    backgroundColor: Color,
    shape: Shape,
    clip: Boolean = true
): Modifier = conditional(clip) { this.clip(shape) }
    .background(
        color = backgroundColor,
        shape = shape
    )

/**
 * A null color maps to Color.Unspecified, the same as the default, which leaves the ripple its
 * default color. When enabled is false, combinedClickable is never added, so there is no ripple,
 * click semantics or role at all. The default interactionSource is remembered per call site.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Modifier.clickableWithBackground(
    backgroundColor: Color,
    color: Color? = Color.Unspecified,
    shape: Shape,
    clip: Boolean,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    interactionSource: MutableInteractionSource? = remember { MutableInteractionSource() },
    role: Role? = Role.Button,
    enabled: Boolean = true
): Modifier = clippableBackground(backgroundColor, shape, clip)
    .conditional(enabled) {
        // A null onLongClick leaves only taps handled.
        combinedClickable(
            interactionSource = interactionSource,
            indication = ripple(color = color ?: Color.Unspecified),
            enabled = enabled,
            role = role,
            onLongClick = onLongClick,
            onClick = onClick,
        )
    }

/**
 * Constraints.offset raises the allowed width by twice the padding: a 300px maximum with 16px
 * padding becomes 332px. Compose centers a layout that reports more width than its constraints
 * allow, so the extra spreads evenly to both sides.
 */
@Composable
fun Modifier.negativeHorizontalPadding(padding: Dp): Modifier {
    // Measures the content wider by the padding on both sides so it extends past its parent's padding
    val measure: MeasureScope.(Measurable, Constraints) -> MeasureResult = remember(padding) {
        { measurable, constraints ->
            val paddingPx = padding.roundToPx()
            // roundToPx runs inside the measure block, so it uses the density in effect at measure
            // time.
            val placeable = measurable.measure(constraints.offset(horizontal = paddingPx * 2))
            layout(placeable.width, placeable.height) { placeable.place(0, 0) }
        }
    }
    // remember(padding) keeps the same lambda across recompositions until padding changes.
    return layout(measure)
}

/**
 * Config.isDebug() is read on each call. When it is false, then(Modifier) adds nothing to the
 * chain.
 */
@Stable
fun Modifier.recomposeHighlighter(): Modifier = then(
    when (Config.isDebug()) {
        false -> Modifier
        true -> recomposeHighlighterModifier
    }
)

/**
 * composed is needed to read LocalLayoutDirection. scaleX of -1 flips the drawing around the
 * element's center, and layout is unaffected.
 */
@Stable
fun Modifier.mirror(mirrorInRtl: Boolean): Modifier = this.composed {
    if (mirrorInRtl && LocalLayoutDirection.current == LayoutDirection.Rtl) {
        this.scale(scaleX = -1f, scaleY = 1f)
    } else {
        this
    }
}

/**
 * The lambda runs on an empty Modifier and its result is appended after the receiver. When the
 * condition is false, the lambda never runs.
 */
@Composable
fun Modifier.conditional(condition : Boolean, modifier : @Composable Modifier.() -> Modifier) : Modifier {
    return if (condition) {
        then(modifier(Modifier))
    } else {
        this
    }
}
