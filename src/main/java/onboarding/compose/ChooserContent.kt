package onboarding.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.animation.core.Transition
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.onboarding.external.screens.compose.ChooserButton

/**
 * The chooser inside the onboarding frame: the app's logo, which shrinks by [scale] and rises by
 * [verticalAlignment] (a vertical bias, 0 = centre, -1 = top) as [transition] moves from the
 * splash to the chooser, and, once there, the three ways in: sign back in, find a network, create
 * one. [chooserLogoSize] (dp) is the logo's size on the chooser; the buttons start below it.
 */
@Composable
fun BoxScope.ChooserContent(
    transition: Transition<OnboardingStep>,
    scale: State<Float>,
    verticalAlignment: State<Float>,
    chooserLogoSize: Float,
    onSignInClick: () -> Unit,
    onSearchClick: () -> Unit,
    onCreateClick: () -> Unit
) {
    // At scale 1 the logo is as large as on the splash: screenWidth / 1.5.
    val fullLogoSize = LocalConfiguration.current.screenWidthDp / 1.5f
    Image(
        painter = painterResource(R.drawable.white_mn_logo_1),
        contentDescription = null,
        modifier = Modifier
            .align(BiasAlignment(0f, verticalAlignment.value))
            .size(fullLogoSize.dp)
            .scale(scale.value)
    )
    transition.AnimatedVisibility(
        visible = { step -> step == OnboardingStep.Chooser },
        enter = fadeIn(),
        exit = fadeOut(),
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, end = 16.dp, top = (chooserLogoSize + 16f).dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            ChooserButton(
                title = MNString.fromStringRes(R.string.sign_in_with),
                imageId = R.drawable.ic_switch_network,
                imageName = MNString.fromStringRes(R.string.sign_in_with),
                modifier = Modifier.fillMaxWidth(),
                onClick = onSignInClick
            )
            ChooserButton(
                title = MNString.fromStringRes(R.string.find_yours),
                imageId = R.drawable.default_network_icon,
                imageName = MNString.fromStringRes(R.string.find_yours),
                modifier = Modifier.fillMaxWidth(),
                onClick = onSearchClick
            )
            ChooserButton(
                title = MNString.fromStringRes(R.string.get_started_cap),
                imageId = R.drawable.default_network_icon,
                imageName = MNString.fromStringRes(R.string.get_started_cap),
                modifier = Modifier.fillMaxWidth(),
                onClick = onCreateClick
            )
        }
    }
}

/**
 * What a chooser button shows over its picture: its title, at the bottom left. The whole button
 * takes the taps, sharing [interactionSource] with the button so that pressing animates it.
 */
@Composable
fun ChooserButtonContent(
    title: MNString,
    onClick: () -> Unit,
    interactionSource: MutableInteractionSource
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(interactionSource = interactionSource, indication = ripple(), onClick = onClick)
            .padding(16.dp),
        contentAlignment = Alignment.BottomStart
    ) {
        Text(
            text = title.get(),
            color = MNTheme.colors.textOnImage,
            style = MNTheme.typography.heading3.style
        )
    }
}
