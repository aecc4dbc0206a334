package com.syrino.android.features.onboarding.external.screens.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import com.syrino.android.R
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.spinner.SpinnerSize
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

/**
 * The launch screen: the app's logo (when [showLogo]) above a spinner, centred in the onboarding
 * frame. A compact splash draws the logo at a third of the screen width instead of two thirds.
 * [onDone] runs once, after the first composition.
 */
@Composable
fun SplashScreen(
    isCompact: Boolean = false,
    showLogo: Boolean = false,
    onDone: (() -> Unit)? = null
) {
    // The chooser's full-size logo is screenWidth / 1.5, so the splash logo matches it.
    val logoSize = LocalConfiguration.current.screenWidthDp / if (isCompact) 3f else 1.5f
    OnboardingLayout(contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            if (showLogo) {
                Image(
                    painter = painterResource(R.drawable.white_mn_logo_1),
                    contentDescription = null,
                    modifier = Modifier.size(logoSize.dp)
                )
                Spacer(Modifier.height(24.dp))
            }
            SpinnerComponent(SpinnerSize.SIZE_40, style = SpinnerStyle.DEFAULT)
        }
    }
    LaunchedEffect(Unit) {
        onDone?.invoke()
    }
}
