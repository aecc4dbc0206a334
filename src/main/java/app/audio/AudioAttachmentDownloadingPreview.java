/*
 * Renders the audio attachment component in its downloading state as a Compose content lambda that
 * takes the composer and its change flags. Three callbacks are created on the first composition,
 * stored in the composer's remembered slots and handed back unchanged on later recompositions.
 * They go into an AudioAttachmentModel built from fixed sample values, which
 * AudioAttachmentComponent then draws. The shared INSTANCE has no fields, so every caller can
 * reuse the one object.
 */
package app.audio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.audio.AudioAttachmentComponentKt;
import com.syrino.android.features.audio.AudioAttachmentModel;
import com.syrino.android.features.audio.AudioAttachmentState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.combine.ClickCallback;
import app.actions.CallbackDispatcher;
import ui.MessageFormatter;

public final class AudioAttachmentDownloadingPreview implements Function2 {
    public static final AudioAttachmentDownloadingPreview INSTANCE = new AudioAttachmentDownloadingPreview();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the low two bits of the flags equal 2 and the composer
        // also reports that it may skip; any other combination recomposes.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-522895825, changed, -1, "com.syrino.android.features.audio.ComposableSingletons$AudioAttachmentComponentKt.lambda-1.<anonymous> (AudioAttachmentComponent.kt:355)");
            }
            composer.startReplaceGroup(-1066900532);
            Object onPlayClick = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // On the first composition the composer returns its Empty marker, so the callback is
            // built and stored here. Later passes get the stored object back, so its identity
            // stays the same across recompositions.
            if (onPlayClick == companion.getEmpty()) {
                onPlayClick = new ClickCallback(24);
                composer.updateRememberedValue(onPlayClick);
            }
            // The second and third callbacks are read through
            // MessageFormatter.rememberedValueInGroup, each with its own integer key. They must be
            // read in this order between startReplaceGroup and endReplaceGroup so the slots line
            // up on every pass.
            Object onSeek = MessageFormatter.rememberedValueInGroup(composer, -1066899604);
            if (onSeek == companion.getEmpty()) {
                onSeek = new CallbackDispatcher(9);
                composer.updateRememberedValue(onSeek);
            }
            Object onRetryClick = MessageFormatter.rememberedValueInGroup(composer, -1066898644);
            if (onRetryClick == companion.getEmpty()) {
                onRetryClick = new ClickCallback(25);
                composer.updateRememberedValue(onRetryClick);
            }
            composer.endReplaceGroup();
            // The model uses AudioAttachmentState.DOWNLOADING with 0.65f. The name, the 83000L and
            // the 0L match the failed preview, so only the state-related values differ between the
            // two.
            AudioAttachmentComponentKt.AudioAttachmentComponent(null, new AudioAttachmentModel("sample.m4a", 83000L, 0L, AudioAttachmentState.DOWNLOADING, 0.65f, null, (Function0) onPlayClick, (Function1) onSeek, (Function0) onRetryClick), composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipping, the previously emitted content for this group is kept and nothing
            // inside the branch runs.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
