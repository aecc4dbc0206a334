package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

/**
 * An embedded link to a post of the network (other than an event, poll or question).
 */
class InternalLinkAttachment private constructor(embeddedLink: EmbeddedLinkData) : BaseLinkAttachment(embeddedLink) {
    companion object {
        @JvmStatic
        fun create(embeddedLink: EmbeddedLinkData) = InternalLinkAttachment(embeddedLink)
    }
}
