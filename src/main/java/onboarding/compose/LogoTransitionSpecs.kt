package onboarding.compose

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

/** Length of the logo's move from the splash to the chooser, in milliseconds. */
private const val LOGO_TRANSITION_MILLIS = 800

/**
 * How the logo shrinks from its splash size to its chooser size: one eased tween over the whole
 * transition.
 */
val LogoScaleSpec: @Composable Transition.Segment<OnboardingStep>.() -> FiniteAnimationSpec<Float> = {
    tween(durationMillis = LOGO_TRANSITION_MILLIS, easing = FastOutSlowInEasing)
}

/**
 * How the logo rises from the centre of the splash to the top of the chooser; it runs alongside
 * the scale with the same timing, so the logo moves and shrinks as one.
 */
val LogoAlignmentSpec: @Composable Transition.Segment<OnboardingStep>.() -> FiniteAnimationSpec<Float> = {
    tween(durationMillis = LOGO_TRANSITION_MILLIS, easing = FastOutSlowInEasing)
}
