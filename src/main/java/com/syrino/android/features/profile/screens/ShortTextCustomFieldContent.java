/*
 * Composes a short-text custom field as a single text field component whose title, description,
 * placeholder and character limit come from the CustomField. It keeps two remembered values: a
 * TextFieldState seeded from the field's text answer, and an onValueChange callback built over the
 * field. Both are created in separate replace groups before the component is emitted. The whole
 * body is skipped when the change flags and composer allow it.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.ui.compose.components.textfield.TextFieldComponentKt;
import com.syrino.android.ui.compose.components.textfield.TextFieldModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.text.KeyboardOptions;

public final class ShortTextCustomFieldContent implements Function2 {
    public final CustomField field;

    public ShortTextCustomFieldContent(CustomField customField) {
        this.field = customField;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        TextFieldState textFieldState;
        Composer composer = (Composer) composerArg;
        int changedFlags = ((Number) changedArg).intValue();
        if ((changedFlags & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1984070835, changedFlags, -1, "com.syrino.android.features.profile.screens.CustomFields.<anonymous>.<anonymous> (ProfileEditScreen.kt:613)");
            }
            CustomField customField = this.field;
            long id = customField.getId();
            composer.startReplaceGroup(-1613921393);
            // The text state is keyed on the field id alone. While the id stays the same, the
            // typed text is kept even if a new CustomField with another text answer arrives; a
            // different id, such as 12 after 11, discards it and reseeds from getTextAnswer().
            boolean changed = composer.changed(id);
            Object rememberedValue = composer.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = ProfileEditScreenKt.textFieldStateOf(customField.getTextAnswer());
                composer.updateRememberedValue(rememberedValue);
                textFieldState = (TextFieldState) rememberedValue;
            } else {
                textFieldState = (TextFieldState) rememberedValue;
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1613897327);
            // The callback is keyed on the field object's identity. A new CustomField instance
            // with the same id therefore gets a fresh CustomFieldTextCallback, while the text
            // state is kept.
            boolean changedInstance = composer.changedInstance(customField);
            Object rememberedValue2 = composer.rememberedValue();
            if (changedInstance || rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 = new CustomFieldTextCallback(customField, 4);
                composer.updateRememberedValue(rememberedValue2);
            }
            Function1 onValueChange = (Function1) rememberedValue2;
            composer.endReplaceGroup();
            // The maximum character count is boxed from the field's int value, so the model always
            // receives a non-null limit.
            TextFieldComponentKt.TextFieldComponent(new TextFieldModel(StringKt.toMNString(customField.getTitle()), StringKt.toMNString(customField.getDescription()), StringKt.toMNString(customField.getPlaceholder()), textFieldState, onValueChange, false, 1, 1, Integer.valueOf(customField.getMaxCharacters()), false, KeyboardOptions.Companion.getDefault(), null), TestTagKt.testTag(Modifier.Companion, "Short Text Custom Field"), null, composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
