package com.syrino.android.features.media.attachments.unsupported

import com.syrino.android.features.media.attachments.BaseAttachmentModel

/**
 * Model of [UnsupportedAttachmentComponent]: an attachment of a kind the app can't show.
 */
class UnsupportedAttachmentModel : BaseAttachmentModel<UnsupportedAttachmentModel>()
