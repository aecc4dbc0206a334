package com.syrino.android.features.live.views.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import coil.load
import coil.transform.CircleCropTransformation
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.syrino.android.R

/**
 * One speaker's place on the live stage: their video, or their avatar while the camera is off,
 * with a name tag and a muted mark. In local preview mode (before going live) tapping the muted
 * mark turns the microphone on or off.
 */
class LiveSpeakerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    lateinit var video: DefaultVideoRenderView
        private set

    /** Covers the video, for instance while the camera preview is switched off. */
    val videoMask: View = View(context).apply {
        setBackgroundColor(Color.BLACK)
        visibility = View.GONE
    }

    var avatar: ImageView? = null
        private set

    private val nameTag = TextView(context).apply {
        setTextColor(Color.WHITE)
        setShadowLayer(2f, 1f, 1f, Color.BLACK)
        setPadding(16, 8, 16, 8)
    }

    private val mutedMark = ImageView(context).apply {
        setImageResource(R.drawable.ic_microphone)
        visibility = View.GONE
    }

    private var cameraEnabled: Boolean = true
    private var microphoneEnabled: Boolean = true

    /** Before going live the view previews this device's own camera and microphone. */
    var localPreviewMode: Boolean = false

    var onMicrophoneEnabledOrDisabled: ((Boolean) -> Unit)? = null

    /**
     * Puts [videoView] in, behind the avatar and the tags, with rounded corners of [cornerRadius]
     * pixels.
     */
    @JvmOverloads
    fun initialize(videoView: DefaultVideoRenderView, cornerRadius: Int = 0) {
        removeAllViews()
        video = videoView
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(videoMask, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        avatar = ImageView(context).also {
            addView(it, LayoutParams(AVATAR_SIZE_PX, AVATAR_SIZE_PX, Gravity.CENTER))
            it.visibility = View.GONE
        }
        addView(nameTag, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        addView(mutedMark, LayoutParams(MARK_SIZE_PX, MARK_SIZE_PX, Gravity.TOP or Gravity.END))
        // A preview shows its microphone mark from the start (the member taps it to turn the microphone off).
        setMuted(!microphoneEnabled)
        mutedMark.setOnClickListener {
            if (localPreviewMode) {
                microphoneEnabled = !microphoneEnabled
                setMuted(!microphoneEnabled)
                onMicrophoneEnabledOrDisabled?.invoke(microphoneEnabled)
            }
        }
        if (cornerRadius > 0) {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
                }
            }
            clipToOutline = true
        }
    }

    fun isCameraEnabled(): Boolean = cameraEnabled

    /**
     * With the camera off the avatar shows instead of the video.
     */
    fun setCameraEnabled(enabled: Boolean) {
        cameraEnabled = enabled
        video.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
        avatar?.visibility = if (enabled) View.GONE else View.VISIBLE
    }

    fun setAvatarUrl(url: String) {
        avatar?.load(url) { transformations(CircleCropTransformation()) }
    }

    /**
     * The name tag, cut to [maxLength] characters with an ellipsis; hidden when not [visible].
     */
    fun setName(name: String, maxLength: Int, visible: Boolean) {
        nameTag.text = if (name.length > maxLength) name.take(maxLength) + "…" else name
        nameTag.visibility = if (visible && name.isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun setMuted(muted: Boolean) {
        mutedMark.visibility = if (muted || localPreviewMode) View.VISIBLE else View.GONE
        mutedMark.alpha = if (muted) 1f else 0.5f
    }

    /** The active speaker gets a coloured frame. */
    fun setHighlighted(highlighted: Boolean) {
        foreground = if (highlighted) context.getDrawable(R.drawable.live_speaker_highlight) else null
    }

    private companion object {
        const val AVATAR_SIZE_PX = 160
        const val MARK_SIZE_PX = 64
    }
}
