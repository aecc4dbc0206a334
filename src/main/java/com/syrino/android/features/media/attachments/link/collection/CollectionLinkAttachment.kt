package com.syrino.android.features.media.attachments.link.collection

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

/**
 * An embedded link to a collection of spaces; opening it shows the collection in the app.
 */
class CollectionLinkAttachment private constructor(embeddedLink: EmbeddedLinkData) : BaseLinkAttachment(embeddedLink) {
    val collectionId: Long get() = embeddedLink.spacesCollection?.id ?: -1L

    /**
     * Images shown stacked on the card: the link's image when it has one.
     */
    val avatarUrls: List<String>
        get() = listOf(imageUrl).filter { it.isNotBlank() }

    companion object {
        @JvmStatic
        fun create(embeddedLink: EmbeddedLinkData) = CollectionLinkAttachment(embeddedLink)
    }
}
