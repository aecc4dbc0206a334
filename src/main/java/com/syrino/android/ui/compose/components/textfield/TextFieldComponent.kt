/*
 * Renders an outlined text field from a TextFieldModel, driven by the model's TextFieldState
 * instead of a value and callback pair. Edits are observed with snapshotFlow and forwarded to
 * onValueChange, skipping the value already present when collection starts. The decorator draws
 * the border and the placeholder around the inner field. A footer row holds the helper text and a
 * length counter. Two preview composables build a sample model around a remembered state.
 */
package com.syrino.android.ui.compose.components.textfield

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import kotlinx.coroutines.flow.drop

/**
 * Draws the model's field: the label above an outlined input (the placeholder while it is empty),
 * then the helper text, and a character count when the text has a limit. An error turns the
 * outline and the helper text to the caution colour. Every change of the text after the first
 * composition goes to the model's onValueChange. [interactionSource] receives the field's focus
 * and press interactions.
 */
@Composable
fun TextFieldComponent(
    model: TextFieldModel,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource? = null,
) {
    val colors = MNTheme.colors
    // The collector started below calls the newest callback, even when the model is rebuilt with a
    // new lambda, without restarting the effect.
    val onValueChange by rememberUpdatedState(model.onValueChange)
    // Keyed on the state alone, so only a new TextFieldState restarts collection. drop(1) skips
    // the value snapshotFlow emits at once. Because it compares strings, a change of selection
    // only emits nothing.
    LaunchedEffect(model.state) {
        snapshotFlow { model.state.text.toString() }
            .drop(1)
            .collect { onValueChange(it) }
    }
    val label = model.label.get()
    val helper = model.helperText.get()
    val placeholder = model.placeholder.get()
    val shape = RoundedCornerShape(MNTheme.radii.medium)
    val textStyle = MNTheme.typography.bodyInput.style.copy(color = colors.textPrimary)

    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050)) {
        // An empty label drops the label row entirely.
        if (label.isNotEmpty()) {
            Text(label, style = MNTheme.typography.labelMediumBold.style, color = colors.textPrimary)
        }
        BasicTextField(
            state = model.state,
            modifier = Modifier.fillMaxWidth(),
            readOnly = model.readOnly,
            inputTransformation = model.maxCharacters?.let { InputTransformation.maxLength(it) },
            textStyle = textStyle,
            keyboardOptions = model.keyboardOptions,
            onKeyboardAction = model.onKeyboardAction?.let { action -> KeyboardActionHandler { action() } },
            lineLimits = if (model.maxLines <= 1) {
                // A maxLines of 1 or less, 0 included, gives a single line.
                TextFieldLineLimits.SingleLine
            } else {
                // Otherwise the field grows with its content, for example between 2 and 4 lines
                // when minLines is 2 and maxLines is 4.
                TextFieldLineLimits.MultiLine(model.minLines, model.maxLines)
            },
            interactionSource = interactionSource,
            cursorBrush = SolidColor(colors.textPrimary),
            decorator = { innerTextField ->
                Box(
                    Modifier
                        .fillMaxWidth()
                        .border(1.dp, if (model.error) colors.borderCaution else colors.border, shape)
                        .padding(horizontal = MNTheme.spaces.spacing150, vertical = MNTheme.spaces.spacing100)
                ) {
                    // The placeholder sits in the same Box, below the inner field, which draws
                    // over it. It shows only while the text is empty.
                    if (model.state.text.isEmpty() && placeholder.isNotEmpty()) {
                        Text(placeholder, style = textStyle.copy(color = colors.textTertiary))
                    }
                    innerTextField()
                }
            },
        )
        // Copied into a local so the null check below covers its later uses.
        val maxCharacters = model.maxCharacters
        // The row appears when either part is present. The helper Text is emitted even when empty,
        // so SpaceBetween keeps the counter at the end.
        if (helper.isNotEmpty() || maxCharacters != null) {
            Row(horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxWidth()) {
                // weight with fill false lets long helper text wrap without pushing the counter
                // out of the row.
                Text(
                    helper,
                    style = MNTheme.typography.labelSmall.style,
                    color = if (model.error) colors.textCaution else colors.textSecondary,
                    modifier = Modifier.weight(1f, fill = false),
                )
                if (maxCharacters != null) {
                    // For example, 12 characters typed with a limit of 50 shows 12/50. The
                    // maxLength transformation keeps the count from going past the limit.
                    Text(
                        "${model.state.text.length}/$maxCharacters",
                        style = MNTheme.typography.labelSmall.style,
                        color = colors.textSecondary,
                    )
                }
            }
        }
    }
}

/** Preview: an empty field with a label, a placeholder and a character limit. */
@Composable
fun TextFieldPreview() {
    // Calls the preview overload below with error set to false.
    TextFieldComponent(error = false)
}

/**
 * Preview: an empty field with a label, a placeholder and a character limit, drawn in its error
 * state when [error].
 */
@Composable
fun TextFieldComponent(error: Boolean, modifier: Modifier = Modifier) {
    // Keeps the preview's typed text across recompositions, while its onValueChange does nothing.
    val state = rememberTextFieldState()
    TextFieldComponent(
        TextFieldModel(
            label = MNString.fromString("Label"),
            helperText = MNString.fromString("Helper text"),
            placeholder = MNString.fromString("Placeholder"),
            state = state,
            onValueChange = {},
            error = error,
            maxCharacters = 50,
        ),
        modifier,
    )
}
