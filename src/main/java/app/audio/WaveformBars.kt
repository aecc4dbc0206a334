/*
 * Draws a row of vertical bars sized to fit the available width. Amplitudes are trimmed to the
 * newest samples or left-padded with zeros to match the bar count. Each bar's height is animated
 * toward its clamped 0-100 amplitude.
 */
package app.audio

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.audio.barSpacing
import com.syrino.android.features.audio.barWidth
import com.syrino.android.features.audio.spacing
import com.syrino.android.features.audio.waveformHeight
import kotlin.math.floor

/**
 * Waveform visualization that responds to amplitude changes.
 *
 * Renders vertical bars whose heights map to 0-100 amplitude values.
 *
 * The number of bars fills the available width. With fewer samples the row is
 * padded with empty bars on the left; once full, only the newest samples are shown.
 */
class WaveformBars(
    private val amplitudes: List<Int>,
)
{
    @Composable
    operator fun BoxWithConstraintsScope.invoke()
    {
        val barStep = barSpacing + spacing
        val maxBarCount = if (barStep > 0.dp) {
            // For example, a maxWidth of 100.dp and a step of 4.dp gives floor(25) = 25 bars. A
            // width narrower than one step still yields one bar.
            floor(maxWidth / barStep).toInt().coerceAtLeast(1)
        } else {
            // A zero or negative step would make the division meaningless, so one bar is used
            // instead.
            1
        }

        val displayAmplitudes = if (amplitudes.size >= maxBarCount) {
            amplitudes.takeLast(maxBarCount)
        } else {
            // With 3 samples and 25 bars, 22 zeros come first, so the newest samples sit at the
            // right edge.
            List(maxBarCount - amplitudes.size) { 0 } + amplitudes
        }

        Row(
            modifier = Modifier.height(waveformHeight),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            displayAmplitudes.forEachIndexed { index, amplitude ->
                val clamped = amplitude.coerceIn(0, 100)
                val fraction = clamped / 100f
                // Amplitude 0 still gets a bar barWidth tall, and 100 reaches waveformHeight. 50
                // sits halfway between them.
                val targetHeight = barWidth + (waveformHeight - barWidth) * fraction

                // Animation state follows the bar's position in the row. When samples shift left,
                // each slot animates from its previous height to the new one.
                val animatedHeight by animateDpAsState(
                    targetValue = targetHeight,
                    label = "bar-$index",
                )

                Box(
                    modifier = Modifier
                        .width(spacing)
                        .height(animatedHeight)
                        .background(MNTheme.colors.fillWarning, MNTheme.shapes.small),
                )

                // The spacer goes only between bars, so there is no trailing gap after the last
                // one.
                if (index < displayAmplitudes.lastIndex) {
                    Spacer(Modifier.width(barSpacing))
                }
            }
        }
    }
}
