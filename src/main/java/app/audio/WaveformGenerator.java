/*
 * Acts as a no-argument callback that sets a shared duration state and overwrites a shared
 * waveform list with 256 jittered sine samples. Variant 0 sets the duration to 597000 and any
 * other variant sets it to 0; both variants fill the waveform the same way.
 */
package app.audio;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;

public final class WaveformGenerator implements Function0 {
    public final int variant;
    public final SnapshotStateList get_waveform;
    public final MutableState get_durationMs;

    public WaveformGenerator(SnapshotStateList snapshotStateList, MutableState mutableState, int i) {
        this.variant = i;
        this.get_waveform = snapshotStateList;
        this.get_durationMs = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.get_durationMs.setValue(597000L);
                // Sine wave with a period of 14 samples, jittered and clamped to 0..100
                for (int i = 0; i < 256; i++) {
                    // Each sample is (sin(2πi/14)+1)*50, truncated, plus a jitter from -6 to 6
                    // (the upper bound of 7 is exclusive). At i=0 this gives 50, so 44 to 56; at
                    // i=4 it gives 98, so up to 104 before clamping to 100. set requires the list
                    // to already hold at least 256 entries.
                    this.get_waveform.set(i, Integer.valueOf(RangesKt.coerceIn(((int) ((Math.sin(((double) i) / 14.0d * 6.283185307179586d) + 1.0d) * 50.0d)) + Random.Default.nextInt(-6, 7), 0, 100)));
                }
                return Unit.INSTANCE;
            default:
                this.get_durationMs.setValue(0L);
                for (int i2 = 0; i2 < 256; i2++) {
                    this.get_waveform.set(i2, Integer.valueOf(RangesKt.coerceIn(((int) ((Math.sin(((double) i2) / 14.0d * 6.283185307179586d) + 1.0d) * 50.0d)) + Random.Default.nextInt(-6, 7), 0, 100)));
                }
                return Unit.INSTANCE;
        }
    }
}
