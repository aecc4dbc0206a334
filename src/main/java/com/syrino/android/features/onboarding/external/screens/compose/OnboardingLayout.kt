package com.syrino.android.features.onboarding.external.screens.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

/**
 * The frame of the onboarding screens (splash and chooser): the whole screen in the background
 * colour, kept clear of the system bars, with the content placed by [contentAlignment].
 */
@Composable
fun OnboardingLayout(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopCenter,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MNTheme.colors.background)
            .systemBarsPadding(),
        contentAlignment = contentAlignment,
        content = content
    )
}
