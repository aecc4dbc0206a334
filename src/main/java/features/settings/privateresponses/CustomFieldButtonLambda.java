/*
 * Composable that draws a small filled cross icon button for removing one custom field. Its
 * accessibility description is built from a string resource and the field's title. The click
 * handler is a CustomFieldCallbackAction holding the captured onClick and field. It is kept in the
 * composition and rebuilt only when either of them changes.
 */
package features.settings.privateresponses;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.R;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel;
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize;
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CustomFieldButtonLambda implements Function2 {
    public final CustomField $field;
    public final Function1 $onClick;

    public CustomFieldButtonLambda(CustomField customField, Function1 onClick) {
        this.$field = customField;
        this.$onClick = onClick;
    }

    public final void invoke(Composer composer, int changedFlags) {
        // The body runs unless (changedFlags & 3) == 2 and the composer is skipping. In that case
        // the whole group is skipped and the previous output stays.
        if ((changedFlags & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-522590931, changedFlags, -1, "com.syrino.android.features.settings.screens.CustomField.<anonymous> (PrivateResponsesScreen.kt:223)");
            }
            CustomField field = this.$field;
            MNString contentDescriptionString = MNString.Companion.fromStringRes(R.string.remove_custom_field_content_description, new Object[]{field.getTitle()});
            FilledIconButtonSize small = FilledIconButtonSize.Small;
            composer.startReplaceGroup(426782495);
            Function1 onClick = this.$onClick;
            // The single | makes both checks run every time, so each records its current value in
            // the composition; || would skip changedInstance whenever onClick changed.
            // changedInstance compares the field by identity.
            boolean changed = composer.changed(onClick) | composer.changedInstance(field);
            Object remembered = composer.rememberedValue();
            // On first composition the remembered slot is Empty, so an action is created even
            // though nothing changed. Later passes reuse it unless a key changed.
            if (changed || remembered == Composer.Companion.getEmpty()) {
                // Site code 1 is used here, and CustomFieldCallbackAction calls onClick with the
                // field whatever the code.
                remembered = new CustomFieldCallbackAction(onClick, field, 1);
                composer.updateRememberedValue(remembered);
            }
            Function0 onRemove = (Function0) remembered;
            composer.endReplaceGroup();
            FilledIconButtonModel filledIconButtonModel = new FilledIconButtonModel(R.drawable.ic_cross, contentDescriptionString, small, onRemove, false, false, false);
            IconButtonComponentKt.FilledIconButtonComponent(filledIconButtonModel, null, null, composer, 0, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }
}
