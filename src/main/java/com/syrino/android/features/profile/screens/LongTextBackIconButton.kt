/*
 * Draws a small icon button at the start of a row that shows either a back arrow or a close icon,
 * depending on whether the full-screen dialog container reports a back stack. The check runs on
 * each composition. The click goes to a dispatcher object that is built once and kept across
 * recompositions.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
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

object LongTextBackIconButton {
  @Composable
  operator fun RowScope.invoke() {
    // Back arrow when there is something to return to, close icon otherwise
    val (imageResId, contentDescription) = if (FullScreenContainerDialog.hasBackstack()) {
      R.drawable.ic_arrow_back_purple_24dp to MNString.fromStringRes(R.string.common_back)
    } else {
      R.drawable.ic_close_purple_24dp to MNString.fromStringRes(R.string.common_close)
    }
    // The Box only adds the theme's start padding and pins the button to the top-start corner. The
    // RowScope receiver means this can only be called where a Row scope is available.
    Box(
      modifier = Modifier
        .padding(start = MNTheme.spaces.spacing150),
      contentAlignment = Alignment.TopStart
    ) {
      // onClick is a bound reference to invoke on the remembered dispatcher, so recompositions
      // keep passing the same instance instead of creating a new one.
      IconButtonComponent(
        model = IconButtonModel(
          iconResId = imageResId,
          contentDescription = contentDescription,
          size = IconButtonSize.Small,
          style = IconButtonStyle.Default,
          onClick = remember { OnboardingLambdaDispatcher(2) }::invoke
        )
      )
    }
  }
}
