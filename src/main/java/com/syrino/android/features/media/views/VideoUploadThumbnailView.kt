/*
 * A video attachment shown as stacked layers: a thumbnail image, a processing or error panel, an
 * upload progress panel and a top bar with settings and close buttons. Callers choose the visible
 * layers with setVideoProcessingStatus, showReadyState, showVideoErrorState, setProgressPercentage
 * and showAsReadOnlyVideo. Each of these sets child visibility directly, so the most recent call
 * decides what shows. Clicks are passed on to actions held in nullable fields. Several setters
 * size a layer to root.measuredHeight, which is 0 until the view has been measured.
 */
package com.syrino.android.features.media.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.IntRange
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.VideoUploadProcessingType
import com.syrino.android.databinding.VideoUploadThumbnailViewLayoutBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.setHorizontalPadding
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.visible
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import kotlin.ranges.coerceIn

class VideoUploadThumbnailView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // The click listeners in init read these fields on every click, so a new action set later
    // takes effect on the next tap.
    private var settingsAction: MNAction? = null
    private var dismissAction: MNAction? = null
    private var thumbnailAction: MNAction? = null
    private val binding: VideoUploadThumbnailViewLayoutBinding
    // Records the last enableThumbnailRounding choice. showAsReadOnlyVideo reads it to pick the
    // matching shadow drawable.
    private var thumbnailRoundingEnabled = true
    // Holds the last value after clamping, so it is always within 0..100.
    private var progressPercentage = 0

    init {
        // The layout must be inflated into this view before bind(this), because bind looks up the
        // children that inflate just attached.
        inflate(context, R.layout.video_upload_thumbnail_view_layout, this)
        binding = VideoUploadThumbnailViewLayoutBinding.bind(this)
        // The tint comes from the current network theme when the view is built. A later theme
        // change does not repaint it.
        binding.progressBar.progressTintList = ColorStateList.valueOf(Network.current().theme.linkColor.get(this))
        binding.thumbnail.setShadowDrawable(R.drawable.thumbnail_shadow_background)
        binding.thumbnail.toggleThumbIconBackground(true)
        // A null action makes the tap do nothing, because of the safe call.
        binding.settingsButton.setOnClickListener { settingsAction?.run() }
        binding.closeButton.setOnClickListener { dismissAction?.run() }
        binding.thumbnail.setOnClickListener {
            thumbnailAction?.run()
        }
    }

    /** Without a set height (a post's video) the view takes a video frame's 16:9 of its width: its layers fill it. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Worked example: a 1080 px width with a non-exact height gives 1080 * 9 / 16 = 607 px,
        // since integer division drops the .5.
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) heightMeasureSpec
            else MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, height)
    }

    // Hides the play icon, the icon background, the processing panel, the top bar and the progress
    // panel. The thumbnail's own visibility is left unchanged.
    private fun resetOverlays() = with(binding) {
        thumbnail.togglePlayIcon(false)
        thumbnail.toggleThumbIconBackground(false)
        videoProcessingView.gone()
        topBar.gone()
        progressLayout.gone()
    }

    // Shows the status title and icon that belong to the given processing type
    private fun updateProcessingStatus(processingType: VideoUploadProcessingType?) = with(binding) {
        // UPLOADING and null keep whatever title and icon were shown before. PROCESSING_ERROR and
        // DEFAULT_ERROR share the same icon but have different text.
        when (processingType) {
            VideoUploadProcessingType.PROCESSING -> {
                title.setText(R.string.bell_post_video_attach_error_message_processing_available)
                videoProcessStatusImage.setImageResource(R.drawable.video_upload_processing_icon)
            }
            VideoUploadProcessingType.PROCESSING_ERROR -> {
                title.setText(R.string.bell_post_video_attach_error_message_processing)
                videoProcessStatusImage.setImageResource(R.drawable.circle_backup_icon)
            }
            VideoUploadProcessingType.UPLOADING,
            null -> { }
            VideoUploadProcessingType.CANNOT_FIND_ERROR -> {
                title.setText(R.string.bell_post_video_attach_error_message_file_availability)
                videoProcessStatusImage.setImageResource(R.drawable.video_upload_processing_error_icon)
            }
            VideoUploadProcessingType.PERMISSION_ERROR -> {
                title.setText(R.string.bell_post_video_attach_error_message_device_access)
                videoProcessStatusImage.setImageResource(R.drawable.video_upload_error_access_icon)
            }
            VideoUploadProcessingType.DEFAULT_ERROR -> {
                title.setText(R.string.bell_post_video_attach_error_message_generic)
                videoProcessStatusImage.setImageResource(R.drawable.circle_backup_icon)
            }
        }
    }

    // The flag is stored before the rounding is applied or removed, so a later showAsReadOnlyVideo
    // picks the shadow that matches.
    fun enableThumbnailRounding(enabled: Boolean) {
        thumbnailRoundingEnabled = enabled
        if (enabled) {
            binding.thumbnail.setRounding(MediaAttachmentComposite.roundedCornerRadius)
        } else {
            binding.thumbnail.removeRounding()
        }
    }

    fun setOnDismissClicked(action: MNAction?) {
        dismissAction = action
    }

    fun setOnSettingsClicked(action: MNAction?) {
        settingsAction = action
    }

    fun setOnThumbnailClicked(action: MNAction?) {
        thumbnailAction = action
    }

    fun setProcessingStatusIconSize(size: IconSize) = with(binding) {
        videoProcessStatusImage.setIconSize(size)
    }

    fun setProcessingTextHorizontalPadding(padding: MNDimen) = with(binding) {
        // The same value goes on both the left and right sides. Top and bottom padding are kept as
        // they are.
        title.setPadding(padding.get(context), title.paddingTop, padding.get(context), title.paddingBottom)
    }

    fun setProcessingTextStyleColor(color: MNColor) = with(binding) {
        title.setTextColor(color.get(context))
    }

    fun setProcessingTextStyleResId(@StyleRes styleResId: Int) = with(binding) {
        title.setTextAppearance(styleResId)
    }

    // The value is clamped at run time, because @IntRange only guides lint. For example, 150
    // becomes 100, -5 becomes 0, and 42 sets the bar and the label to 42. The panel takes the
    // root's measured height and the close button is hidden while the upload runs.
    fun setProgressPercentage(@IntRange(from = 0, to = 100) percentage: Int = 0) = with(binding) {
        progressPercentage = percentage.coerceIn(0, 100)
        progressLayout.visible()
        progressLayout.setLayoutParamsHeight(root.measuredHeight, true)
        closeButton.gone()
        progressBar.progress = progressPercentage
        progressLabel.text = MNString.fromStringRes(R.string.profile_avatar_upload_progress_placeholder, progressPercentage).get(context)

        // After clamping, this is true only at exactly 100. The finished upload then shows the
        // close button and hides both the progress panel and the thumbnail.
        if (progressPercentage >= 100) {
            closeButton.visible()
            progressLayout.gone()
            thumbnail.gone()
        }
    }

    fun setThumbnailPlayIconSize(size: IconSize) {
        binding.thumbnail.setIconSize(size)
    }

    // A blank url, meaning empty or only whitespace, hides the thumbnail and paints the processing
    // panel solid black. Otherwise the panel gets the fill color used over images.
    fun setThumbnailUrl(url: String) = with(binding) {
        if (!url.isBlank()) {
            thumbnail.loadThumbnail(url)
            thumbnail.setLayoutParamsHeight(root.measuredHeight, true)
            thumbnail.visible()
            videoProcessingView.paintBackground(MNColor.fillOnImageEmphasisColor)
        } else {
            thumbnail.gone()
            videoProcessingView.paintBackground(MNColor.black)
        }
    }

    // Only the close button's start margin changes. Nothing happens if its layout params are not
    // MarginLayoutParams.
    fun setTopBarIconsMargin(margin: MNDimen) = with(binding) {
        (closeButton.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = margin.get(context)
    }

    fun setTopBarIconsSize(size: IconSize) = with(binding) {
        settingsButton.setIconSize(size)
        closeButton.setIconSize(size)
    }

    fun setTopBarMargins(
        start: MNDimen? = null,
        top: MNDimen? = null,
        end: MNDimen? = null,
        bottom: MNDimen? = null,
    ): Unit = with(binding) {
        (topBar.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // A null argument keeps that side's current margin, so callers can change one side
            // alone.
            this.marginStart = start?.get(context) ?: this.marginStart
            topMargin = top?.get(context) ?: topMargin
            this.marginEnd = end?.get(context) ?: this.marginEnd
            bottomMargin = bottom?.get(context) ?: bottomMargin
        }
    }

    // With no arguments this shows the processing state with the top bar visible.
    fun setVideoProcessingStatus(
        processingType: VideoUploadProcessingType? = VideoUploadProcessingType.PROCESSING,
        showTopBar: Boolean = true,
    ) = with(binding) {
        when (processingType) {
            // Everything except the progress panel is hidden, without calling resetOverlays. The
            // panel's height is set by a later setProgressPercentage.
            VideoUploadProcessingType.UPLOADING -> {
                thumbnail.gone()
                videoProcessingView.gone()
                topBar.gone()
                settingsButton.gone()
                closeButton.gone()
                progressLayout.visible()
            }
            // Overlays are reset first, then the processing panel is sized to the measured height.
            // showTopBar controls only the bar's own visibility.
            VideoUploadProcessingType.PROCESSING -> {
                resetOverlays()
                topBar.visible(showTopBar)
                settingsButton.visible(true)
                closeButton.visible()
                videoProcessingView.run {
                    setLayoutParamsHeight(root.measuredHeight, true)
                    paintBackground(MNColor.fillOnImageEmphasisColor)
                    visible()
                }
                root.visible()
                updateProcessingStatus(processingType)
            }
            // A null type is shown as a finished video that can be played.
            null -> showReadyState()
            // The layers are set up first, then the type-specific text and icon are filled in.
            VideoUploadProcessingType.PROCESSING_ERROR,
            VideoUploadProcessingType.CANNOT_FIND_ERROR,
            VideoUploadProcessingType.PERMISSION_ERROR,
            VideoUploadProcessingType.DEFAULT_ERROR,
            -> {
                showVideoErrorState()
                updateProcessingStatus(processingType)
            }
        }
    }

    // Hides the top bar and all overlays, so no settings or close button is reachable. The shadow
    // follows thumbnailRoundingEnabled.
    fun showAsReadOnlyVideo() = with(binding) {
        resetOverlays()
        topBar.gone()
        thumbnail.run {
            if (thumbnailRoundingEnabled) {
                setShadowDrawable(R.drawable.thumbnail_background_rounded_shadow)
            } else {
                setShadowDrawable(R.drawable.thumbnail_background_shadow)
            }
            toggleThumbIconBackground(true)
            visible()
            toggleThumbnailIcon(true)
        }
    }

    // The stored progressPercentage is not reset, and the title and status icon keep their last
    // values.
    fun showReadyState() = with(binding) {
        thumbnail.togglePlayIcon(true)
        thumbnail.visible()
        videoProcessingView.gone()
        progressLayout.gone()
        closeButton.visible()
        settingsButton.visible(true)
        topBar.visible()
        root.visible()
    }

    // The black panel shows in place of the thumbnail. Close stays available and settings is
    // hidden.
    fun showVideoErrorState() = with(binding) {
        thumbnail.gone()
        progressLayout.gone()
        videoProcessingView.visible()
        videoProcessingView.paintBackground(MNColor.black)
        topBar.visible()
        settingsButton.gone()
        closeButton.visible()
        root.visible()
    }

    // Overlays are reset before the play icon is set, which hides the processing panel, the top
    // bar and the progress panel.
    fun togglePlayIcon(show: Boolean) = with(binding) {
        resetOverlays()
        closeButton.visible()
        thumbnail.togglePlayIcon(show)
    }

    fun toggleThumbnailIcon(show: Boolean) {
        binding.thumbnail.toggleIcon(show)
    }
}
