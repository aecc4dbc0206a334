/*
 * Wraps an embedded link to a space with only the base card fields; the private constructor means
 * every instance is built through create.
 */
package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

/**
 * An embedded link to a space.
 */
class SpaceLinkAttachment private constructor(embeddedLink: EmbeddedLinkData) : BaseLinkAttachment(embeddedLink) {
    companion object {
        @JvmStatic
        fun create(embeddedLink: EmbeddedLinkData) = SpaceLinkAttachment(embeddedLink)
    }
}
