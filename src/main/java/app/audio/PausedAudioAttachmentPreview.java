/*
 * Renders the paused state of an audio attachment preview. When the composition cannot be skipped,
 * it fetches the shared preview waveform and takes three callbacks from remembered slots, so each
 * is built only once. It then passes them, with a fixed file name and the long values 83000 and
 * 45000, to AudioAttachmentComponent. The work sits between trace start and end calls whenever
 * tracing is active.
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

public final class PausedAudioAttachmentPreview implements Function2 {
    public static final PausedAudioAttachmentPreview INSTANCE = new PausedAudioAttachmentPreview();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1904828449, changed, -1, "com.syrino.android.features.audio.ComposableSingletons$AudioAttachmentComponentKt.lambda-6.<anonymous> (AudioAttachmentComponent.kt:444)");
            }
            AudioAttachmentState audioAttachmentState = AudioAttachmentState.PAUSED;
            List waveformData = AudioAttachmentComponentKt.getPreviewWaveformData();
            // The slots below must keep this order inside the group that endReplaceGroup closes.
            // Compose finds remembered values by position, so inserting, removing or swapping a
            // slot would mismatch the stored callbacks.
            composer.startReplaceGroup(-2118995663);
            Object playPauseSlot = composer.rememberedValue();
            // Empty appears only before anything is stored in this slot. At that point the
            // callback is created and saved, and every later pass reuses it.
            if (playPauseSlot == Composer.Companion.getEmpty()) {
                playPauseSlot = new DialogActionLambda(4);
                composer.updateRememberedValue(playPauseSlot);
            }
            Function0 onPlayPause = (Function0) playPauseSlot;
            // The seek and retry slots come back through the MessageFormatter helper under
            // distinct keys, and each is filled once in the same way.
            Object seekSlot = MessageFormatter.rememberedValueInGroup(composer, -2118994735);
            if (seekSlot == Composer.Companion.getEmpty()) {
                seekSlot = new CallbackDispatcher(14);
                composer.updateRememberedValue(seekSlot);
            }
            Function1 onSeek = (Function1) seekSlot;
            Object retrySlot = MessageFormatter.rememberedValueInGroup(composer, -2118993775);
            if (retrySlot == Composer.Companion.getEmpty()) {
                retrySlot = new DialogActionLambda(5);
                composer.updateRememberedValue(retrySlot);
            }
            Function0 onRetry = (Function0) retrySlot;
            composer.endReplaceGroup();
            // 45000 is passed through; the 0.0f is the model's own default.
            AudioAttachmentComponentKt.AudioAttachmentComponent(null, new AudioAttachmentModel("sample.m4a", 83000L, 45000L, audioAttachmentState, 0.0f, waveformData, onPlayPause, onSeek, onRetry), composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
