/*
 * Lays out one recording row: a waveform takes the leftover width, followed by a fixed spacer and
 * the elapsed-time text in the warning colour. Both the bars and the time text come straight from
 * the AudioRecorderModel given to the constructor, and nothing is computed here.
 */
package app.audio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.audio.AudioRecorderModel
import com.syrino.android.features.audio.WaveformVisualizer
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Recording panel content composable.
 *
 * Shows the waveform and timer.
 */
class AudioRecorderRow(
    private val model: AudioRecorderModel,
)
{
    @Composable
    operator fun invoke()
    {
        Row(
            modifier = Modifier
                .padding(
                    horizontal = MNTheme.spaces.spacing150,
                    vertical = MNTheme.spaces.spacing100,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the waveform only the width left after the spacer and text are
            // measured, so the time text keeps its natural width.
            WaveformVisualizer(
                amplitudes = model.bars,
                modifier = Modifier.weight(1f),
            )
            HorizontalSpacer100()
            // model.recordingTimeText is converted with toMNString before display.
            TextComponent(
                model = TextModel(
                    text = model.recordingTimeText.toMNString(),
                    textColor = MNTheme.colors.textWarning,
                ),
                style = MNTheme.typography.labelSmall,
            )
        }
    }
}
