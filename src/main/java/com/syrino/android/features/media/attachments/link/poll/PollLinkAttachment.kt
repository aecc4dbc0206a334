/*
 * Wraps an embedded link to a poll or question post with just the base card fields; the private
 * constructor leaves create as the only way to build one.
 */
package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

/**
 * An embedded link to a poll or question post.
 */
class PollLinkAttachment private constructor(embeddedLink: EmbeddedLinkData) : BaseLinkAttachment(embeddedLink) {
    companion object {
        @JvmStatic
        fun create(embeddedLink: EmbeddedLinkData) = PollLinkAttachment(embeddedLink)
    }
}
