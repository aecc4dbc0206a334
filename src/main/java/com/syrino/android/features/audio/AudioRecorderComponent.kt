/*
 * Draws the in-progress recording bar: a rounded, bordered surface holding AudioRecorderRow that
 * stretches across the row, followed by a small warning-styled stop button that calls the model's
 * onStop. It also provides a fixed-height waveform container, an m:ss duration formatter and the
 * dimension constants. Most of these constants are internal, so other composables in the module
 * use the same sizes.
 */
package com.syrino.android.features.audio

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.audio.AudioRecorderRow
import app.audio.WaveformBars
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100

@Composable
fun AudioRecorderComponent(
    modifier: Modifier = Modifier,
    model: AudioRecorderModel,
) {
    // The row is at least MIN_HEIGHT tall and grows with its content; the horizontal padding comes
    // from the theme.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = MIN_HEIGHT)
            .padding(
                horizontal = MNTheme.spaces.spacing100
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // weight(1f) gives the surface all the width left after the spacer and the fixed-size
        // button, which keeps the stop button at the end of the row.
        Surface(
            modifier = Modifier.weight(1f),
            shape = MNTheme.shapes.medium,
            color = MNTheme.colors.fill,
            border = BorderStroke(
                width = BORDER_WIDTH,
                color = MNTheme.colors.border,
            ),
        ) {
            AudioRecorderRow(model = model)
        }

        HorizontalSpacer100()

        // The click goes straight to the model's own onStop lambda, with no wrapping here.
        IconButtonComponent(
            model = IconButtonModel(
                iconResId = R.drawable.ic_stop_circle,
                contentDescription = MNString.fromStringRes(R.string.maa_stop),
                size = IconButtonSize.Small,
                style = IconButtonStyle.Warning,
                onClick = model.onStop,
            ),
        )
    }
}

@Composable
fun WaveformVisualizer(
    amplitudes: List<Int>,
    modifier: Modifier = Modifier,
) {
    // The height is fixed by waveformHeight and the bars are centered inside it; the width comes
    // from the caller's modifier.
    BoxWithConstraints(
        modifier = modifier.height(waveformHeight),
        contentAlignment = Alignment.Center
    ) {
        WaveformBars(amplitudes)
    }
}

// Formats a duration in milliseconds as m:ss
internal fun formatMsPreview(ms: Long): String {
    // Truncates rather than rounds: 125_400 ms becomes 125 s and prints as 2:05, and 59_999 ms
    // shows 0:59. Minutes never roll over into hours, so 3_600_000 ms shows 60:00.
    val totalSeconds = (ms / 1000).toInt()
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return String.format("%d:%02d", minutes, seconds)
}

private val MIN_HEIGHT = 40.dp
private val BORDER_WIDTH = 2.dp
internal val spacing = 2.dp
internal val waveformHeight = 24.dp
internal val barSpacing = 2.dp
internal val barWidth = 2.dp
