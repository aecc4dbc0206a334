package com.syrino.android.features.chat.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/**
 * Asks the server for a suggested first message to a member.
 */
interface ConversationStarterService {

    suspend fun fetchConversationStarter(recipientId: Long?): SimpleResult<String, CommandError>
}
