package com.syrino.android.ui.compose.components.popups

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.theme.StaticColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Colours and count of the confetti pieces. */
private val ConfettiColors = listOf(StaticColors.color5, StaticColors.color12, StaticColors.color17, StaticColors.color7)
private const val ConfettiCount = 48

/**
 * A popup over the screen: the backdrop fades in and the content scales in at the centre while
 * the state is visible. A tap on the backdrop or the back key dismisses it (each when the state
 * allows it), and [onDismiss] runs once it has finished hiding. Confetti falls while it shows when
 * the state asks for it.
 */
@Composable
fun PopupLayout(
    modifier: Modifier = Modifier,
    state: PopupLayoutState,
    onDismiss: () -> Unit,
    coroutineScope: CoroutineScope,
    content: @Composable BoxScope.() -> Unit,
) {
    val transition = state.visibilityTransition
    // Nothing is drawn once the popup has finished hiding.
    if (!transition.currentState && !transition.targetState) return
    val dismiss = { coroutineScope.launch { state.dismiss(onDismiss) }; Unit }

    BackHandler(enabled = state.enableOnBackDismissal && transition.targetState, onBack = dismiss)

    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        AnimatedVisibility(visibleState = transition, enter = fadeIn(), exit = fadeOut()) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(MNTheme.colors.backdrop)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = state.enableBackdropDismissal,
                        onClick = dismiss,
                    )
            )
        }
        AnimatedVisibility(
            visibleState = transition,
            enter = fadeIn() + scaleIn(initialScale = 0.9f),
            exit = fadeOut() + scaleOut(targetScale = 0.9f),
        ) {
            Box(contentAlignment = Alignment.Center, content = content)
        }
        if (state.shouldShowConfetti && transition.targetState) {
            Confetti(Modifier.fillMaxSize())
        }
    }
}

/** Pieces of confetti falling from the top and drifting sideways, without end. */
@Composable
private fun Confetti(modifier: Modifier) {
    val fall = rememberInfiniteTransition(label = "confetti")
    val progress = fall.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2400, easing = LinearEasing)),
        label = "fall",
    )
    val pieces = remember { List(ConfettiCount) { index -> (index * 37 % 100) / 100f to (index * 53 % 100) / 100f } }
    Canvas(modifier) {
        val side = size.minDimension / 60f
        pieces.forEachIndexed { index, (x, start) ->
            val y = (start + progress.value) % 1f
            val drift = kotlin.math.sin((y + x) * 6f) * side * 2f
            drawRect(
                color = ConfettiColors[index % ConfettiColors.size],
                topLeft = Offset(x * size.width + drift, y * size.height),
                size = Size(side, side * 1.6f),
            )
        }
    }
}
