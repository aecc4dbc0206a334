/*
 * Describes a small, mixed-case button look for starting conversations. Button size, icon size and
 * icon-to-text padding all come from ButtonSize.SMALL, and the text uses the small body style. The
 * background, icon and text colors are read from the given theme each time they are computed. The
 * class is open, so its values can be overridden.
 */
package com.syrino.android.features.chat.component.button.style

import com.syrino.android.R
import com.syrino.android.app.component.button.style.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.IconSize
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView

open class ConversationStarterButtonStyle : ButtonComponentStyle {
  override val buttonSize: ButtonSize = ButtonSize.SMALL
  override val iconSize: IconSize = ButtonSize.SMALL.iconSize
  override val iconTextPadding: MNDimen = MNDimen.fromDimensionRes(ButtonSize.SMALL.iconToTextPadding)
  override val textIsAllCaps = false
  override val textStyleResId = R.style.mn_style_body_small

  override fun computeBackgroundColor(theme: ThemeData): MNColor = theme.buttonColor
  override fun computeIconColor(theme: ThemeData): MNColor = theme.textOnButtonColor
  /**
   * A light button color gets the dark spinner and a dark one gets the light spinner, which keeps
   * the spinner in contrast with the background.
   */
  override fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color =
    if (theme.isButtonColorLight) SpinnerView.Color.DARK else SpinnerView.Color.LIGHT
  override fun computeTextColor(theme: ThemeData): MNColor = theme.textOnButtonColor
}
