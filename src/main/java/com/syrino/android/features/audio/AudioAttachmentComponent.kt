/*
 * Renders an audio attachment in Compose as a bordered row, and the model's state picks what the
 * row holds: a download ring, a processing spinner, a retry button with a warning, or a play/pause
 * button with a tappable waveform and a time. AudioAttachmentComponent chooses the border and the
 * content; AudioAttachmentHeader, AudioAttachmentControls and AudioAttachmentStatus draw the same
 * pieces on their own. AudioAttachmentRow turns the playback position and duration into a 0-to-1
 * fraction for AudioWaveform. It also turns a tapped fraction back into milliseconds for the
 * model's seek callback, and formatDuration prints times as minutes:seconds.
 */
package com.syrino.android.features.audio

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.theme.SemanticColors
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer075
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.spinner.SpinnerSize
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import kotlin.math.sin

/**
 * Layout sizes in dp. MinHeight matches defaultDimension (40), and the waveform's bars are scaled
 * between MinBarHeight and WaveformHeight.
 */
private val MinHeight = 40.dp
private val BorderWidth = 2.dp
private val DownloadIndicatorSize = 24.dp
private val BarWidth = 2.dp
private val WaveformHeight = 24.dp
private val MinBarHeight = 2.dp
private val BarSpacing = 2.dp

/** The height (dp) an audio attachment's row takes at least. */
@JvmField
val defaultDimension: Float = 40f

/** The space (dp) between the parts of an audio attachment's row. */
@JvmField
val DefaultSpacing: Float = 6f

// Synthetic waveform for previews
internal val previewWaveformData = List(80) { i ->
    val base = (sin(i * 0.2) + 1).times(40).toInt() + 20
    // The sine term gives 20 to 100 and the jitter steps through -6 to 6 every seven bars, so the
    // clamp keeps amplitudes in 10..95. For example, i = 0 gives base 60 and jitter -6, so the
    // amplitude is 54.
    val jitter = ((i % 7) - 3) * 2
    (base + jitter).coerceIn(10, 95)
}

/**
 * Draws a whole audio attachment: a bordered surface at least MinHeight tall, filled with the
 * content for the model's current state.
 */
@Composable
fun AudioAttachmentComponent(
    modifier: Modifier = Modifier,
    model: AudioAttachmentModel,
) {
    // Only FAILED gets the warning border. Because this when is an expression with no else, a new
    // state must be added here before the code compiles.
    val borderColor = when (model.state) {
        AudioAttachmentState.FAILED -> MNTheme.colors.borderWarning
        AudioAttachmentState.IDLE,
        AudioAttachmentState.DOWNLOADING,
        AudioAttachmentState.PROCESSING,
        AudioAttachmentState.PLAYING,
        AudioAttachmentState.PAUSED,
        -> MNTheme.colors.border
    }

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = MinHeight),
        shape = MNTheme.shapes.medium,
        color = MNTheme.colors.fill,
        border = BorderStroke(BorderWidth, borderColor),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Each branch is composed inside the Row's RowScope, which AudioAttachmentRow needs
            // for its weighted waveform.
            when (model.state) {
                AudioAttachmentState.DOWNLOADING -> DownloadingContent(model)
                AudioAttachmentState.PROCESSING -> ProcessingContent(model)
                AudioAttachmentState.FAILED -> FailedContent(model)
                AudioAttachmentState.IDLE,
                AudioAttachmentState.PLAYING,
                AudioAttachmentState.PAUSED,
                -> AudioAttachmentRow(model)
            }
        }
    }
}

/** The audio's name (the last part of its source) and its length. */
@Composable
fun AudioAttachmentHeader(model: AudioAttachmentModel) {
    // substringAfterLast('/') returns the whole source when it has no slash, so "a/b/voice.m4a"
    // shows "voice.m4a" and "voice.m4a" shows itself.
    Row(verticalAlignment = Alignment.CenterVertically) {
        TextComponent(
            TextModel(text = model.source.substringAfterLast('/').toMNString(), textColor = MNTheme.colors.textPrimary, maxLines = 1),
            MNTheme.typography.labelSmallBold,
        )
        HorizontalSpacer075()
        TextComponent(
            TextModel(text = formatDuration(model.durationMs).toMNString(), textColor = MNTheme.colors.textTertiary),
            MNTheme.typography.labelSmall,
        )
    }
}

