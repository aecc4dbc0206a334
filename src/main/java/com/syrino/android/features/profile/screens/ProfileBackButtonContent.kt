/*
 * Provides the leading toolbar button of the profile screen as a RowScope composable. At
 * composition it picks a back arrow with its label when the full-screen dialog reports a
 * backstack, and a close icon with its label otherwise. It then places that icon, start-padded, on
 * an image-styled small button whose click goes to a remembered dispatcher.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.onboarding.external.OnboardingLambdaDispatcher
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

val ProfileBackButtonContent: @Composable (RowScope) -> Unit = {
    // Back arrow when there is something to go back to, close icon otherwise
    val (icon, iconContentDescription) = if (FullScreenContainerDialog.hasBackstack()) {
        Pair(R.drawable.icon_back, MNString.fromStringRes(R.string.back_button))
    } else {
        Pair(R.drawable.icon_close, MNString.fromStringRes(R.string.common_close))
    }
    Box(modifier = Modifier.padding(start = MNTheme.spaces.spacing150)) {
        // The keyless remember keeps one dispatcher instance for the life of this composition, and
        // its bound invoke reference becomes the click handler.
        val model = IconButtonModel(
            icon,
            iconContentDescription,
            IconButtonSize.Small,
            IconButtonStyle.OnImage,
            remember { OnboardingLambdaDispatcher(5) }::invoke
        )
        IconButtonComponent(model)
    }
}
