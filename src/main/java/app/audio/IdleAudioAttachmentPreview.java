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
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Lowest two bits equal to 2 mean nothing changed for this call; only then may the
        // composer skip the body.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(600934535, intValue, -1, "com.syrino.android.features.audio.ComposableSingletons$AudioAttachmentComponentKt.lambda-4.<anonymous> (AudioAttachmentComponent.kt:407)");
            }
            AudioAttachmentState audioAttachmentState = AudioAttachmentState.IDLE;
            List list = AudioAttachmentComponentKt.getPreviewWaveformData();
            // Each callback is created once and reused on recomposition. Slots are matched by
            // position, so keep their order fixed and never read one conditionally.
            composer.startReplaceGroup(-839167217);
            Object obj3 = composer.rememberedValue();
            if (obj3 == Composer.Companion.getEmpty()) {
                obj3 = new DialogActionLambda(0);
                composer.updateRememberedValue(obj3);
            }
            Function0 function0 = (Function0) obj3;
            Object obj4 = MessageFormatter.rememberedValueInGroup(composer, -839166289);
            if (obj4 == Composer.Companion.getEmpty()) {
                obj4 = new CallbackDispatcher(12);
                composer.updateRememberedValue(obj4);
            }
            Function1 function1 = (Function1) obj4;
            Object obj5 = MessageFormatter.rememberedValueInGroup(composer, -839165329);
            if (obj5 == Composer.Companion.getEmpty()) {
                obj5 = new DialogActionLambda(1);
                composer.updateRememberedValue(obj5);
            }
            Function0 function02 = (Function0) obj5;
            composer.endReplaceGroup();
            // The 0L and 0.0f here are the model's own defaults; mask 1 lets the leading null take
            // the component's default modifier.
            AudioAttachmentComponentKt.AudioAttachmentComponent(null, new AudioAttachmentModel("sample.m4a", 45000L, 0L, audioAttachmentState, 0.0f, list, function0, function1, function02), composer, 0, 1);
            // Ends the trace only if one was started above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
