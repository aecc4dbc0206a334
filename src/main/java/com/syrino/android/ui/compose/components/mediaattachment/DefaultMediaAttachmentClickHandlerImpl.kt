/*
 * Routes a tap on a media attachment to the action for its runtime type. Images open in a dialog,
 * playable videos start through VideoManager and files download in the background. Each link kind
 * first sends a read event, then opens its URL or, for collections, sends a navigation command.
 * Any other type is only logged as a warning, so the user sees nothing happen.
 */
package com.syrino.android.ui.compose.components.mediaattachment

import android.content.Context

import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachment
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachment
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachment
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachment
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachment
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.utils.sendNavigationCommand

import timber.log.Timber

open class DefaultMediaAttachmentClickHandlerImpl : MediaAttachmentClickHandler {
    /**
     * The context parameter is not read; the video branch launches against the application's main
     * activity, and the other branches take no context.
     */
    override fun onMediaAttachmentClicked(context: Context, attachment: BaseAttachment) {
        // Kotlin checks the branches from top to bottom, so if one attachment class extended
        // another listed later, the earlier branch would handle it.
        when (attachment) {
            is ImageAttachment -> ViewImageDialog.createUsingUrl(attachment.imageUrl).show()
            is VideoAttachment -> {
                // Videos still being processed on the server can't be played yet
                if(attachment.videoId > -1L && attachment.assetStatus != "processing") {
                    // Both checks must pass. For example, videoId 42 with a ready status launches,
                    // while videoId -1, or a processing status, silently does nothing.
                    VideoManager.launch(MBApplication.getMainActivity(), VideoSource.createFromVideoAttachment(attachment))
                }
            }
            is FileAttachment -> AssetHandler.downloadFileInBackground(FileAttachment.asAssetData(attachment))

            is ExternalLinkAttachment -> {
                // The read event is sent before any navigation starts, and every link branch below
                // keeps the same event-then-open order.
                attachment.sendReadEventForEmbeddedLink()
                UrlUtil.handleUrl(attachment.url)
            }
            is InternalLinkAttachment -> {
                attachment.sendReadEventForEmbeddedLink()
                UrlUtil.handleUrl(attachment.url)
            }
            is CollectionLinkAttachment -> {
                attachment.sendReadEventForEmbeddedLink()
                // Unlike the other link kinds, a collection is opened by a navigation command
                // built from collectionId rather than by handling a URL.
                sendNavigationCommand(NavigateToSolmeBexCollection(attachment.collectionId))
            }
            is EventLinkAttachment -> {
                attachment.sendReadEventForEmbeddedLink()
                UrlUtil.handleUrl(attachment.url)
            }
            is PlanLinkAttachment -> {
                attachment.sendReadEventForEmbeddedLink()
                UrlUtil.handleUrl(attachment.url)
            }
            is PollLinkAttachment -> {
                attachment.sendReadEventForEmbeddedLink()
                UrlUtil.handleUrl(attachment.url)
            }
            is SpaceLinkAttachment -> {
                attachment.sendReadEventForEmbeddedLink()
                UrlUtil.handleUrl(attachment.url)
            }
            else -> Timber.w("Unknown or unsupported Attachment Type: %s", attachment.simpleName())
        }
    }
}
