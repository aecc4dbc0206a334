/*
 * Carries the conversation and the text and background colour resources that a ChatToastComponent
 * renders, with white text on black as the default.
 */
package com.syrino.android.ui.components

import androidx.annotation.ColorRes
import com.syrino.android.R
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ChatToastModel : BaseComponentModel<ChatToastModel>() {
    var conversation = Conversation.empty()
    @ColorRes var textColorRes: Int = R.color.white
    @ColorRes var backgroundColorRes: Int = R.color.black

    /**
     * The base copy runs first, and then the three fields here are taken from source.
     */
    override fun copy(source: ChatToastModel) {
        super.copy(source)

        conversation = source.conversation
        textColorRes = source.textColorRes
        backgroundColorRes = source.backgroundColorRes
    }
}
