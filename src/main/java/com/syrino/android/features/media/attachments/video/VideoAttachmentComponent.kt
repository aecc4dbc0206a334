/*
 * Binds a VideoAttachmentModel to the video upload view, choosing its state from the asset status
 * string, the upload progress and the model's component style. Click listeners for the root and
 * the thumbnail are set once, at layout initialisation. Settings and dismiss listeners, progress
 * and status visuals are reapplied on every populate pass. Progress updates arrive through the
 * "current_progress" property. A picked image replaces the model's thumbnail with an attachment
 * pointing at the local URI.
 */
package com.syrino.android.features.media.attachments.video

import android.view.View

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.data.constants.VideoUploadProcessingType
import com.syrino.android.databinding.ComponentVideoAttachmentBinding
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class VideoAttachmentComponent(model: VideoAttachmentModel) : BaseComponent<VideoAttachmentComponent, VideoAttachmentModel>(model) {

    /**
     * Builds the view binding from the component's view with ComponentVideoAttachmentBinding.bind;
     * the binding property below reads through this delegate.
     */
    private val bindingDelegate = AutoComponentViewBinding(this) { ComponentVideoAttachmentBinding.bind(it) }

    private val binding: ComponentVideoAttachmentBinding by bindingDelegate

    /**
     * Pushes the model's percentage to the view. At 100 or more it also records PROCESSING on the
     * model and marks it dirty, so 100 switches the type while 99 leaves it untouched.
     */
    private fun updateUploadProgress() {
        binding.videoUpload.setProgressPercentage(model.uploadProgress)
        if (model.uploadProgress >= 100) {
            model.uploadProcessingType = VideoUploadProcessingType.PROCESSING
            model.markDirty()
        }
    }

    /**
     * Shows the picked image as the video's thumbnail (the local file until it is uploaded); an
     * empty pick changes nothing.
     */
    fun attemptSetImage(image: MNOptional<LocalFileInfo>) {
        val uri = image.value?.uri ?: return
        model.videoAttachment.thumbnail = ImageAttachment.create(AssetData().apply {
            assetUrl = uri.toString()
            isImage = true
        })
        model.markDirty()
    }

    override fun getLayoutResource() = R.layout.component_video_attachment

    override fun onInitializeLayout(view: View) {
        binding.videoUpload.togglePlayIcon(true)

        binding.root.setOnClickListener { model.onViewClicked?.run() }
        binding.videoUpload.setOnThumbnailClicked { model.onViewClicked?.run() }
    }

    override fun onPopulateView() {
        binding.videoUpload.setOnSettingsClicked { model.onSettingsClicked?.run() }

        binding.videoUpload.setOnDismissClicked { model.onRemoved() }

        // Progress is applied only when the model has some; otherwise the view's progress is left
        // as it was.
        if(model.hasUploadProgress) {
            updateUploadProgress()
        }
        binding.videoUpload.enableThumbnailRounding(model.hasRoundedCorners)

        // The status string picks the view state. "complete" splits on allowEdit into an editable
        // ready state or a read-only one. "starting" shows uploading at 0 percent. Unrecognised
        // values also show uploading but leave the progress as it is.
        when (model.videoAttachment.assetStatus) {
            "complete" -> {
                if (model.allowEdit) {
                    binding.videoUpload.showReadyState()
                } else {
                    binding.videoUpload.showAsReadOnlyVideo()
                }
            }
            "failed" -> {
                binding.videoUpload.showVideoErrorState()
            }
            "starting" -> {
                binding.videoUpload.setVideoProcessingStatus(VideoUploadProcessingType.UPLOADING)
                binding.videoUpload.setProgressPercentage(0)
            }
            "processing" -> {
                binding.videoUpload.setVideoProcessingStatus(VideoUploadProcessingType.PROCESSING, model.allowEdit)
            }
            else -> {
                binding.videoUpload.setVideoProcessingStatus(VideoUploadProcessingType.UPLOADING)
            }
        }

        // The thumbnail URL is set after the status branch, whatever the status, including
        // "failed".
        binding.videoUpload.setThumbnailUrl(model.videoAttachment.thumbnailUrl)
    }

    /**
     * Width and height are resolved against the upload view's context, and the processing text
     * colour is computed from the style's theme context.
     */
    override fun onRenderLayout() = with(model.componentStyle) {
        binding.videoUpload.setLayoutParamsWidth(layoutWidth.get(binding.videoUpload.context))
        binding.videoUpload.setLayoutParamsHeight(layoutHeight.get(binding.videoUpload.context))
        binding.videoUpload.setTopBarMargins(
            top = topBarMarginTop,
            end = topBarMarginEnd,
        )
        binding.videoUpload.setTopBarIconsSize(topBarIconsSize)
        binding.videoUpload.setTopBarIconsMargin(topBarIconsMargin)
        binding.videoUpload.setProcessingTextStyleResId(processingTextStyleResId)
        binding.videoUpload.setProcessingTextStyleColor(computeProcessingText(themeContext))
        binding.videoUpload.setProcessingTextHorizontalPadding(processingTextHorizontalPadding)
        binding.videoUpload.setProcessingStatusIconSize(processingStatusIconSize)
        binding.videoUpload.setThumbnailPlayIconSize(thumbnailPlayIconSize)
    }

    /**
     * Only "current_progress" is handled here, by updateUploadProgress; every other property goes
     * to the base handler.
     */
    override fun onPropertyChanged(property: String) {
        when (property) {
            "current_progress" -> updateUploadProgress()
            else -> super.onPropertyChanged(property)
        }
    }
}
