/*
 * Holds one string plus an integer selector, and on invoke opens the string in a browser, parses
 * it as chat unread-count JSON, or copies it to the clipboard. The selector is fixed at
 * construction, so each instance runs the same action on every call.
 */
package app.dispatch8

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.presenters.utils.JsonConverter

/** Runs the action selected by [kind] with the given string [value]. */
internal class StringActionThunk(private val value: String, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> AppUtil.launchBrowser(value)
            // When deserializeInto yields null, the let block is skipped and neither conversations
            // nor indicators change.
            0 -> JsonConverter.deserializeInto(value, ChatUnreadCountData::class.java)?.let {
                Conversations.updateFromRealtime(it)
                
                // Only flex spaces also get their unread-message indicator updated; other space
                // types update conversations alone.
                if (it.spaceType == SpaceType.FLEX_SPACE) {
                    IndicatorsRepository.updateUnreadMessagesIndicator(it.conversationId, it.unreadConversationMessageCount)
                }
            }
            else -> AppUtil.setClipboardText(value)
        }
    }
}
