package com.syrino.android.features.media.attachments

/**
 * Content that can show an attachment (a post, comment, draft or embedded link).
 */
interface Embeddable {
    /**
     * Whether [toAttachment] gives something other than an [EmptyAttachment].
     */
    val hasAttachment: Boolean

    /**
     * The attachment to show for this content.
     */
    fun toAttachment(): BaseAttachment
}
