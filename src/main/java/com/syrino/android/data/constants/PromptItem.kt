/*
 * Names prompt items by their server strings and maps each to a display label. Every label comes
 * from a fixed string resource except SEGMENT, whose text is read from the current network's
 * primary custom field title at call time.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString

@StringDef(
    PromptItem.EMPTY,
    PromptItem.AVATAR,
    PromptItem.MINI_BIO,
    PromptItem.NOTIFICATION,
    PromptItem.LOCATION,
    PromptItem.SEGMENT,
    PromptItem.INTRODUCTION
)
@Retention(AnnotationRetention.SOURCE)
annotation class PromptItem
{
    companion object
    {
        const val EMPTY = ""
        const val AVATAR = "avatar"
        const val MINI_BIO = "bio"
        const val NOTIFICATION = "notifications"
        const val SEGMENT = "segment"
        const val LOCATION = "location"
        const val INTRODUCTION = "introduction"

        // EMPTY and any unknown string both yield MNString.EMPTY, not a resource.
        fun getDisplayString(item: String) =
            when (item)
            {
                AVATAR -> MNString.fromStringRes(R.string.prompt_avatar)
                MINI_BIO -> MNString.fromStringRes(R.string.prompt_mini_bio)
                NOTIFICATION -> MNString.fromStringRes(R.string.prompt_notification)
                // Read on each call, so the label follows whatever Network.current() returns at
                // that moment rather than a stored value.
                SEGMENT ->
                    Network.current().primaryCustomField.title.toMNString()
                LOCATION -> MNString.fromStringRes(R.string.prompt_location)
                INTRODUCTION -> MNString.fromStringRes(R.string.prompt_introduction)
                else -> MNString.EMPTY
            }

    }
}
