/*
 * Kotlin no-argument function used from a small dialog to open one of two follow-up pickers,
 * forwarding the picked result toward the given callback. It returns Unit so Kotlin callers can
 * treat it as () -> Unit.
 */
package app.callbacks2;

import com.syrino.android.features.profile.screens.CoverPhotoDialogKt;
import com.syrino.android.features.reactions.screens.EmojiPickerDialog;
import com.syrino.android.ui.dialogs.compose.SmallDialogScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DialogOpenAction implements Function0 {
    // 0 opens the emoji picker, anything else loads a photo from the library
    public final int variant;
    public final SmallDialogScope dialogScope;
    public final Function1 callback;

    public DialogOpenAction(int variant, SmallDialogScope dialogScope, Function1 callback) {
        this.variant = variant;
        this.dialogScope = dialogScope;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The picker's result reaches callback through a CallbackAdapter. The current
                // dialog is dismissed right after the picker is shown.
                new EmojiPickerDialog((kotlin.jvm.functions.Function1) new CallbackAdapter(this.callback, 0)).show();
                this.dialogScope.dismiss();
                return Unit.INSTANCE;
            default:
                SmallDialogScope smallDialogScope = this.dialogScope;
                // Unlike variant 0, this branch does not dismiss the scope itself. It passes the
                // scope together with the callback inside a DismissingStringConsumer.
                CoverPhotoDialogKt.loadPhotoFromLibrary(smallDialogScope, new DismissingStringConsumer(2, smallDialogScope, this.callback));
                return Unit.INSTANCE;
        }
    }
}