/** The play/pause button, waveform and time of a playable audio attachment, as one row. */
@Composable
fun AudioAttachmentControls(model: AudioAttachmentModel) {
    // AudioAttachmentRow is a RowScope extension, so it needs a Row around it; fillMaxWidth gives
    // the weighted waveform the remaining width to fill.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        AudioAttachmentRow(model)
    }
}

/** What an audio attachment that can't play yet shows: downloading, processing or failed; else nothing. */
@Composable
fun AudioAttachmentStatus(model: AudioAttachmentModel) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // For the playable states this Row stays empty.
        when (model.state) {
            AudioAttachmentState.DOWNLOADING -> DownloadingContent(model)
            AudioAttachmentState.PROCESSING -> ProcessingContent(model)
            AudioAttachmentState.FAILED -> FailedContent(model)
            AudioAttachmentState.IDLE,
            AudioAttachmentState.PLAYING,
            AudioAttachmentState.PAUSED,
            -> Unit
        }
    }
}

@Composable
internal fun DownloadingContent(model: AudioAttachmentModel) {
    // A determinate ring driven by downloadProgress, drawn over a track in the icon color at the
    // subtle alpha.
    CircularProgressIndicator(
        progress = model.downloadProgress,
        modifier = Modifier
            .width(DownloadIndicatorSize)
            .height(DownloadIndicatorSize),
        color = MNTheme.colors.icon,
        backgroundColor = MNTheme.colors.icon.copy(alpha = SemanticColors.subtleAlpha),
        strokeCap = StrokeCap.Round,
    )
    HorizontalSpacer075()
    TextComponent(
        TextModel(
            text = MNString.fromStringRes(R.string.audio_attachment_downloading),
            textColor = MNTheme.colors.textTertiary,
        ),
        MNTheme.typography.labelSmall,
    )
}

// The model is not read here; the spinner and label are static
@Composable
internal fun ProcessingContent(model: AudioAttachmentModel) {
    SpinnerComponent(SpinnerSize.SIZE_24, style = SpinnerStyle.DEFAULT)
    HorizontalSpacer075()
    TextComponent(
        TextModel(
            text = MNString.fromStringRes(R.string.audio_attachment_processing_waveform),
            textColor = MNTheme.colors.textTertiary,
        ),
        MNTheme.typography.labelSmall,
    )
}

@Composable
internal fun FailedContent(model: AudioAttachmentModel) {
    // Tapping the refresh icon calls the model's onRetry directly.
    IconButtonComponent(
        model = IconButtonModel(
            iconResId = R.drawable.ic_refresh,
            contentDescription = MNString.fromStringRes(R.string.form_type_retry),
            size = IconButtonSize.Tiny,
            style = IconButtonStyle.Default,
            onClick = model.onRetry,
        ),
    )
    HorizontalSpacer075()
    TextComponent(
        TextModel(
            text = MNString.fromStringRes(R.string.audio_attachment_processing_failed),
            textColor = MNTheme.colors.textWarning,
        ),
        MNTheme.typography.labelSmallBold,
    )
}

