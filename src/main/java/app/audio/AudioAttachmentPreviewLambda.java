package app.audio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.audio.AudioAttachmentComponentKt;
import com.syrino.android.features.audio.AudioAttachmentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Compose restart lambda for one audio attachment part. classId 0 draws the header, 1 the
 * controls, and any other value the status, all for the same model.
 */
public final class AudioAttachmentPreviewLambda implements Function2 {
    public final int classId;
    public final AudioAttachmentModel model;
    public final int changed;

    public AudioAttachmentPreviewLambda(AudioAttachmentModel audioAttachmentModel, int i, int i2) {
        this.classId = i2;
        this.model = audioAttachmentModel;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        int i2 = this.changed;
        AudioAttachmentModel audioAttachmentModel = this.model;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        float spacing = AudioAttachmentComponentKt.DefaultSpacing;
        switch (i) {
            case 0:
                // OR-ing 1 into the saved flags marks the restarted call as forced, so it
                // recomposes even when its arguments look unchanged.
                AudioAttachmentComponentKt.AudioAttachmentHeader(audioAttachmentModel, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            case 1:
                AudioAttachmentComponentKt.AudioAttachmentControls(audioAttachmentModel, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            default:
                AudioAttachmentComponentKt.AudioAttachmentStatus(audioAttachmentModel, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
        }
    }
}
