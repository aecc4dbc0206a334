/*
 * Builds the pieces of a small dialog: a centred title and subtitle, a label-and-switch row,
 * full-width tertiary action buttons, and rows of one or two gutter buttons. The shorter overloads
 * only fill in defaults (dismiss after click, not loading) and pass them on, so the real layout
 * lives in the fullest Action overload, the single-gutter GutterActions and the nine-argument
 * GutterActions. Every button click runs the caller's callback first, then calls dismiss() when
 * the matching flag is true. All spacing comes from DefaultHorizontalPadding and
 * DefaultVerticalSpacing, so the elements line up. The instance keeps one mutable field,
 * spacerShown, which makes only the first Action on this object emit the gap above the action
 * list.
 */
package com.syrino.android.ui.dialogs.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

abstract class BaseSmallDialogScopeImpl : SmallDialogScope {

    // Whether the spacing above the first action has already been added
    private var spacerShown = false

    /**
     * Passes dismissAfter = true, so a plain action always closes the dialog once onClick has
     * returned.
     */
    @Composable
    override fun Action(
        text: MNString,
        onClick: () -> Unit,
    ) {
        Action(
            text = text,
            onClick = onClick,
            dismissAfter = true
        )
    }

    /**
     * A single gutter button that also closes the dialog after its callback runs.
     */
    @Composable
    override fun GutterActions(
        firstGutterText: MNString,
        firstGutterOnClick: () -> Unit
    ) {
        GutterActions(
            firstGutterText = firstGutterText,
            firstGutterOnClick = firstGutterOnClick,
            dismissFirst = true
        )
    }

