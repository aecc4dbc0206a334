/*
 * Renders a voice recorder preview. When Compose cannot skip it, the singleton builds a 90-entry
 * level list and passes it, with a fixed time text and an empty stop callback, to
 * AudioRecorderComponent. Trace start and end calls bracket this work only while tracing is on.
 */
package app.audio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.audio.AudioRecorderComponentKt;
import com.syrino.android.features.audio.AudioRecorderModel;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AudioRecorderPreview implements Function2 {
    public static final AudioRecorderPreview INSTANCE = new AudioRecorderPreview();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped, keeping the last output, only when the low two bits of changed
        // equal 2 and the composer allows skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1158618510, changed, -1, "com.syrino.android.features.audio.ComposableSingletons$AudioRecorderComponentKt.lambda-1.<anonymous> (AudioRecorderComponent.kt:171)");
            }
            ArrayList arrayList = new ArrayList(90);
            // Levels ramp up in tens and restart: i=0 gives 10, i=9 gives 100 and i=10 gives 10
            // again, so 90 entries make nine ramps.
            for (int i = 0; i < 90; i++) {
                arrayList.add(Integer.valueOf(i % 10 * 10 + 10));
            }
            // The time text and the stop callback are the model's defaults ("00:00", nothing).
            AudioRecorderComponentKt.AudioRecorderComponent(null, new AudioRecorderModel("00:00", arrayList, () -> Unit.INSTANCE), composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
