/*
 * Keeps an ordered list of the users currently typing and turns it into indicator text. Typing
 * events remove every entry with the event user's id, then append the user again only while they
 * are still typing. A repeated event therefore moves that user to the end instead of adding a
 * second entry. setIds replaces the whole list at once.
 */
package com.syrino.android.features.chat.component.detail

import android.content.Context
import com.syrino.android.R
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.resolveString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ChatTypingModel : BaseComponentModel<ChatTypingModel>() {
  private val typingUserList = arrayListOf<PersonTinyData>()

  /**
   * Exposes the same backing list rather than a snapshot, so readers see later changes.
   */
  val typingUsers: List<PersonTinyData>
    get() = typingUserList

  val anyUsersTyping: Boolean
    get() = typingUserList.isNotEmpty()

  fun buildIndicatorText(context: Context): String {
    return when (typingUserList.size) {
      // With 0 users the text is empty. With 1 user it includes that user's first name. With 2 or
      // more it uses the generic multiple string and names nobody.
      0 -> String.empty()
      1 -> context.resolveString(R.string.chat_typing_indicator_single, typingUserList.first().firstName)
      else -> context.resolveString(R.string.chat_typing_indicator_multiple)
    }
  }

  /** Shows exactly [users] as the members typing, in their order. */
  fun setIds(users: Collection<PersonTinyData>) {
    typingUserList.clear()
    typingUserList += users
  }

  fun processTypingEvent(event: TypingEventData) {
    // Removing first means a second typing=true event for the same id still leaves only one entry.
    removeTypingUser(event.user)
    if (event.typing) {
      typingUserList += event.user
    }
  }

  fun removeTypingUser(user: PersonTinyData) {
    // Entries are matched by id rather than object equality, so a differently built object for the
    // same person is still removed.
    typingUserList.removeAll { it.id == user.id }
  }
}
