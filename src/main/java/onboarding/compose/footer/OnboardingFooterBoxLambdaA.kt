/*
 * Holds a composable lambda that fills the given padding with an empty box.
 */
package onboarding.compose.footer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * With no content, the box is only as large as the padding, within the parent's constraints.
 */
internal val OnboardingFooterBoxLambdaA: @Composable (PaddingValues) -> Unit = { paddingValues ->
    Box(Modifier.padding(paddingValues)) {}
}
