package com.syrino.android.features.media.attachments.link.base

import com.syrino.android.app.callbacks.MNAction

/**
 * A link card view with a remove button (shown while composing).
 */
interface RemovableLinkAttachmentView {
    fun setOnRemoveListener(onClose: MNAction?)

    fun toggleRemoveLink(show: Boolean)
}
