package app.suggestions

import com.syrino.android.app.models.strings.MNString

/**
 * One call-to-action button of a promo card: its slot ([kind]), its title, whether the action it
 * started is still running ([enabled]) and what a click does. The default is a blank button.
 */
data class ButtonState(
    val kind: ButtonStyle = ButtonStyle.NONE,
    val title: MNString = MNString.EMPTY,
    val enabled: Boolean = false,
    val onClick: (ButtonState) -> Unit = {},
)
