/*
 * Adapts a one-argument callback into a no-argument one by binding a fixed float value at
 * construction. Calling invoke forwards that stored value to the wrapped callback, if there is
 * one.
 */
package app.audio;

import com.syrino.android.features.audio.AudioAttachmentComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AudioProgressCallback implements Function0 {
    public final Function1 callback;
    public final float progress;

    public AudioProgressCallback(float f, Function1 function1) {
        this.callback = function1;
        this.progress = f;
    }

    @Override
    public final Object invoke() {
        float spacing = AudioAttachmentComponentKt.DefaultSpacing;
        Function1 function1 = this.callback;
        // A null callback makes invoke do nothing except return Unit. For example, with 0.5f and a
        // non-null callback, the callback receives 0.5f boxed as a Float.
        if (function1 != null) {
            function1.invoke(this.progress);
        }
        return Unit.INSTANCE;
    }
}
