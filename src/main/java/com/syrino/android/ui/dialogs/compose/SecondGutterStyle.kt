package com.syrino.android.ui.dialogs.compose

import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleCautionButtonStyle
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle

/**
 * The look of a small dialog's second (confirming) button: the primary button, or the warning
 * (caution) button for destructive choices.
 */
enum class SecondGutterStyle(val style: SimpleButtonStyle) {
    Primary(SimplePrimaryButtonStyle(SimpleButtonSize.Medium)),
    Warning(SimpleCautionButtonStyle(SimpleButtonSize.Medium)),
}
