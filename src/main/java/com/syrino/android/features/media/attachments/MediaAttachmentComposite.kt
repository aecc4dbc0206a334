/*
 * Bridges one general MediaAttachmentModel to many kind-specific components by keeping at most one
 * child component. createComponent builds the child and fill copies the settings into it, and the
 * child is tied to the identity of the attachment it was built for. Populating rebuilds the child
 * only when the attachment object changes; otherwise it copies the values again into the existing
 * child's model. Upload progress goes through onUploadProgress both to MediaAttachmentModel and
 * straight to the child's model. The video style and callbacks are read only when a video child is
 * built, so they must be set before the populate that builds it.
 */
package com.syrino.android.features.media.attachments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.file.FileAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentModel
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachment
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachment
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachment
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachment
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachment
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachment
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.unsupported.UnsupportedAttachmentComponent
import com.syrino.android.features.media.attachments.unsupported.UnsupportedAttachmentModel
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.media.attachments.video.styles.PostVideoAttachmentComponentStyle
import com.syrino.android.features.media.attachments.video.styles.VideoAttachmentComponentStyle
import com.syrino.android.ui.compose.components.mediaattachment.DefaultMediaAttachmentClickHandlerImpl
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * Shows one attachment of any kind: on each populate it picks the component for the kind of
 * [MediaAttachmentModel.getAttachment] (image, video, file, one of the embedded links, or the
 * "unsupported" card), gives it a model filled from this composite's model, and shows it in place
 * of the previous one. An [EmptyAttachment] shows nothing.
 */
