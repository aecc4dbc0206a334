/*
 * Restarts the AudioWaveform composable with the arguments it was first called with, as a Compose
 * lambda. The constructor stores the samples, progress, modifier, seek callback and change flags.
 * invoke replays them with the current composer.
 */
package app.audio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.features.audio.AudioAttachmentComponentKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AudioWaveformLambda implements Function2 {
    public final float progress;
    public final Function1 onSeek;
    public final int changed;
    public final List samples;
    public final Modifier modifier;

    /**
     * The constructor's argument order matches AudioWaveform's own parameter order, so callers
     * pass the same values in the same sequence.
     */
    public AudioWaveformLambda(List samples, float progress, Modifier modifier, Function1 onSeek, int changed) {
        this.samples = samples;
        this.progress = progress;
        this.modifier = modifier;
        this.onSeek = onSeek;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        float spacing = AudioAttachmentComponentKt.DefaultSpacing;
        // The saved flags get their lowest bit set so that the restarted call is forced to recompose.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The same samples list object and modifier are passed each time, so changes made to the
        // list after construction are visible to the restarted call.
        AudioAttachmentComponentKt.AudioWaveform(samples, progress, modifier, onSeek, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
