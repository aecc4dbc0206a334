/*
 * Attachment placeholder that records, through the create factory, the message type string of
 * content the app cannot handle.
 */
package com.syrino.android.features.media.attachments.unknown

import com.syrino.android.extensions.empty
import com.syrino.android.features.media.attachments.BaseAttachment

class UnknownAttachment : BaseAttachment() {
    var messageType: String = String.empty()

    companion object {

        /**
         * [messageType] The type of message we can't handle.
         */
        fun create(messageType: String) = UnknownAttachment().apply {
            this.messageType = messageType
        }
    }
}
