/*
 * Renders the onboarding footer in Compose from an immutable model. It shows a progress line
 * across the top and a row below it, spread between the back slot and the next button. Every
 * change of state reaches it as a new model, and the two click lambdas run the screen's handlers
 * directly.
 */
package com.syrino.android.features.onboarding.external.component.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The footer's height, in dp. */
@JvmField
val footerDimension: Float = 64f

/** The space around the footer's buttons, in dp. */
@JvmField
val footerSpacing: Float = 16f

/**
 * Draws an ExternalOnboardingFooterModel: the progress line, then back (when shown) on the left
 * and next (or finish) on the right, with a spinner while next is busy.
 */
@Composable
fun ExternalOnboardingFooter(model: ExternalOnboardingFooterModel) {
    Column(Modifier.fillMaxWidth()) {
        // The value is clamped before scaling: 42 gives 0.42, 150 gives 1.0 and -5 gives 0.
        LinearProgressIndicator(
            progress = model.progress.coerceIn(0, 100) / 100f,
            modifier = Modifier.fillMaxWidth()
        )
        Row(
            modifier = Modifier.fillMaxWidth().height(footerDimension.dp).padding(horizontal = footerSpacing.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (model.isBackButtonVisible) {
                TextButton(onClick = model.backButtonOnClick) { Text("Back") }
            } else {
                // With SpaceBetween a lone child would sit at the start, so this empty text holds
                // the left slot and keeps next on the right.
                Text("")
            }
            // While busy the button is disabled, so repeated taps cannot run the next handler
            // again before the work ends.
            Button(onClick = model.nextButtonOnClick, enabled = model.isNextButtonEnabled && !model.isNextButtonBusy) {
                if (model.isNextButtonBusy) {
                    // Only the height is set, to 16dp, so the spinner fits the button's text line.
                    CircularProgressIndicator(modifier = Modifier.height(16.dp))
                } else {
                    Text(if (model.isLastStep) "Finish" else "Next")
                }
            }
        }
    }
}
