/*
 * Turns a ChatMessageData record into one of the sealed ChatMessageTypeModel variants for Compose
 * code to branch on. The mapping keys on the record's type string and copies only the fields each
 * variant needs. Any type it does not recognise becomes UnknownMessage, so every input yields a
 * model and nothing throws for an unknown type.
 */
package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.unknown.UnknownAttachment
import com.syrino.android.features.media.data.LinkInfo

@Immutable
sealed class ChatMessageTypeModel {

    companion object {
        /**
         * This is declared inside the companion, so callers outside the class must bring the
         * companion into scope, for example by importing
         * ChatMessageTypeModel.Companion.toChatMessageTypeModel.
         */
        fun ChatMessageData.toChatMessageTypeModel(
            onLinkClicked: ((link: LinkInfo) -> Unit)? = null
        ): ChatMessageTypeModel {
            return when (this.type) {
                "text" -> {
                    // Plain text passes the handler through unchanged, so onLinkClicked may stay
                    // null here, unlike the link fallback below.
                    TextMessage(
                        htmlText = this.htmlText,
                        onLinkClicked = onLinkClicked
                    )
                }
                "link" -> {
                    // This relies on hasEmbeddedLink being true only when embeddedLink is set;
                    // otherwise the !! throws a NullPointerException.
                    if (this.hasEmbeddedLink) {
                        val attachment = this.embeddedLink!!.toAttachment()
                        EmbeddedLinkMessage(attachment = attachment)
                    } else {
                        // Link messages always get a click handler, even when none is supplied
                        TextMessage(
                            htmlText = this.htmlText,
                            onLinkClicked = onLinkClicked ?: {}
                        )
                    }
                }
                "file" -> {
                    FileMessage(
                        fileName = this.fileName,
                        link = this.link
                    )
                }
                "emoji" -> {
                    EmojiMessage(this.htmlText)
                }
                "image" -> {
                    // The thumbnail URL becomes imageUrl, so the model carries the thumbnail
                    // rather than any full-size image.
                    ImageMessage(this.thumbnailUrl)
                }
                else -> {
                    // Matching is exact, so a type such as "Text" lands here, with the raw string
                    // handed to UnknownAttachment.create.
                    UnknownMessage(UnknownAttachment.create(this.type))
                }
            }
        }
    }

    /**
     * Data class equality includes the lambda, which is compared by reference, so two equal texts
     * with different handler instances are unequal.
     */
    @Immutable
    data class TextMessage(
        val htmlText: String,
        val onLinkClicked: ((link: LinkInfo) -> Unit)?
    ) : ChatMessageTypeModel()

    @Immutable
    data class FileMessage(
        val fileName: String,
        val link: String
    ) : ChatMessageTypeModel()

    @Immutable
    data class EmojiMessage(
        val emoji: String
    ) : ChatMessageTypeModel()

    @Immutable
    data class EmbeddedLinkMessage(
        val attachment: BaseAttachment
    ) : ChatMessageTypeModel()

    @Immutable
    data class UnknownMessage(
        val attachment: BaseAttachment
    ) : ChatMessageTypeModel()

    @Immutable
    data class ImageMessage(
        val imageUrl: String
    ) : ChatMessageTypeModel()
}
