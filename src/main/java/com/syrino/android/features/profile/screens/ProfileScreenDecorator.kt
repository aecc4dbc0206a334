package com.syrino.android.features.profile.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import decoration.ScreenDecorator

/**
 * The frame of the profile screens: the app theme, with the content over the theme's background
 * filling the screen.
 */
class ProfileScreenDecorator : ScreenDecorator() {

    @Composable
    override fun Decoration(content: @Composable () -> Unit) {
        MNTheme {
            Box(Modifier.fillMaxSize().background(MNTheme.colors.background)) {
                content()
            }
        }
    }
}
