/*
 * Builds the onboarding chooser screen, where the logo animates from a full-size splash pose to a
 * smaller chooser pose above the sign-in, search and create actions. ChooserScreen drives one
 * transition between the OnboardingStep values and passes its animated scale and vertical
 * alignment to ChooserContent. It then calls onSplashFinished once that transition has settled on
 * Chooser. ChooserButton draws an image-backed tile that sinks slightly while pressed and shares
 * its interaction source with ChooserButtonContent.
 */
package com.syrino.android.features.onboarding.external.screens.compose

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import onboarding.compose.ChooserButtonContent
import onboarding.compose.ChooserContent
import onboarding.compose.LogoAlignmentSpec
import onboarding.compose.LogoScaleSpec
import onboarding.compose.OnboardingStep

@Composable
fun ChooserScreen(
    onSignInClick: () -> Unit,
    onSearchClick: () -> Unit,
    onCreateClick: () -> Unit,
    showSplash: Boolean = false,
    onSplashFinished: () -> Unit = {}
) {
  // Logo size in dp comes from the screen width: a 360 dp wide screen gives 360 / 1.5 = 240, times
  // 0.325 = 78.
  val chooserLogoSize = LocalConfiguration.current.screenWidthDp / 1.5f * 0.325f
  // Without a splash the state starts at Chooser, so the first effect below writes an unchanged
  // value and no animation runs. The second effect then reports the splash as finished straight
  // away. remember keeps the step across recompositions.
  val transitionCompleteState = remember { mutableStateOf(if (showSplash) OnboardingStep.Splash else OnboardingStep.Chooser) }

  val transition = updateTransition(transitionCompleteState.value, label = "Splash To Chooser Transition")
  val scale = transition.animateFloat(
      transitionSpec = LogoScaleSpec,
      label = "Logo Scale Animation",
      targetValueByState = { state -> when (state) {
        OnboardingStep.Splash -> 1f
        // The chooser scale uses the same 0.325 factor as chooserLogoSize.
        OnboardingStep.Chooser -> 0.325f
      }}
  )
  val verticalAlignment = transition.animateFloat(
      transitionSpec = LogoAlignmentSpec,
      label = "Logo Vertical Alignment Animation",
      targetValueByState = { state -> when (state) {
        OnboardingStep.Splash -> 0f
        OnboardingStep.Chooser -> -1f
      }}
  )

  OnboardingLayout {
    ChooserContent(
        transition = transition,
        scale = scale,
        verticalAlignment = verticalAlignment,
        chooserLogoSize = chooserLogoSize,
        onSignInClick = onSignInClick,
        onSearchClick = onSearchClick,
        onCreateClick = onCreateClick
    )
  }

  // Moves from the splash to the chooser once the screen is shown
  LaunchedEffect(Unit) {
    // This runs once, after the first composition, and changing the target here is what starts the
    // splash-to-chooser animation.
    transitionCompleteState.value = OnboardingStep.Chooser
  }
  // Reports the end of the splash once the transition has settled on the chooser
  LaunchedEffect(transition.currentState) {
    // currentState only reaches Chooser after the animation has finished, so the callback waits
    // for the transition to settle rather than firing when it starts.
    if (transition.currentState == OnboardingStep.Chooser) {
      onSplashFinished()
    }
  }
}

@Composable
fun ChooserButton(
    title: MNString,
    imageId: Int,
    imageName: MNString,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
  val interactionSource = remember { MutableInteractionSource() }
  val pressed = interactionSource.collectIsPressedAsState()
  // While pressed, the 2 dp offset is applied as padding on every side, so the tile shrinks inward
  // instead of shifting.
  val pressOffset = animateDpAsState(
    if (pressed.value) 2.dp else 0.dp,
    label = "Chooser Button Press Down Animation"
  )

  Box(
    modifier = modifier
      .height(112.dp)
      .clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick)
      .padding(pressOffset.value),
    contentAlignment = Alignment.Center) {
    ImageComponent(
        ImageModel(
          ImageResourceId(
                      imageId = imageId,
                      contentDescription = imageName,
                      crop = ContentScale.FillWidth
                    )
        ),
        modifier = Modifier.clip(RoundedCornerShape(16.dp))
    )
    // Every ripple alpha is zero, so ChooserButtonContent, which shares this interactionSource and
    // onClick, draws no ripple either.
    CompositionLocalProvider(LocalRippleConfiguration provides RippleConfiguration(color = Color.Unspecified, rippleAlpha = RippleAlpha(0f,0f,0f,0f))) {
      ChooserButtonContent(
          title, onClick, interactionSource = interactionSource)
    }
  }
}
