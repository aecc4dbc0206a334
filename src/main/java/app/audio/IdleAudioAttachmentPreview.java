/*
 * Renders the idle state of an audio attachment preview. On each composition that cannot be
 * skipped, it fetches the shared preview waveform and takes three callbacks from remembered slots,
 * so each is created only once. It then passes them, with a fixed file name and length, to
 * AudioAttachmentComponent. Trace start and end calls bracket the work only while tracing is on.
 */
package app.audio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.audio.AudioAttachmentComponentKt;
import com.syrino.android.features.audio.AudioAttachmentModel;
import com.syrino.android.features.audio.AudioAttachmentState;

import java.util.List;

import app.actions.CallbackDispatcher;
import ui.MessageFormatter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class IdleAudioAttachmentPreview implements Function2 {
    public static final IdleAudioAttachmentPreview INSTANCE = new IdleAudioAttachmentPreview();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(600934535, changed, -1, "com.syrino.android.features.audio.ComposableSingletons$AudioAttachmentComponentKt.lambda-4.<anonymous> (AudioAttachmentComponent.kt:407)");
            }
            AudioAttachmentState audioAttachmentState = AudioAttachmentState.IDLE;
            List waveformData = AudioAttachmentComponentKt.getPreviewWaveformData();
            // The three slots are read in a fixed order inside this replace group, which
            // endReplaceGroup must close. Compose matches stored values by position, so reordering
            // or removing a slot would return a callback from the wrong slot.
            composer.startReplaceGroup(-839167217);
            Object playPauseSlot = composer.rememberedValue();
            // Empty marks the first composition. The callback is created and stored then, and
            // later recompositions get the same instance back.
            if (playPauseSlot == Composer.Companion.getEmpty()) {
                playPauseSlot = new DialogActionLambda(0);
                composer.updateRememberedValue(playPauseSlot);
            }
            Function0 onPlayPause = (Function0) playPauseSlot;
            Object seekSlot = MessageFormatter.rememberedValueInGroup(composer, -839166289);
            // The seek slot is read through the MessageFormatter helper under its own group key,
            // and it is filled the same way while it is still Empty.
            if (seekSlot == Composer.Companion.getEmpty()) {
                seekSlot = new CallbackDispatcher(12);
                composer.updateRememberedValue(seekSlot);
            }
            Function1 onSeek = (Function1) seekSlot;
            Object retrySlot = MessageFormatter.rememberedValueInGroup(composer, -839165329);
            if (retrySlot == Composer.Companion.getEmpty()) {
                retrySlot = new DialogActionLambda(1);
                composer.updateRememberedValue(retrySlot);
            }
            Function0 onRetry = (Function0) retrySlot;
            composer.endReplaceGroup();
            // The 0L and 0.0f here are the model's own defaults; mask 1 lets the leading null take
            // the component's default modifier.
            AudioAttachmentComponentKt.AudioAttachmentComponent(null, new AudioAttachmentModel("sample.m4a", 45000L, 0L, audioAttachmentState, 0.0f, waveformData, onPlayPause, onSeek, onRetry), composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
