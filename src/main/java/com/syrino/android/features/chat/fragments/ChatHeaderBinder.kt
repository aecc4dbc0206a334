/*
 * Wraps another chat binder so a message row can be preceded by a timestamp separator and a sender
 * attribution line. createComponent builds a container whose data tag holds a HeaderContainer with
 * the wrapped binder's component and its own attribution and separator components.
 * populateComponent compares the message with the one before it in the fragment's conversation. It
 * then empties the container, re-adds the header pieces the gap calls for, lets the wrapped binder
 * fill its component and appends that component last.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent

class ChatHeaderBinder(
    val fragment: LegacyBaseConversationDetailFragment,
    val originalBinder: ComponentBinder<Conversation, out BaseComponent<*, *>>
): ComponentBinder<Conversation, BaseComponent<*, *>> {
    /**
     * Fills the attribution line from the message's own author and creation time, while shadow and
     * timestamp visibility come from the fragment's settings. The tracking mode follows the
     * fragment's conversation rather than the message, and a live-space chat takes precedence over
     * a private one.
     */
    fun bindAttribution(component: ChatAttributionComponent, conversation: Conversation) {
        component.model.onUserProfileClickHandler = ConversationDetailHandler(fragment, 16)
        component.model.hasShadow = fragment.shouldShowElevation()
        component.model.hasTimestamp = fragment.shouldShowTimestamps()
        component.model.timestamp = conversation.messageData.createdAt
        component.model.member = conversation.messageData.user
        component.model.updateTrackingMode = when {
            fragment.conversation.isLiveSpaceChat -> Avatar.UpdateTrackingMode.BLOCKED_ONLY
            fragment.conversation.isPrivateChat -> Avatar.UpdateTrackingMode.ALL_STATUS
            else -> Avatar.UpdateTrackingMode.PRESENCE_ONLY
        }
    }

    override fun canBind(dataItem: Conversation): Boolean {
        return originalBinder.canBind(dataItem)
    }

    override fun createComponent(): BaseComponent<*, *> {
        return ContainerComponent(ContainerModel()).apply {
            model.onClickHandler = ConversationDetailHandler(fragment, 15)
            // The tag is the only link from a recycled container back to its three children;
            // populateComponent casts it back, so containers it binds must come from this method.
            model.dataTag = HeaderContainer(originalBinder.createComponent())
        }
    }

    override fun populateComponent(component: BaseComponent<*, *>, dataItem: Conversation) {
        val containerComponent = component as ContainerComponent
        val conversation = dataItem
        val index = fragment.conversation.getItemPosition(conversation)
        val previous: Conversation? = when (index) {
            0 -> null
            else -> fragment.conversation.getItem(index - 1)
        }

        val headerData = (containerComponent.model.dataTag as HeaderContainer)
        val originalComponent = headerData.originalBinderComponent
        val attributionComponent = headerData.attributionComponent
        val timestampComponent = headerData.timestampComponent

        // A recycled container still holds the children from its last binding; removing all three
        // first keeps them from being added twice and lets them return in a fixed order.
        containerComponent.removeChild(attributionComponent)
        containerComponent.removeChild(timestampComponent)
        containerComponent.removeChild(originalComponent)

        // With the previous message older, its larger age minus the current one gives the gap;
        // ages of 900 and 100 seconds give 800.
        val messageGap: Long = if (previous != null) {
            previous.messageData.ageInSeconds - conversation.messageData.ageInSeconds
        } else {
            0
        }

        // The first item, or a new sender, always gets attribution, plus a timestamp past
        // chatSeparatorSeconds. The same sender gets a timestamp past chatSeparatorSeconds,
        // attribution alone past chatSetGapSeconds, and no header otherwise. With an 800-second
        // gap from one sender and only chatSetGapSeconds below 800, the result is ATTRIBUTION.
        val separatorType = when {
            previous == null -> SeparatorType.TIMESTAMP_AND_ATTRIBUTION
            previous.messageData.user.id != conversation.messageData.user.id -> when {
                messageGap > AppConfig.chatSeparatorSeconds -> SeparatorType.TIMESTAMP_AND_ATTRIBUTION
                else -> SeparatorType.ATTRIBUTION
            }
            messageGap > AppConfig.chatSeparatorSeconds -> SeparatorType.TIMESTAMP_AND_ATTRIBUTION
            messageGap > AppConfig.chatSetGapSeconds -> SeparatorType.ATTRIBUTION
            else -> null
        }

        when (separatorType) {
            SeparatorType.TIMESTAMP_AND_ATTRIBUTION -> {
                // Bind the timestamp to it's component
                timestampComponent.model.hasShadow = fragment.shouldShowElevation()
                timestampComponent.model.hasTimestamp = fragment.shouldShowTimestamps()
                timestampComponent.model.timestamp = conversation.messageData.createdAt

                // Bind the attribution to it's component
                bindAttribution(attributionComponent, conversation)

                containerComponent.addChild(timestampComponent)
                containerComponent.addChild(attributionComponent)
            }
            SeparatorType.ATTRIBUTION -> {
                bindAttribution(attributionComponent, conversation)
                containerComponent.addChild(attributionComponent)
            }
            else -> {}
        }

        // Populate the original component with the data.
        @Suppress("UNCHECKED_CAST")
        (originalBinder as ComponentBinder<Conversation, BaseComponent<*, *>>).populateComponent(originalComponent, conversation)

        // Rows without a header get the cozy margin; rows under a header use the second keyline
        // for text messages and the standard keyline for any other type.
        originalComponent.withTopMarginRes(
            when (separatorType) {
                null -> R.dimen.ui_layout_margin_cozy
                else -> when(conversation.messageData.type) {
                    "text" -> R.dimen.ui_keyline_second
                    else -> R.dimen.ui_keyline_standard
                }
            }
        )

        containerComponent.addChild(originalComponent)
        containerComponent.renderAndPopulate()
    }

    override fun toString(): String {
        return originalBinder.toString()
    }
}
