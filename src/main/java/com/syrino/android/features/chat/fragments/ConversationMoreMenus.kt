package com.syrino.android.features.chat.fragments

import app.callbacks2.UserFollowAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil

/*
 * The more-options menus of a conversation. Each option hands its tag ("MUTE", "ARCHIVE",
 * "BLOCK") to the menu's handler; the forms that take a plain callback carry the option out on the
 * conversation themselves and then call back.
 */

private const val OPTION_MUTE = "MUTE"
private const val OPTION_ARCHIVE = "ARCHIVE"
private const val OPTION_BLOCK = "BLOCK"

/** A two-member chat: mute or unmute it, archive it, or block the other member. */
fun DialogUtil.showPairConversationMoreMenu(person: Person, conversationId: Long, isMuted: Boolean, onOption: MNConsumer<String>) {
    conversationMoreMenu(isMuted, withArchive = true, onOption)
        // Blocking asks for confirmation first; the handler hears "BLOCK" once it is done.
        .addAction(ActionWithTitle(
            MNString.fromStringRes(R.string.conversation_menu_block, person.firstName),
            UserFollowAction(person, MNConsumer { tag -> onOption.accept(tag as String) }, 3)
        ))
        .show()
}

fun DialogUtil.showPairConversationMoreMenu(person: Person, conversationId: Long, isMuted: Boolean, onComplete: () -> Unit) =
    showPairConversationMoreMenu(person, conversationId, isMuted, conversationOptionHandler(conversationId, onComplete))

/** A group chat: mute or unmute it, or archive it. */
fun DialogUtil.showGroupConversationMoreMenu(conversationId: Long, isMuted: Boolean, onOption: MNConsumer<String>) {
    conversationMoreMenu(isMuted, withArchive = true, onOption).show()
}

fun DialogUtil.showGroupConversationMoreMenu(conversationId: Long, isMuted: Boolean, onComplete: () -> Unit) =
    showGroupConversationMoreMenu(conversationId, isMuted, conversationOptionHandler(conversationId, onComplete))

/** A space's all-member chat belongs to the space: it can only be muted or unmuted. */
fun DialogUtil.showAllMemberChatConversationMoreMenu(conversationId: Long, isMuted: Boolean, onOption: MNConsumer<String>) {
    conversationMoreMenu(isMuted, withArchive = false, onOption).show()
}

fun DialogUtil.showAllMemberChatConversationMoreMenu(conversationId: Long, isMuted: Boolean, onComplete: () -> Unit) =
    showAllMemberChatConversationMoreMenu(conversationId, isMuted, conversationOptionHandler(conversationId, onComplete))

/** A thread of replies: it can only be muted or unmuted. */
fun DialogUtil.showThreadConversationMoreMenu(conversationId: Long, isMuted: Boolean, onOption: MNConsumer<String>) {
    conversationMoreMenu(isMuted, withArchive = false, onOption).show()
}

fun DialogUtil.showThreadConversationMoreMenu(conversationId: Long, isMuted: Boolean, onComplete: () -> Unit) =
    showThreadConversationMoreMenu(conversationId, isMuted, conversationOptionHandler(conversationId, onComplete))

/** The menu with the mute option (its label follows [isMuted]) and, when asked, the archive one. */
private fun conversationMoreMenu(isMuted: Boolean, withArchive: Boolean, onOption: MNConsumer<String>): SmallDialogBuilder {
    val builder = SmallDialogBuilder()
    val muteLabel = if (isMuted) R.string.conversation_menu_unmute else R.string.conversation_menu_mute
    builder.addAction(ActionWithTitle(MNString.fromStringRes(muteLabel), MNAction { onOption.accept(OPTION_MUTE) }))
    if (withArchive) {
        builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.conversation_menu_archive), MNAction { onOption.accept(OPTION_ARCHIVE) }))
    }
    return builder
}

/**
 * Carries a picked option out on the conversation [conversationId] (when it is loaded), then runs
 * [onComplete]: muting toggles its mute, archiving archives it; a block is already done by then.
 */
private fun conversationOptionHandler(conversationId: Long, onComplete: () -> Unit) = MNConsumer<String> { option ->
    val conversation = Conversations.findConversationById(conversationId)
    val handler = FragmentNavigator.subscriptionHandler
    when {
        option == OPTION_BLOCK || conversation == null -> onComplete()
        option == OPTION_MUTE -> conversation.toggleMute(handler, MNAction { onComplete() })
        option == OPTION_ARCHIVE -> conversation.archive(handler, MNAction { onComplete() })
        else -> onComplete()
    }
}
