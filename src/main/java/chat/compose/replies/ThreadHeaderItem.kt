/*
 * Renders one chat message as the header of a thread inside a lazy list. Content builds a
 * ChatMessageModel from the message, the conversation and the flags passed in, then hands it to
 * ChatMessageComponent together with click handlers. Every handler is wrapped in remember, keyed
 * on the values it captures, so recomposition reuses the same lambda until one of those keys
 * changes.
 */
package chat.compose.replies

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.compose.ChatMessageComponent
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition
import com.syrino.android.features.chat.compose.models.ChatHeaderModel
import com.syrino.android.features.chat.compose.models.ChatLineSeparatorModel
import com.syrino.android.features.chat.compose.models.ChatMessageModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.models.ReactionsBarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * All inputs are read-only constructor values, so showing different data needs a new instance.
 */
internal class ThreadHeaderItem(
    private val onHeaderClick: ((Conversation) -> Unit)?,
    private val message: ChatMessageData,
    private val avatarIndicator: SingleAvatarIndicator,
    private val milestones: List<GamificationMilestoneData>,
    private val conversation: Conversation,
    private val messageId: Long,
    private val reactionOptions: List<EmojiReactionData>,
    private val messageType: ChatMessageTypeModel,
    private val highlighted: Boolean,
    private val onReplyClick: (ChatMessageData) -> Unit,
    private val onReactionsClick: (Conversation) -> Unit,
    private val reactionsEnabled: Boolean,
)
{
	/**
	 * Declared as a LazyItemScope extension, so it can only be called inside a lazy list item,
	 * although the body uses nothing from that scope.
	 */
	@Composable
	fun LazyItemScope.Content()
	{
		// The badge is the emoji of the first milestone whose day matches the user's milestone
		// day, or an empty string if none matches. The separator exists only when the conversation
		// has threads enabled. The reactions bar appears only when the message has reactions and
		// reactionsEnabled is true.
		val model = ChatMessageModel(
			header = ChatHeaderModel(
				showLockIcon = true,
				hideDateTime = false,
				avatarModel = SingleAvatarModel(
					imageModel = ImageModel.simpleAvatarImageModel(
						imageUrl = message.user.avatarUrl,
					),
					indicatorType = avatarIndicator,
				),
				username = message.user.fullName,
				creationDate = message.createdAt,
				gamificationBadge = milestones.find { it.day == message.user.gamificationMilestoneDay }?.emoji
					?: String.empty(),
			),
			messageType = messageType,
			separator = if (conversation.areThreadsEnabled)
				ChatLineSeparatorModel(
					title = when
					{
						// A negative count gives no title text, and 0 asks the user to create a
						// thread.
						message.replyCount < 0 -> MNString.EMPTY
						// For 3 replies, the count is passed twice: once to choose the plural form
						// and once as its format argument.
						message.replyCount == 0 -> MNString.fromStringRes(R.string.threads_create_thread)
						else -> MNString.fromPluralStringRes(
							R.plurals.chat_reply_count,
							message.replyCount,
							message.replyCount
						)
					},
				)
			else
				null,
			separatorPosition = ChatLineSeparatorPosition.BOTTOM_OUTSIDE,
			reactionsModel = if (message.reactions.isNotEmpty() && reactionsEnabled)
				ReactionsBarModel(
					reactions = message.reactions,
					onReactionRemoved = remember(conversation, message) {
						{ reaction: EmojiReactionData -> conversation.removeReaction(message, reaction) }
					},
					onNewReactionAdded = remember(messageId, conversation) {
						{ reaction: EmojiReactionData -> conversation.addReaction(messageId, reaction) }
					},
					reactionOptions = reactionOptions,
					onEmojiPickerButtonClicked = remember(conversation, message) {
						{ conversation.showEmojiPicker(message) }
					}
				)
			else
				null,
			highlighted = highlighted
		)

		// When onHeaderClick is null the header gets no handler. A long press calls onReplyClick
		// with the message, and a separator tap calls onReactionsClick with the conversation.
		ChatMessageComponent(
			model = model,
			modifier = Modifier.fillMaxWidth(),
			contentPadding = PaddingValues(
				start = 16.dp,
				top = 8.dp,
				end = 16.dp,
				bottom = 0.dp
			),
			onLongClick = remember(onReplyClick, message) { { onReplyClick(message) } },
			onHeaderClick = onHeaderClick?.let { onClick -> remember(onClick, conversation) { { onClick(conversation) } } },
			onSeparatorClick = remember(onReactionsClick, conversation) { { onReactionsClick(conversation) } },
		)
	}
}
