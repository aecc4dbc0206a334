@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.adapters

import android.view.SurfaceView

import androidx.constraintlayout.core.motion.utils.Easing
import androidx.constraintlayout.core.state.Interpolator
import androidx.databinding.ViewDataBinding
import androidx.media3.common.DebugViewProvider
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.source.MediaParserExtractorAdapter
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.exoplayer.source.chunk.ChunkExtractor
import androidx.media3.exoplayer.source.chunk.MediaParserChunkExtractor
import androidx.media3.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.TrackOutput
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaSession

import coil.EventListener
import coil.request.ImageRequest

import com.google.common.collect.ImmutableMap

import java.lang.ref.ReferenceQueue
import java.lang.reflect.Constructor

import org.apache.commons.io.function.IOSupplier

// Shared implementation of several single-method callbacks; kind selects the behaviour.
// The library-internal callbacks it also stood for (databinding's weak-listener factory, the codec
// score provider, media3 session tasks) are plain members here that throw.
class EmailShareDialog(val kind: Int) :
  IOSupplier<Any>,
  EventListener.Factory,
  Interpolator,
  DebugViewProvider,
  ListenerSet.Event<Any>,
  ProgressiveMediaExtractor.Factory,
  Consumer<Any>,
  ChunkExtractor.Factory,
  ConstructorSupplier,
  DefaultMediaNotificationProvider.NotificationIdProvider {
  /**
   * Always throws a NullPointerException with message "input"; no value is ever supplied.
   */
  override fun get(): Any {
    throw NullPointerException("input")
  }

  override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor {
    // The public constructor passes no extra parser parameters.
    return MediaParserExtractorAdapter(playerId)
  }

  override fun createProgressiveMediaExtractor(
    type: Int,
    format: Format,
    requiresNotifications: Boolean,
    filters: MutableList<Format>,
    output: TrackOutput?,
    playerId: PlayerId,
  ): ChunkExtractor? {
    // Text container types get null, so no MediaParser chunk
    // extractor is built for them.
    return if (!MimeTypes.isText(format.containerMimeType)) {
      MediaParserChunkExtractor(
        type,
        format,
        filters,
        playerId
      )
    } else {
      null
    }
  }

  override fun accept(it: Any) {
    // Kind 15 released an exoplayer-internal holder (W_2.b). Kinds 27, 28 and all others cast to
    // Player, and the cast throws for any other argument type.
    when (kind) {
        15 -> throw UnsupportedOperationException("library-internal branch: W_2.b.release")
        27 -> {
          val listener = it as Player
          listener.pause()
        }
        28 -> {
          val listener = it as Player
          listener.seekToNextMediaItem()
        }
      else -> {
        val listener = it as Player
        listener.increaseDeviceVolume()
      }
    }
  }

  // Stood for databinding's package-private weak-listener factory (c_2 creating a
  // ViewDataBindingKtx.StateFlowListener), which no public API builds.
  fun b(binding: ViewDataBinding, i: Int, referenceQueue: ReferenceQueue<ViewDataBinding>?): Any {
    throw UnsupportedOperationException("library-internal branch: ViewDataBindingKtx.StateFlowListener")
  }

  // Stood for a media3 session task on the hidden N_2 callback.
  fun c(listener: Any, i: Int) {
    // Kinds 24 and 25 ignore the event; all other kinds forwarded i to N_2.onRenderedFirstFrame.
    when (kind) {
      24 -> {
      }
      25 -> {
      }
      else -> throw UnsupportedOperationException("library-internal branch: N_2.onRenderedFirstFrame")
    }
  }

  override fun create(request: ImageRequest): EventListener {
    return EventListener.NONE
  }

  // Stood for a media3 controller task on the hidden z_2 (its listener set i and controller x()).
  fun d(editedMessage: Any) {
    throw UnsupportedOperationException("library-internal branch: z_2.i.sendEvent / z_2.x")
  }

  override fun getConstructor(): Constructor<out Extractor>? {
    when (kind) {
      17 -> {
        // Class.forName throws if the FLAC module is absent. isAvailable is static, so it is
        // invoked with a null receiver.
        val flacLibraryClass = Class.forName("androidx.media3.decoder.flac.FlacLibrary")
        return if (java.lang.Boolean.TRUE == flacLibraryClass.getMethod(
            "isAvailable"
          )
            .invoke(null)
        ) {
          val flacExtractorClass =
            Class.forName("androidx.media3.decoder.flac.FlacExtractor")
              .asSubclass(Extractor::class.java)
          // The extractor is built through its single int constructor.
          flacExtractorClass.getConstructor(Integer.TYPE)
        } else {
          null
        }
      }
      else -> {
        // Unlike FLAC, there is no availability check, so a missing MIDI module throws here.
        val midiExtractorClass =
          Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor::class.java)
        return midiExtractorClass.getConstructor()
      }
    }
  }

  override fun getDebugPreviewSurfaceView(i: Int, i1: Int): SurfaceView? {
    return null
  }

  override fun getInterpolation(v: Float): Float {
    // Kinds 2 to 7 map to named easing curves; any other kind falls through to the spline below.
    when (kind) {
      2 ->
        return Easing.getInterpolator("standard").get(v.toDouble())
          .toFloat()
      3 ->
        return Easing.getInterpolator("accelerate").get(v.toDouble())
          .toFloat()
      4 ->
        return Easing.getInterpolator("decelerate").get(v.toDouble())
          .toFloat()
      5 ->
        return Easing.getInterpolator("linear").get(v.toDouble())
          .toFloat()
      6 ->
        return Easing.getInterpolator("anticipate").get(v.toDouble())
          .toFloat()
      7 ->
        return Easing.getInterpolator("overshoot").get(v.toDouble())
          .toFloat()
    }
    // The spline string lists ten evenly spaced control values for the curve.
    return Easing.getInterpolator("spline(0.0, 0.2, 0.4, 0.6, 0.8 ,1.0, 0.8, 1.0, 0.9, 1.0)").get(
      v.toDouble())
      .toFloat()
  }

  override fun invoke(it: Any) {
    val listener = it as Player.Listener
    when (kind) {
      // Kind 11 reports the first rendered frame; every other kind reports state 1, which is
      // Player.STATE_IDLE.
      11 -> listener.onRenderedFirstFrame()
      else -> listener.onPlaybackStateChanged(1)
    }
  }

  // Scores a codec by the prefix of its name (the library's hidden q_2 score provider).
  fun n(it: Any?): Int {
    val info = it as MediaCodecInfo
    when (kind) {
      12 -> {
        val name = info.name
        return if (!name.startsWith("OMX.google") && !name.startsWith("c2.android")) {
          // Google and Android software codecs score 1. Below API 26, the raw MTK audio decoder
          // scores -1, ranking it last.
          if (Util.SDK_INT < 26 && name == "OMX.MTK.AUDIO.DECODER.RAW") -1 else 0
        } else {
          1
        }
      }
      else -> return if (info.name.startsWith("OMX.google")) 1 else 0
    }
  }

  override fun getNotificationId(session: MediaSession): Int {
    when (kind) {
      19 -> {
        return 1001
      }
      else -> return 1001
    }
  }

}
