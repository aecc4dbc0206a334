/*
 * Shows an image attachment as a thumbnail whose height follows an aspect ratio, with a remove
 * button and a switch-to-background badge drawn over it. resolveAspectRatio feeds both the
 * constraint ratio set in onRenderLayout and the image height requested in onPopulateView, so the
 * loaded image matches its frame. Thumbnail width, badge size and button margins depend on whether
 * the model's size is 1. On detach, the attachment's background callback is replaced with an empty
 * action.
 */
package com.syrino.android.features.media.attachments.image

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.core.view.doOnLayout
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.databinding.ComponentImageAttachmentBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.extensions.visible
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.MathUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ImageAttachmentComponent(
    model: ImageAttachmentModel
) : BaseComponent<ImageAttachmentComponent, ImageAttachmentModel>(model) {
    override fun getLayoutResource(): Int = R.layout.component_image_attachment
    private val binding: ComponentImageAttachmentBinding by AutoComponentViewBinding(
        this, ComponentImageAttachmentBinding::bind
    )

    /**
     * After this, a later call through the attachment's callback does nothing instead of reaching
     * the handler that was set while the view was attached.
     */
    override fun onComponentViewDetached() {
        model.imageAttachment.onSwitchToBackgroundClicked = RxUtil.getEmptyAction()

        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View) {
        // These lambdas read the callbacks at tap time, so a callback swapped later is the one
        // that runs.
        binding.tipSwitchToBackgroundBadge.setOnClickListener { model.imageAttachment.onSwitchToBackgroundClicked.run() }
        binding.tipRemoveCroppedImageButton.setOnClickListener { model.onRemoveAttachment.run() }

        binding.tipSwitchToBackgroundBadge.setBadgeModel(BadgeModel.createSwitchToBgImageBadge())
        binding.tipRemoveCroppedImageButton.setBadgeModel(BadgeModel.createSimpleIconBadge(
            R.drawable.ic_x_24,
            MNColor.iconOnImageColor,
            MNColor.fillOnImageEmphasisColor,
            if (model.size == 1) BadgeSize.SMALL else BadgeSize.MEDIUM
        ))
    }

    override fun onRenderLayout() {
        // Size 1 uses a fixed thumbnail width and spacious margins; any other size fills the
        // parent width and uses larger margins.
        if(model.size == 1) {
            binding.tipRemoveCroppedImageButton.setMarginsRes(top = R.dimen.gap_spacious, right = R.dimen.gap_spacious)
            binding.thumbnailView.setLayoutParamsWidth(resolveDimen(R.dimen.tip_thumbnail_attachment_size))
        } else {
            binding.tipRemoveCroppedImageButton.setMarginsRes(top = R.dimen.gap_double_extra_plus, right = R.dimen.gap_double_extra_plus)
            binding.thumbnailView.setLayoutParamsWidth(MATCH_PARENT)
        }

        binding.root.updateConstraints {
            setDimensionRatio(binding.thumbnailView.id, resolveAspectRatio().toString())
        }
    }

    override fun onPopulateView() {
        val image = binding.thumbnailView
        // doOnLayout waits until the thumbnail has been laid out, so its real width is used. The
        // height is width divided by the ratio and truncated by toInt; for example, a 600 px width
        // with a ratio of 2 requests 300 px.
        image.doOnLayout {
            binding.thumbnailView.load(
                ImgUtil.generateImagePath(
                    model.imageUrl,
                    width = image.width,
                    height = image.width.div(resolveAspectRatio()).toInt(),
                    fit = model.imageScale,
                    fillMode = model.imageFillModel
                ),
                model.preloadPlaceholderDrawableRes
            )
        }

        binding.tipRemoveCroppedImageButton.visible(model.allowEdit)
        binding.tipSwitchToBackgroundBadge.visible(model.showMakeBackgroundSelection)
    }

    private fun resolveAspectRatio(): Float {
        // The attachment's own ratio wins over the draft's. Either one is clamped into the
        // configured cropping range, so a ratio of 5 with a maximum of 2 would give 2.
        if (model.hasAttachmentAspectRatioOverride) {
            val attachmentAspectRatio = model.imageAttachment.aspectRatio
            return MathUtil.clamp(
                attachmentAspectRatio,
                AppConfig.minimumImageCroppingAspectRatio,
                AppConfig.maximumImageCroppingAspectRatio,
            )
        }

        if (model.hasDraftAspectRatioOverride) {
            val draftAspectRatioOverride = model.draftAspectRatioOverride
            return MathUtil.clamp(
                draftAspectRatioOverride,
                AppConfig.minimumImageCroppingAspectRatio,
                AppConfig.maximumImageCroppingAspectRatio,
            )
        }

        // Reached only when neither the attachment nor the draft sets an override.
        return DEFAULT_DIMENSION_RATIO
    }

    companion object {
        // 4:3
        const val DEFAULT_DIMENSION_RATIO = 1.3333334f
    }
}
