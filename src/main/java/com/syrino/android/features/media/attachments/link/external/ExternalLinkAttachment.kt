/*
 * Wraps an embedded link to an outside page and adds nothing to the base card fields; because the
 * constructor is private, instances come only from create.
 */
package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

/**
 * An embedded link to a page outside the app.
 */
class ExternalLinkAttachment private constructor(embeddedLink: EmbeddedLinkData) : BaseLinkAttachment(embeddedLink) {
    companion object {
        @JvmStatic
        fun create(embeddedLink: EmbeddedLinkData) = ExternalLinkAttachment(embeddedLink)
    }
}