class MediaAttachmentComposite(model: MediaAttachmentModel) :
    BaseCompositeComponent<MediaAttachmentComposite, MediaAttachmentModel>(model) {

    /**
     * The component showing the current attachment; null while nothing is shown.
     */
    var component: BaseComponent<*, *>? = null
        /**
         * Only onPopulateView replaces the child. Callers can read it but cannot swap it.
         */
        private set

    /**
     * Compared by identity (!==), so an equal but separate attachment object still gets a new
     * child.
     */
    private var shownAttachment: BaseAttachment? = null

    /**
     * How video attachments are sized and spaced (posts and comments differ).
     */
    var videoAttachmentComponentStyle: VideoAttachmentComponentStyle = PostVideoAttachmentComponentStyle()

    /**
     * Read only in createComponent. Setting it after a video child exists has no effect until a
     * new attachment object is populated.
     */
    var onVideoAttachmentReplaceThumbnailClicked: (() -> Unit)? = null

    /**
     * Like the thumbnail callback, it is copied into the video model only when that model is
     * built, and left unset when null.
     */
    var onVideoAttachmentCaptionsEnabled: ((Boolean) -> Unit)? = null

    /**
     * Nothing is built up front, because the child depends on the attachment known only at
     * populate.
     */
    override fun onSetupComponents() = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        val attachment = model.attachment
        // The same attachment keeps its component; only the model values are refreshed.
        val current = component
        // A null component covers both the first populate and an EmptyAttachment, which has no
        // child. An EmptyAttachment therefore goes through this branch again, and
        // clearAllComponents runs again, on every populate.
        if (current == null || shownAttachment !== attachment) {
            // Removes the previous child before the new one is added, so at most one child is
            // shown.
            clearAllComponents()
            // Filled before it is added: adding populates it, and it reads its attachment then.
            component = createComponent(attachment)?.also { fill(it.model); addComponent(it) }
            // Recorded even when no child was made, as for an EmptyAttachment.
            shownAttachment = attachment
        } else {
            // Same attachment object: the child keeps its own state and only receives the new
            // settings and a redraw.
            fill(current.model)
        }
    }

    /**
     * Passes upload progress in percent on to the shown attachment, which redraws only its
     * progress.
     */
    fun onUploadProgress(percent: Int) {
        // Kept on this model too, so a later fill copies the same percent and does not reset the
        // child's progress to the old value.
        model.updateProgress(percent)
        (component?.model as? BaseAttachmentModel<*>)?.let {
            // Set directly rather than through fill, which would mark the whole child dirty. A
            // child whose model is not a BaseAttachmentModel ignores the progress.
            it.uploadProgress = percent
            it.markPropertyChanged(MediaAttachmentModel.PROPERTY_PROGRESS)
        }
    }

    private fun createComponent(attachment: BaseAttachment): BaseComponent<*, *>? {
        // allowEdit marks a composer, where the link kinds with two layouts use their small one.
        // For example, allowEdit true with an ExternalLinkAttachment gives
        // ExternalLinkAttachmentSmallComponent. The event and internal link composites get the
        // same flag as isSmall instead.
        val small = model.allowEdit
        // Any attachment class not matched below falls through to the unsupported card rather than
        // showing nothing.
        return when (attachment) {
            is EmptyAttachment -> null
            is ImageAttachment -> ImageAttachmentComponent(ImageAttachmentModel())
            is VideoAttachment -> VideoAttachmentComponent(VideoAttachmentModel().also { videoModel ->
                videoModel.componentStyle = videoAttachmentComponentStyle
                // The plain Kotlin lambda is wrapped in an MNAction so it can be stored on the
                // video model. It is left unset when no callback was given.
                onVideoAttachmentReplaceThumbnailClicked?.let { f -> videoModel.onReplaceThumbnailClicked = MNAction { f() } }
                onVideoAttachmentCaptionsEnabled?.let { f -> videoModel.onVideoCaptionsEnabled = MNConsumer { enabled -> f(enabled) } }
            })
            is FileAttachment -> FileAttachmentComponent(FileAttachmentModel())
            is EventLinkAttachment -> EventLinkAttachmentComposite(EventLinkAttachmentModel().apply { isSmall = small })
            is InternalLinkAttachment -> InternalLinkAttachmentComposite(InternalLinkAttachmentModel().apply { isSmall = small })
            is CollectionLinkAttachment -> CollectionLinkAttachmentComponent(CollectionLinkAttachmentModel())
            is ExternalLinkAttachment -> ExternalLinkAttachmentModel().let {
                if (small) ExternalLinkAttachmentSmallComponent(it) else ExternalLinkAttachmentDefaultComponent(it)
            }
            is PlanLinkAttachment -> PlanLinkAttachmentModel().let {
                if (small) PlanLinkAttachmentSmallComponent(it) else PlanLinkAttachmentDefaultComponent(it)
            }
            is PollLinkAttachment -> PollLinkAttachmentModel().let {
                if (small) PollLinkAttachmentSmallComponent(it) else PollLinkAttachmentDefaultComponent(it)
            }
            is SpaceLinkAttachment -> SpaceLinkAttachmentModel().let {
                if (small) SpaceLinkAttachmentSmallComponent(it) else SpaceLinkAttachmentDefaultComponent(it)
            }
            else -> UnsupportedAttachmentComponent(UnsupportedAttachmentModel())
        }
    }

    /**
     * Copies this composite's settings into the shown component's model and redraws it.
     */
    private fun fill(childModel: BaseComponentModelAny) {
        // A child whose model is not a BaseAttachmentModel is left as it is, with no settings and
        // no redraw.
        val attachmentModel = childModel as? BaseAttachmentModel<*> ?: return
        // Every value is copied on each fill, so a change to this model reaches the child only at
        // the next populate. Progress is the exception, since it also goes through
        // onUploadProgress.
        attachmentModel.attachment = model.attachment
        attachmentModel.allowEdit = model.allowEdit
        attachmentModel.size = model.size
        attachmentModel.draftRepositoryKey = model.draftRepositoryKey
        attachmentModel.preloadPlaceholderDrawableRes = model.preloadPlaceholderDrawableRes
        attachmentModel.hasRoundedCorners = model.hasRoundedCorners
        attachmentModel.uploadProgress = model.uploadProgress
        // Reads model.onRemoveAttachment when the action runs, not when it is filled, so a later
        // setOnRemoveAttachment still takes effect. A null callback makes removal do nothing.
        attachmentModel.onRemoveAttachment = MNAction { model.onRemoveAttachment?.invoke() }
        // A tap on the attachment is a tap on this composite's model, whose click handler the
        // card or composer set; without one the attachment opens as attachments do by default
        // (a video plays, an image shows full screen).
        attachmentModel.onViewClicked = MNAction {
            if (model.hasClickHandler()) model.signalClick()
            else DefaultMediaAttachmentClickHandlerImpl().onMediaAttachmentClicked(viewContext, model.attachment)
        }
        attachmentModel.setThemeContext(model.themeContext, false)
        // Both the tap on the view and the child's own click handler end in this model's
        // signalClick, so one handler set on the composite's model serves both paths. Passing null
        // clears a handler left from an earlier fill once the composite's handler is gone.
        if (model.hasClickHandler()) {
            attachmentModel.setOnClickHandler(MNConsumer<Any?> { model.signalClick() })
        } else {
            attachmentModel.setOnClickHandler(null)
        }
        // Mirrors the composite's visibility onto the child at each fill.
        attachmentModel.toggleGone(model.isGone())
        // Marks the whole child dirty so every copied value is redrawn, unlike the progress-only
        // update.
        attachmentModel.markDirty()
    }

    companion object {
        /**
         * Corner radius of attachments drawn with rounded corners.
         */
        @JvmStatic
        val roundedCornerRadius: CornerRadius = CornerRadius.singleRes(R.dimen.video_card_corner_radius)
    }
}

/**
 * Star-projected so that fill accepts the model of any child, whatever its type parameter.
 */
private typealias BaseComponentModelAny = com.syrino.android.ui.components.todo.base.BaseComponentModel<*>
