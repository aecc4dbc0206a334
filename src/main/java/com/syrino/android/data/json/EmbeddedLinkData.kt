/*
 * Describes a link embedded in content and turns it into a link attachment for display. The type
 * flags read in toAttachment() come from TargetableData, and their order picks the attachment
 * kind. A link that matches none of them becomes an external link.
 */
package com.syrino.android.data.json

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.media.attachments.Embeddable
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachment
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachment
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachment
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachment
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachment
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachment

@StabilityInferred(parameters = 0)
class EmbeddedLinkData : TargetableData(), Embeddable {
    @SerializedName("action_text")
    @JvmField
    var actionText: String? = null

    @SerializedName("id")
    @JvmField
    var id: Long = DEFAULT_LONG

    @SerializedName("title")
    @JvmField
    var title: String = DEFAULT_STRING

    @SerializedName("description")
    @JvmField
    var description: String = DEFAULT_STRING

    @SerializedName("provider_name")
    @JvmField
    var providerName: String = DEFAULT_STRING

    @SerializedName("url")
    @JvmField
    var url: String = DEFAULT_STRING

    @SerializedName("favicon_url")
    @JvmField
    var faviconUrl: String = DEFAULT_STRING
    /**
     * Computed on each read from faviconUrl, so a blank or whitespace-only URL counts as no
     * favicon.
     */
    val hasFavicon: Boolean get() = faviconUrl.isNotBlank()

    @SerializedName("image_url")
    @JvmField
    var imageUrl: String = DEFAULT_STRING

    @SerializedName("media_type")
    var mediaType = DEFAULT_STRING

    fun isVideo(): Boolean {
        // Only the exact lowercase "video" matches, and an unset media type is blank, so it is not
        // a video.
        return mediaType == "video"
    }

    override fun isEmpty(): Boolean = id < 0

    /**
     * Fixed at true for every instance, so callers always go on to toAttachment() for embedded
     * links.
     */
    override val hasAttachment: Boolean = true

    override fun toAttachment(): BaseLinkAttachment {
        // The first true flag wins, so a link that is both an event and a generic post becomes an
        // event attachment; reordering these branches changes which kind is built.
        return when {
            isEvent -> EventLinkAttachment.create(this)
            isPlan -> PlanLinkAttachment.create(this)
            isCollection -> CollectionLinkAttachment.create(this)
            isQuestionOrPoll -> PollLinkAttachment.create(this)
            isSpace -> SpaceLinkAttachment.create(this)
            isGenericPost -> InternalLinkAttachment.create(this)
            else -> ExternalLinkAttachment.create(this)
        }
    }
}