    @Composable
    override fun Action(
        text: MNString,
        onClick: () -> Unit,
        dismissAfter: Boolean,
    ) {
        // spacerShown is a plain field, not Compose state, so it stays true for this instance once
        // set. The first Action call on this object remembers that it emits the spacer, so it keeps
        // it on recomposition, and later actions stack directly below it.
        val showSpacer = remember(this) {
            val first = !spacerShown
            spacerShown = true
            first
        }
        if (showSpacer) {
            Spacer(modifier = Modifier.height(DefaultVerticalSpacing()))
        }

        // The wrapped handler is remembered, keyed on the callback, the flag and this scope, so
        // the button gets the same lambda across recompositions; it is rebuilt only when one of
        // these keys changes.
        val onClickWithDismiss = remember(onClick, dismissAfter, this) {
            {
                // The callback runs before dismiss(). If onClick throws, the dialog is not
                // dismissed.
                onClick()
                if (dismissAfter) dismiss()
            }
        }

        // Uses the content-slot form of the button with tertiary styling, so stacked actions read
        // as lighter than gutter buttons. Each action fills the width inside the horizontal
        // padding.
        SimpleButtonComponent(
            content = { Text(text = text.get()) },
            onClick = onClickWithDismiss,
            style = SimpleTertiaryButtonStyle(SimpleButtonSize.Medium),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DefaultHorizontalPadding())
                .testTag("Small Dialog Action")
        )
    }

    @Composable
    override fun GutterActions(
        firstGutterText: MNString,
        firstGutterOnClick: () -> Unit,
        dismissFirst: Boolean
    ) {
        // With a blank label nothing is emitted: no button and no top spacing.
        if (firstGutterText.isBlank()) {
            return
        }

        val text = firstGutterText.get()
        val onClickWithDismiss = remember(firstGutterOnClick, dismissFirst, this) {
            {
                firstGutterOnClick()
                if (dismissFirst) dismiss()
            }
        }

        // Top padding here gives the gap above the button. Unlike Action, this overload does not
        // touch spacerShown.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = text,
                onClick = onClickWithDismiss,
            ),
            style = SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = DefaultHorizontalPadding(),
                    end = DefaultHorizontalPadding(),
                    top = DefaultVerticalSpacing(),
                )
                .testTag("Small Dialog Single Gutter")
        )
    }

    /**
     * Two gutters that both dismiss the dialog and never show a loading state.
     */
    @Composable
    override fun GutterActions(
        firstGutterText: MNString,
        firstGutterOnClick: () -> Unit,
        secondGutterText: MNString,
        secondGutterOnClick: () -> Unit,
        secondGutterStyle: SecondGutterStyle
    ) {
        GutterActions(
            firstGutterText = firstGutterText,
            firstGutterOnClick = firstGutterOnClick,
            dismissFirst = true,
            secondGutterText = secondGutterText,
            secondGutterOnClick = secondGutterOnClick,
            secondGutterStyle = secondGutterStyle,
            dismissSecond = true
        )
    }

    /**
     * Keeps the caller's dismiss flags and turns loading off for both buttons.
     */
    @Composable
    override fun GutterActions(
        firstGutterText: MNString,
        firstGutterOnClick: () -> Unit,
        dismissFirst: Boolean,
        secondGutterText: MNString,
        secondGutterOnClick: () -> Unit,
        secondGutterStyle: SecondGutterStyle,
        dismissSecond: Boolean,
    ) {
        GutterActions(
            firstGutterText = firstGutterText,
            firstGutterOnClick = firstGutterOnClick,
            dismissFirst = dismissFirst,
            firstLoading = false,
            secondGutterText = secondGutterText,
            secondGutterOnClick = secondGutterOnClick,
            secondGutterStyle = secondGutterStyle,
            dismissSecond = dismissSecond,
            secondLoading = false
        )
    }

    /**
     * Only the second button can show loading. Both buttons still dismiss after their callbacks.
     */
    @Composable
    override fun GutterActions(
        firstGutterText: MNString,
        firstGutterOnClick: () -> Unit,
        secondGutterText: MNString,
        secondGutterOnClick: () -> Unit,
        secondGutterStyle: SecondGutterStyle,
        secondLoading: Boolean,
    ) {
        GutterActions(
            firstGutterText = firstGutterText,
            firstGutterOnClick = firstGutterOnClick,
            dismissFirst = true,
            firstLoading = false,
            secondGutterText = secondGutterText,
            secondGutterOnClick = secondGutterOnClick,
            secondGutterStyle = secondGutterStyle,
            dismissSecond = true,
            secondLoading = secondLoading
        )
    }

    @Composable
    override fun GutterActions(
        firstGutterText: MNString,
        firstGutterOnClick: () -> Unit,
        dismissFirst: Boolean,
        firstLoading: Boolean,
        secondGutterText: MNString,
        secondGutterOnClick: () -> Unit,
        secondGutterStyle: SecondGutterStyle,
        dismissSecond: Boolean,
        secondLoading: Boolean,
    ) {
        // Nothing to show when both gutters are blank
        if (firstGutterText.isBlank() && secondGutterText.isBlank()) {
            return
        }

        // Each button that is shown gets weight 1f. Two buttons therefore split the width equally
        // around the spacing100 gap, and a single button takes the whole row.
        Row(
            modifier = Modifier.padding(
                start = DefaultHorizontalPadding(),
                top = DefaultVerticalSpacing(),
                end = DefaultHorizontalPadding(),
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            if (firstGutterText.isNotBlank()) {
                // Inside the Row lambda, this is the RowScope, so the qualified
                // this@BaseSmallDialogScopeImpl is needed to key the remember call and to call
                // dismiss() on the dialog scope rather than on the row.
                val onClickWithDismiss = remember(firstGutterOnClick, dismissFirst, this@BaseSmallDialogScopeImpl) {
                    {
                        firstGutterOnClick()
                        if (dismissFirst) this@BaseSmallDialogScopeImpl.dismiss()
                    }
                }

                // While firstLoading is true the button is disabled as well as showing its
                // spinner, so it cannot be tapped again. The test tag is "Left Gutter" when a
                // second button sits beside it, otherwise "Single Gutter".
                SimpleButtonComponent(
                    model = SimpleButtonModel(
                        text = firstGutterText.get(),
                        enabled = !firstLoading,
                        loading = firstLoading,
                        onClick = onClickWithDismiss,
                    ),
                    style = SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
                    modifier = Modifier
                        .weight(1f)
                        .testTag("Small Dialog ${
                            if (secondGutterText.isNotBlank()) {
                                "Left Gutter"
                            } else {
                                "Single Gutter"
                            }
                        }")
                )
            }

            // The gap is added only when both buttons are present. For example, if only the second
            // text is non-blank, the row holds just that button at full width with no leading
            // space.
            if (firstGutterText.isNotBlank() && secondGutterText.isNotBlank()) {
                Spacer(modifier = Modifier.width(MNTheme.spaces.spacing100))
            }

            // The second button takes its look from the caller's SecondGutterStyle, while the
            // first always uses the secondary style. Its tag is "Right Gutter" beside a first
            // button, otherwise "Single Gutter".
            if (secondGutterText.isNotBlank()) {
                val onClickWithDismiss = remember(secondGutterOnClick, dismissSecond, this@BaseSmallDialogScopeImpl) {
                    {
                        secondGutterOnClick()
                        if (dismissSecond) this@BaseSmallDialogScopeImpl.dismiss()
                    }
                }

                SimpleButtonComponent(
                    model = SimpleButtonModel(
                        text = secondGutterText.get(),
                        enabled = !secondLoading,
                        loading = secondLoading,
                        onClick = onClickWithDismiss,
                    ),
                    style = secondGutterStyle.style,
                    modifier = Modifier
                        .weight(1f)
                        .testTag("Small Dialog ${
                            if (firstGutterText.isNotBlank()) {
                                "Right Gutter"
                            } else {
                                "Single Gutter"
                            }
                        }")
                )
            }
        }
    }

    @Composable
    override fun Cancel() {
        // Goes through Action, so Cancel counts as an action for the spacer logic and appears in
        // the same stacked tertiary style, with an uppercase label.
        Action(
            text = MNString.fromStringRes(R.string.cancel_uppercase)
                .withUpperCase(),
            onClick = { dismiss() }
        )
    }

    /**
     * Horizontal inset shared by the title, subtitle, toggle, actions and gutters.
     */
    @Composable
    override fun DefaultHorizontalPadding(): Dp = MNTheme.spaces.spacing300

    /**
     * Vertical gap used above the subtitle, the toggle row, the gutter rows and before the first
     * action.
     */
    @Composable
    override fun DefaultVerticalSpacing(): Dp = MNTheme.spaces.spacing200

    /**
     * Adds top spacing to separate the subtitle from the element above it.
     * align(Alignment.CenterHorizontally) is the ColumnScope modifier, so this has to be emitted
     * inside the dialog's column.
     */
    @Composable
    override fun Subtitle(text: MNString) {
        TextComponent(
            model = TextModel(text, textColor = MNTheme.colors.textPrimary),
            style = MNTheme.typography.bodySmall.copyWithAlignment(TextAlign.Center),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    start = DefaultHorizontalPadding(),
                    top = DefaultVerticalSpacing(),
                    end = DefaultHorizontalPadding(),
                )
                .testTag("Small Dialog Subtitle")
        )
    }

    /**
     * Has horizontal padding only, so any space above the title is up to the surrounding
     * container. It is centred the same way as Subtitle.
     */
    @Composable
    override fun Title(text: MNString) {
        TextComponent(
            model = TextModel(text, textColor = MNTheme.colors.textPrimary),
            style = MNTheme.typography.heading4.copyWithAlignment(TextAlign.Center),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = DefaultHorizontalPadding())
                .testTag("Small Dialog Title")
        )
    }

    /**
     * The switch is controlled: it shows the caller's checked value and only changes when the
     * caller passes a new value after onCheckedChange.
     */
    @Composable
    override fun Toggle(
        label: MNString,
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = DefaultHorizontalPadding(),
                    top = DefaultVerticalSpacing(),
                    end = DefaultHorizontalPadding(),
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label takes weight 1f, which pushes the switch to the end of the row. A long
            // label wraps instead of squeezing the switch.
            TextComponent(
                model = TextModel(label, textColor = MNTheme.colors.textPrimary),
                style = MNTheme.typography.body,
                modifier = Modifier.weight(1f)
            )

            // The thumb colour is the same in both states, so only the track colour (success when
            // on, secondary when off) shows whether the toggle is on.
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier.testTag("Small Dialog Toggle"),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MNTheme.colors.fillToggleThumb,
                    checkedTrackColor = MNTheme.colors.fillSuccess,
                    uncheckedThumbColor = MNTheme.colors.fillToggleThumb,
                    uncheckedTrackColor = MNTheme.colors.fillSecondary,
                )
            )
        }
    }
}
