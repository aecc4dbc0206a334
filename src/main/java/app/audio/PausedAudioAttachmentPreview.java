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

/**
 * Matches the playing preview except for the state and a position of 45000 out of 83000, which is
 * about 54%, just past the midpoint.
 */
public final class PausedAudioAttachmentPreview implements Function2 {
    public static final PausedAudioAttachmentPreview INSTANCE = new PausedAudioAttachmentPreview();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skip only on the unchanged pattern in the low two bits.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1904828449, intValue, -1, "com.syrino.android.features.audio.ComposableSingletons$AudioAttachmentComponentKt.lambda-6.<anonymous> (AudioAttachmentComponent.kt:444)");
            }
            AudioAttachmentState audioAttachmentState = AudioAttachmentState.PAUSED;
            List list = AudioAttachmentComponentKt.getPreviewWaveformData();
            // Remembered slots are matched by call order. Adding, removing or reordering one
            // between recompositions hands each callback the wrong stored value.
            composer.startReplaceGroup(-2118995663);
            Object obj3 = composer.rememberedValue();
            if (obj3 == Composer.Companion.getEmpty()) {
                obj3 = new DialogActionLambda(4);
                composer.updateRememberedValue(obj3);
            }
            Function0 function0 = (Function0) obj3;
            Object obj4 = MessageFormatter.rememberedValueInGroup(composer, -2118994735);
            if (obj4 == Composer.Companion.getEmpty()) {
                obj4 = new CallbackDispatcher(14);
                composer.updateRememberedValue(obj4);
            }
            Function1 function1 = (Function1) obj4;
            Object obj5 = MessageFormatter.rememberedValueInGroup(composer, -2118993775);
            if (obj5 == Composer.Companion.getEmpty()) {
                obj5 = new DialogActionLambda(5);
                composer.updateRememberedValue(obj5);
            }
            Function0 function02 = (Function0) obj5;
            // Must pair with the start above before the component call, or later groups nest
            // inside this one.
            composer.endReplaceGroup();
            // 45000 is passed through; the 0.0f is the model's own default.
            AudioAttachmentComponentKt.AudioAttachmentComponent(null, new AudioAttachmentModel("sample.m4a", 83000L, 45000L, audioAttachmentState, 0.0f, list, function0, function1, function02), composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
