/*
 * Draws a chat toast from a ChatToastModel: an avatar area, the latest message text rendered as
 * HTML, and the toast's margins and background colour. All of the work happens in onRenderLayout,
 * and onInitializeLayout and onPopulateView are empty. The avatar area shows exactly one of two
 * views, a single avatar or a stacked group, chosen from the conversation's avatar fields.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.constants.StackedAvatarBorderStyle
import com.syrino.android.data.constants.StackedAvatarLayout
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.constants.StackedAvatarSpacing
import com.syrino.android.databinding.ComponentChatToastBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.hasMultipleItems
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ChatToastComponent(
    model: ChatToastModel
) : BaseComponent<ChatToastComponent, ChatToastModel>(model) {
    val binding by AutoComponentViewBinding(this, ComponentChatToastBinding::bind)

    //region Overrides
    override fun getLayoutResource() = R.layout.component_chat_toast

    override fun onInitializeLayout(view: View) {
    }

    override fun onPopulateView() {
    }

    override fun onRenderLayout() {
        val conversation = model.conversation
        // The last sender's avatar takes priority. If there is none, an empty URL list gives a
        // default group background, two or more URLs give the stacked view, and exactly one URL is
        // shown as a single avatar. Each branch hides the other view.
        if (conversation.lastMessageUserAvatarUrl.isNotEmpty()) {
            with(binding.toastAvatarImage) {
                setAvatarUrl(conversation.lastMessageUserAvatarUrl)
                visible()
            }
            binding.toastStackedAvatarImage.gone()
        } else if (conversation.avatarUrls.isEmpty()) {
            binding.toastAvatarImage.setBackgroundResource(R.drawable.group_avatar_default_primary_background)
            binding.toastAvatarImage.visible()
            binding.toastStackedAvatarImage.gone()
        } else if (conversation.avatarUrls.hasMultipleItems()) {
            with(binding.toastStackedAvatarImage) {
                setAvatarUrls(conversation.avatarUrls, StackedAvatarBorderStyle.GREY_3_THIN)
                maxItemCount = MAX_ITEMS_CHAT_TOAST
                // One less than the member count. For example, with 5 members and 3 URLs this is
                // 4, while maxItemCount stays at 3.
                originalAvatarCount = conversation.memberCount - 1
                spacing = StackedAvatarSpacing.MEDIUM
                layout = StackedAvatarLayout.HORIZONTAL
                size = StackedAvatarSize.TINY
                visible()
            }
            binding.toastAvatarImage.gone()
        } else {
            with(binding.toastAvatarImage) {
                setAvatarUrl(conversation.avatarUrls.first())
                visible()
            }
            binding.toastStackedAvatarImage.gone()
        }
        binding.toastText.setTextColorRes(model.textColorRes)
        binding.toastText.setTextAsHtml(model.conversation.latestMessageToastText)

        rootView.setMarginsRes(
            R.dimen.simple_padding,
            R.dimen.grid_1,
            R.dimen.simple_padding,
            R.dimen.grid_1
        )
        // The background is painted from the model's colour resource on every render, after the
        // margins are set.
        rootView.paintBackground(model.backgroundColorRes)
    }
    //endregion

    companion object {
        /**
         * Passed as maxItemCount to the stacked avatar view.
         */
        const val MAX_ITEMS_CHAT_TOAST = 3
    }

}
