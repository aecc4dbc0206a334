package com.syrino.android.features.media.attachments

/**
 * The attachment of content that has none to show.
 */
class EmptyAttachment : BaseAttachment()
