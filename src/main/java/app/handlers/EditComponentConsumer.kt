/*
 * Handles input for a LegacyEditComponent, choosing the behaviour by an action code fixed at
 * construction. Actions 0 and 1 copy the model's text into the edit field, and action 0 also moves
 * the cursor to the end. Action 2 applies input type, IME options, the length filter and the
 * enabled state. Any other action treats the input as the field's Editable after a text change. It
 * animates the floating hint, sets clear-icon visibility, checks the pattern and reformats through
 * the input mask. It then writes the resulting text back to the model and notifies onChanged.
 * suppressTextWatcher is set around the mask's own rewrite of the Editable so that this edit is
 * ignored here.
 */
package app.handlers

import android.text.Editable
import android.text.InputFilter
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.utils.AnimationHelper
import com.redmadrobot.inputmask.model.CaretString

import java.io.Serializable

class EditComponentConsumer(
    val component: LegacyEditComponent,
    val action: Int,
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(input: Any) {
        with(component) {
            when (action) {
                0 -> {
                    val model = input as LegacyEditModel
                    // The model's text is resolved against this component before it is set on the
                    // field.
                    inputEditText.setText(model.inputText.get(component))
                    inputEditText.setCursorToEnd()
                }
                1 -> {
                    val model = input as LegacyEditModel
                    inputEditText.setText(model.inputText.get(component))
                }
                2 -> {
                    val model = input as LegacyEditModel
                    inputEditText.inputType = inputTypeConfig.type
                    inputEditText.imeOptions = imeOptions
                    // Without a limit the filter array is emptied, which removes any length filter
                    // set by an earlier call.
                    if (model.hasInputLimit) {
                        inputEditText.filters = arrayOf(InputFilter.LengthFilter(model.inputLimit))
                    }
                    else {
                        inputEditText.filters = arrayOf()
                    }
                    // A disabled model makes the field neither selectable nor focusable.
                    inputEditText.setTextIsSelectable(model.isEnabled)
                    inputEditText.isFocusable = model.isEnabled
                }
                else -> {
                    val editable = input as Editable
                    // The flag is true only while the mask below rewrites the Editable, so that
                    // rewrite is ignored here instead of running this logic again.
                    if (suppressTextWatcher) return

                    // Floating logic (with animation)
                    if (inputEditText.isBlank()) {
                        if (!rootView.isInEditMode && isHintFloated) {
                            AnimationHelper.fadeIn(hintText)
                            if (!isHintInline()) {
                                AnimationHelper.fadeOut(floatLayout)
                            }
                            isHintFloated = false
                        }
                    }
                    else if (!isHintFloated) {
                        AnimationHelper.fadeOut(
                            1,
                            hintText
                        )
                        if (!isHintInline()) {
                            AnimationHelper.fadeIn(floatLayout)
                        }
                        else {
                            floatLayout.visible()
                        }
                        isHintFloated = true
                    }

                    (model.hasClearButton && inputEditText.isBlank()).let {
                        rightIcon.visible(!it)
                    }

                    val trimmedText =
                        if (trimInput) inputEditText.trimmedText else inputEditText.text.toString()
                    var changedText = trimmedText

                    if (model.hasPattern) {
                        // Without a pattern, patternMatched keeps whatever value it had before.
                        patternMatched = model.isPatternMatch(trimmedText)
                    }

                    // The mask is applied only when a mask object exists and the model also
                    // enables masking.
                    inputMask?.let { it ->
                        val mask = if (model.hasInputMask) it else null

                        mask?.apply {
                            // The caret is placed at the end of the text and autocomplete is off,
                            // so the mask formats only what was typed.
                            val (formatted, extracted, _, complete) = it.apply(
                                text = CaretString(
                                    string = trimmedText,
                                    caretPosition = trimmedText.length
                                ),
                                autocomplete = false
                            )
                            // The model receives either the formatted text or only the extracted
                            // characters, depending on useMaskedText. The field itself always
                            // shows the formatted text.
                            changedText = if (useMaskedText) formatted.string else extracted

                            suppressTextWatcher = true
                            editable.clear()
                            editable.append(formatted.string)
                            suppressTextWatcher = false

                            maskCompleted = complete
                        }
                    }

                    inputLimit.toggleVisibilityWithAction(
                        model.showInputLimit,
                        LegacyEditViewUpdater(component, 0)
                    )

                    // The stored text is changedText, which may be trimmed or unmasked, and not
                    // necessarily the raw contents of the field.
                    model.inputText = MNString.fromString(changedText)
                    // While events are suspended the model is still updated, but onChanged is not
                    // called.
                    if (!model.areEventsSuspended()) {
                        MNCallback.safeInvoke(onChanged, component, model.inputText.get(component))
                    }
                }
            }
        }
    }
}
