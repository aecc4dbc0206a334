/*
 * Records microphone audio to an AAC file in an MPEG-4 container through one MediaRecorder at a
 * time, and publishes the session state and a 0..100 amplitude level as StateFlows. start() opens
 * a session, stop() finalizes it and returns the file with its duration, and cancel() tears the
 * session down and deletes the unfinished file. The recorder, output file and start time are
 * shared by these calls and are reset together when a session ends. Amplitude changes only when
 * the caller polls updateAmplitude().
 */
package com.syrino.android.features.audio

import android.content.Context
import android.media.MediaRecorder
import app.audio.RecorderErrorListener
import app.audio.RecorderInfoListener
import java.io.File
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class AudioRecorder(private val context: Context) {

    /**
     * Set in start() and cleared by stop() or cancel(); stop() treats null as having no active
     * recording.
     */
    @JvmField internal var recorder: MediaRecorder? = null
    @JvmField internal var outputFile: File? = null
    @JvmField internal var startTimeMs = 0L

    @JvmField internal val amplitudeMutable = MutableStateFlow(0)
    @JvmField internal val stateMutable = MutableStateFlow<RecorderState>(RecorderState.Idle)

    val amplitude = amplitudeMutable.asStateFlow()
    val state = stateMutable.asStateFlow()

    sealed class RecorderState {
        object Idle : RecorderState()
        object Recording : RecorderState()
        object LimitReached : RecorderState()
        data class Error(val error: AudioError) : RecorderState()
    }

    data class RecordingResult(
        val file: File,
        val durationMs: Long,
    )

    @Throws(CacheError.CreationFailed::class)
    fun start(outputFile: File? = null): AudioResult<File> {
        return try {
            Timber.d("Starting recording...")
            // Ending any earlier session first releases its recorder and deletes its unfinished
            // file, so a repeat start never leaves two recorders open.
            cancel()

            val file = outputFile ?: CacheFileManager.createCacheFile(
                context = context,
                cacheType = CacheType.VOICE_RECORDINGS,
                prefix = "recording",
                extension = ".m4a"
            )

            this.outputFile = file
            Timber.d("Output file: ${file.absolutePath}")
            Timber.d("File parent directory exists: ${file.parentFile?.exists()}")

            val recorderInstance = createRecorder(file)
            // Kept from creation so that cancel() can release it if prepare() or start() fails.
            recorder = recorderInstance
            Timber.d("MediaRecorder initialized")

            recorderInstance.prepare()
            Timber.d("MediaRecorder prepared")

            recorderInstance.start()
            Timber.d("MediaRecorder started")

            // Taken only after start() succeeds, so prepare time is not counted in the reported
            // duration.
            startTimeMs = System.currentTimeMillis()
            stateMutable.value = RecorderState.Recording

            Timber.d("Recording started successfully")
            AudioResult.Success(file)
        } catch (e: Exception) {
            Timber.e(e, "Failed to start recording")
            val error = e.toRecordingError()
            // cancel() releases a half-built recorder and deletes the file. The Error state is set
            // afterwards because cancel() ends by setting Idle.
            cancel()
            stateMutable.value = RecorderState.Error(error)
            AudioResult.Failure(error)
        }
    }

    fun stop(): AudioResult<RecordingResult> {
        return try {
            Timber.d("Stopping recording...")
            // These early returns leave the state untouched, so stop() while idle returns a
            // Failure and the state stays Idle.
            val recorderInstance = recorder ?: run {
                Timber.w("No active recorder to stop")
                return AudioResult.Failure(
                    AudioError.RecordingError.Unknown("No active recording to stop")
                )
            }
            val file = outputFile ?: run {
                Timber.w("No output file to finalize")
                return AudioResult.Failure(
                    AudioError.RecordingError.Unknown("No output file to finalize")
                )
            }

            // Read before stop() and release(), so their own time is not added to the duration.
            val endTime = System.currentTimeMillis()
            Timber.d("Stopping MediaRecorder...")
            recorderInstance.stop()
            recorderInstance.release()

            recorder = null
            amplitudeMutable.value = 0

            // Example: startTimeMs 1_000 and endTime 6_250 give 5_250 ms; a negative result from a
            // clock that stepped back is clamped to 0.
            val duration = (endTime - startTimeMs).coerceAtLeast(Duration.ZERO.inWholeMilliseconds)
            Timber.d("Recording stopped successfully")
            Timber.d("File: ${file.absolutePath}")
            Timber.d("File exists: ${file.exists()}")
            Timber.d("File size: ${file.length()} bytes")
            Timber.d("Duration: ${duration}ms")

            // Cleared so that a later cancel() cannot delete the finished file that now belongs to
            // the caller.
            outputFile = null
            startTimeMs = 0L
            stateMutable.value = RecorderState.Idle
            amplitudeMutable.value = 0

            AudioResult.Success(RecordingResult(file, duration))
        } catch (e: Exception) {
            Timber.e(e, "Failed to stop recording")
            val error = e.toRecordingError()
            // A failed stop discards the recording, since cancel() deletes the output file.
            cancel()
            stateMutable.value = RecorderState.Error(error)
            AudioResult.Failure(error)
        }
    }

    /**
     * Meant to be polled while recording. For example, a maxAmplitude of 16384 gives about 50.0,
     * which rounds to 50, and anything above 32767 clamps to 100; with no recorder, or if the read
     * throws, 0 is published.
     */
    fun updateAmplitude() {
        // Scales the recorder's max amplitude to a 0..100 range
        val amplitude = try {
            val maxAmplitude = recorder?.maxAmplitude ?: 0
            val normalizedAmplitude = (maxAmplitude / 32767f) * 100f
            normalizedAmplitude.coerceIn(0f, 100f).roundToInt()
        } catch (e: Exception) {
            Timber.e(e, "Failed to get amplitude")
            0
        }

        amplitudeMutable.value = amplitude
    }

    /**
     * Each step has its own try, so a stop() that throws still lets release() run. With no session
     * every call is a null no-op, and the state still ends as Idle.
     */
    fun cancel() {
        try {
            recorder?.stop()
        } catch (_: Exception) {
        }

        try {
            recorder?.release()
        } catch (_: Exception) {
        }

        recorder = null
        amplitudeMutable.value = 0

        outputFile?.delete()
        outputFile = null
        startTimeMs = 0L

        stateMutable.value = RecorderState.Idle
        amplitudeMutable.value = 0
    }

    fun release() {
        cancel()
    }

    private fun createRecorder(file: File): MediaRecorder {
        // MediaRecorder needs the source set before the output format and the format before the
        // encoder settings, which is why the calls are in this order. The result is mono 16 kHz
        // AAC at 48 kbps.
        return MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setAudioEncodingBitRate(48000)
            setAudioSamplingRate(16000)
            setAudioChannels(1)
            setOutputFile(file.absolutePath)
            setOnErrorListener(RecorderErrorListener(this@AudioRecorder))
            setOnInfoListener(RecorderInfoListener(this@AudioRecorder))
        }
    }

    companion object {
        /**
         * SecurityException maps to PermissionDenied and IllegalStateException to DeviceBusy;
         * anything else becomes Unknown with the exception message, or the fixed text when the
         * message is null.
         */
        private fun Exception.toRecordingError(): AudioError.RecordingError {
            return when (this) {
                is SecurityException -> AudioError.RecordingError.PermissionDenied
                is IllegalStateException -> AudioError.RecordingError.DeviceBusy
                else -> AudioError.RecordingError.Unknown(message ?: "Recording failed")
            }
        }
    }
}
