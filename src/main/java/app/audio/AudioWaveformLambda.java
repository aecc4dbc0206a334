package app.audio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.features.audio.AudioAttachmentComponentKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Compose restart lambda that calls AudioWaveform again with the arguments captured when it was
 * created.
 */
public final class AudioWaveformLambda implements Function2 {
    public final float progress;
    public final Function1 onSeek;
    public final int changed;
    public final List samples;
    public final Modifier modifier;

    /**
     * The constructor takes arguments in AudioWaveform's parameter order, not in field order.
     */
    public AudioWaveformLambda(List list, float f, Modifier modifier, Function1 function1, int i) {
        this.samples = list;
        this.progress = f;
        this.modifier = modifier;
        this.onSeek = function1;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        float spacing = AudioAttachmentComponentKt.DefaultSpacing;
        List list = this.samples;
        float f = this.progress;
        Modifier modifier = this.modifier;
        Function1 function1 = this.onSeek;
        // The saved flags get bit 1 set so that the restarted call is forced to recompose.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AudioAttachmentComponentKt.AudioWaveform(list, f, modifier, function1, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
