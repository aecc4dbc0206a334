/*
 * Renders the playing state of an audio attachment preview. When the composition is not skipped,
 * it loads the shared preview waveform and takes three callbacks from remembered slots, so each is
 * made only once. It hands them, with a fixed file name and the long values 83000 and 25000, to
 * AudioAttachmentComponent. Trace calls wrap this only while tracing runs.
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

public final class PlayingAudioAttachmentPreview implements Function2 {
    public static final PlayingAudioAttachmentPreview INSTANCE = new PlayingAudioAttachmentPreview();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1632880771, changed, -1, "com.syrino.android.features.audio.ComposableSingletons$AudioAttachmentComponentKt.lambda-5.<anonymous> (AudioAttachmentComponent.kt:425)");
            }
            AudioAttachmentState audioAttachmentState = AudioAttachmentState.PLAYING;
            List waveformData = AudioAttachmentComponentKt.getPreviewWaveformData();
            // Opens the group that holds the three remembered slots; endReplaceGroup must close
            // it. Their order is fixed because Compose looks stored values up by position, so
            // moving or dropping a slot would pair callbacks with the wrong entries.
            composer.startReplaceGroup(668402256);
            Object playPauseSlot = composer.rememberedValue();
            // The slot holds Empty only on the first composition. The callback is built and stored
            // then, and is reused from then on.
            if (playPauseSlot == Composer.Companion.getEmpty()) {
                playPauseSlot = new DialogActionLambda(2);
                composer.updateRememberedValue(playPauseSlot);
            }
            Function0 onPlayPause = (Function0) playPauseSlot;
            // Each remaining slot is read through the MessageFormatter helper with its own key,
            // and it is filled once when that read returns Empty.
            Object seekSlot = MessageFormatter.rememberedValueInGroup(composer, 668403184);
            if (seekSlot == Composer.Companion.getEmpty()) {
                seekSlot = new CallbackDispatcher(13);
                composer.updateRememberedValue(seekSlot);
            }
            Function1 onSeek = (Function1) seekSlot;
            Object retrySlot = MessageFormatter.rememberedValueInGroup(composer, 668404144);
            if (retrySlot == Composer.Companion.getEmpty()) {
                retrySlot = new DialogActionLambda(3);
                composer.updateRememberedValue(retrySlot);
            }
            Function0 onRetry = (Function0) retrySlot;
            composer.endReplaceGroup();
            // 25000 is used as given; the 0.0f is the model's own default.
            AudioAttachmentComponentKt.AudioAttachmentComponent(null, new AudioAttachmentModel("sample.m4a", 83000L, 25000L, audioAttachmentState, 0.0f, waveformData, onPlayPause, onSeek, onRetry), composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
