package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

/**
 * An embedded link to a plan (a bundle members can buy).
 */
class PlanLinkAttachment private constructor(embeddedLink: EmbeddedLinkData) : BaseLinkAttachment(embeddedLink) {
    companion object {
        @JvmStatic
        fun create(embeddedLink: EmbeddedLinkData) = PlanLinkAttachment(embeddedLink)
    }
}