/** The play/pause button, the waveform (when there is one) and the time, in the row of an audio attachment. */
@Composable
fun RowScope.AudioAttachmentRow(model: AudioAttachmentModel) {
    // Only PLAYING shows the pause icon; IDLE and PAUSED both show play.
    val isPlaying = model.state == AudioAttachmentState.PLAYING

    IconButtonComponent(
        model = IconButtonModel(
            iconResId = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play,
            contentDescription = if (isPlaying) {
                MNString.fromStringRes(R.string.music_player_pause)
            } else {
                MNString.fromStringRes(R.string.music_player_play)
            },
            size = IconButtonSize.Tiny,
            style = IconButtonStyle.Default,
            onClick = model.onPlayPause,
        ),
    )

    HorizontalSpacer075()

    val waveformData = model.waveformData
    // With no waveform data the row holds just the button and the time, with two spacers between
    // them and no weighted child to stretch it.
    if (waveformData != null) {
        // IDLE draws every bar as played. The other states use position over duration, so 30000 ms
        // into 120000 ms gives 0.25, and a zero duration gives 0 so nothing is divided by zero.
        val progressFraction = when (model.state) {
            AudioAttachmentState.IDLE -> 1f
            AudioAttachmentState.FAILED,
            AudioAttachmentState.DOWNLOADING,
            AudioAttachmentState.PROCESSING,
            AudioAttachmentState.PLAYING,
            AudioAttachmentState.PAUSED,
            -> if (model.durationMs > 0) {
                model.playbackPosition.toFloat() / model.durationMs.toFloat()
            } else {
                0f
            }
        }

        // Keyed on the model, so the lambda keeps its identity while the model is unchanged, and
        // AudioWaveform's remember and pointerInput don't restart. A tap at 0.5 of a 120000 ms
        // clip seeks to 60000 ms.
        val onSeek = remember(model) { { position: Float -> model.onSeek((position * model.durationMs).toLong()) } }

        AudioWaveform(
            waveformData = waveformData,
            progress = progressFraction,
            modifier = Modifier.weight(1f),
            onSeek = onSeek,
        )
    }

    HorizontalSpacer075()

    // While playing or paused the label shows the current position; in every other state it shows
    // the full length.
    val duration = when (model.state) {
        AudioAttachmentState.PLAYING,
        AudioAttachmentState.PAUSED,
        -> formatDuration(model.playbackPosition)
        else -> formatDuration(model.durationMs)
    }

    TextComponent(
        TextModel(
            text = duration.toMNString(),
            textColor = MNTheme.colors.textTertiary,
        ),
        MNTheme.typography.labelSmall,
    )
}

/**
 * Draws one bar per amplitude, spaced by BarSpacing. Bars whose position is at or before progress
 * are opaque and the rest are at 0.4 alpha.
 */
@Composable
fun AudioWaveform(
    waveformData: List<Int>,
    progress: Float,
    modifier: Modifier,
    onSeek: ((Float) -> Unit)?,
) {
    // A tap reports its position along the waveform, from 0 to 1, to onSeek, and tapping is
    // disabled when onSeek is null.
    val onClick = remember(onSeek) { { fraction: Float -> onSeek?.invoke(fraction.coerceIn(0f, 1f)); Unit } }
    // pointerInput is keyed on onSeek, so a new callback restarts tap detection. A tap at x = 150
    // on a 300 px wide row reports 0.5.
    Row(
        modifier = modifier
            .height(WaveformHeight)
            .pointerInput(onSeek) { if (onSeek != null) detectTapGestures { offset -> onClick(offset.x / size.width) } },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(BarSpacing),
    ) {
        waveformData.forEachIndexed { index, amplitude ->
            val barProgress = index.toFloat() / waveformData.size
            // A bar counts as played when its start fraction is at or below progress. With 80 bars
            // and progress 0.25, bars 0 to 20 are lit, and bar 0 stays lit even at progress 0.
            val isPlayed = barProgress <= progress
            // Amplitude is read as a percentage: 0 gives 2 dp, 50 gives 13 dp and 100 gives the
            // full 24 dp.
            val barHeight = MinBarHeight + (WaveformHeight - MinBarHeight) * (amplitude / 100f)
            Box(
                modifier = Modifier
                    .width(BarWidth)
                    .height(barHeight)
                    .alpha(if (isPlayed) 1f else 0.4f)
                    .background(
                        color = MNTheme.colors.fillButtonTheme,
                        shape = MNTheme.shapes.small,
                    ),
            )
        }
    }
}

/**
 * Integer division drops the milliseconds, so 125500 gives "2:05". Minutes are not capped, so
 * 3600000 gives "60:00".
 */
private fun formatDuration(ms: Long): String {
    val totalSeconds = (ms / 1000).toInt()
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return "%d:%02d".format(minutes, seconds)
}
