package com.syrino.android.features.media.attachments.link.base

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.media.attachments.BaseAttachment

/**
 * A link embedded in a post, comment or message and shown as a card: its URL, title,
 * description and image, read from the embedded link the server sent. The subclasses stand for
 * what the link points at (an event, a plan, a poll, a space, a collection, a post, or an outside
 * page).
 */
abstract class BaseLinkAttachment(val embeddedLink: EmbeddedLinkData) : BaseAttachment() {
    val url: String get() = embeddedLink.url
    val title: String get() = embeddedLink.title
    val description: String get() = embeddedLink.description
    val imageUrl: String get() = embeddedLink.imageUrl

    /**
     * The space tag of the post the link points at, or the current network's.
     */
    val tag: Tag get() = embeddedLink.post?.spaceTag ?: Tag.create()

    /**
     * Records that the user opened the embedded link.
     */
    fun sendReadEventForEmbeddedLink() {
        LegacyAnalytics.sendEvent(
            "read embedded_link",
            "click",
            "embedded_link",
            embeddedLink.id.takeIf { it >= 0 }?.toString()
        )
    }
}
