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
 * Same shape as the idle preview, but in the playing state with a total of 83000 and a position of
 * 25000.
 */
public final class PlayingAudioAttachmentPreview implements Function2 {
    public static final PlayingAudioAttachmentPreview INSTANCE = new PlayingAudioAttachmentPreview();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skipping is allowed only when the low two bits equal 2, meaning nothing changed.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1632880771, intValue, -1, "com.syrino.android.features.audio.ComposableSingletons$AudioAttachmentComponentKt.lambda-5.<anonymous> (AudioAttachmentComponent.kt:425)");
            }
            AudioAttachmentState audioAttachmentState = AudioAttachmentState.PLAYING;
            List list = AudioAttachmentComponentKt.getPreviewWaveformData();
            // The empty sentinel marks first composition, when the callback is stored for reuse.
            // Keep these reads in a fixed order inside the group.
            composer.startReplaceGroup(668402256);
            Object obj3 = composer.rememberedValue();
            if (obj3 == Composer.Companion.getEmpty()) {
                obj3 = new DialogActionLambda(2);
                composer.updateRememberedValue(obj3);
            }
            Function0 function0 = (Function0) obj3;
            Object obj4 = MessageFormatter.rememberedValueInGroup(composer, 668403184);
            if (obj4 == Composer.Companion.getEmpty()) {
                obj4 = new CallbackDispatcher(13);
                composer.updateRememberedValue(obj4);
            }
            Function1 function1 = (Function1) obj4;
            Object obj5 = MessageFormatter.rememberedValueInGroup(composer, 668404144);
            if (obj5 == Composer.Companion.getEmpty()) {
                obj5 = new DialogActionLambda(3);
                composer.updateRememberedValue(obj5);
            }
            Function0 function02 = (Function0) obj5;
            composer.endReplaceGroup();
            // 25000 is used as given; the 0.0f is the model's own default.
            AudioAttachmentComponentKt.AudioAttachmentComponent(null, new AudioAttachmentModel("sample.m4a", 83000L, 25000L, audioAttachmentState, 0.0f, list, function0, function1, function02), composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
