/*
 * Restarts one of three audio attachment sub-composables with a saved model and saved change
 * flags, as a Compose lambda. The constructor captures the model, the flags and a selector. invoke
 * then calls the header, the controls or the status composable, depending on that selector.
 */
package app.audio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.audio.AudioAttachmentComponentKt;
import com.syrino.android.features.audio.AudioAttachmentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AudioAttachmentPreviewLambda implements Function2 {
    public final int classId;
    public final AudioAttachmentModel model;
    public final int changed;

    /**
     * The selector is the last constructor argument but is assigned first. Callers must pass the
     * model, then the flags, then the selector.
     */
    public AudioAttachmentPreviewLambda(AudioAttachmentModel model, int changed, int classId) {
        this.classId = classId;
        this.model = model;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        float spacing = AudioAttachmentComponentKt.DefaultSpacing;
        // Selector 0 calls AudioAttachmentHeader and 1 calls AudioAttachmentControls. Every other
        // value, including a negative one, falls to AudioAttachmentStatus.
        switch (classId) {
            case 0:
                // The saved flags are ORed with 1 and passed through updateChangedFlags before the
                // call. Every branch does the same.
                AudioAttachmentComponentKt.AudioAttachmentHeader(model, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 1:
                AudioAttachmentComponentKt.AudioAttachmentControls(model, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            default:
                AudioAttachmentComponentKt.AudioAttachmentStatus(model, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
