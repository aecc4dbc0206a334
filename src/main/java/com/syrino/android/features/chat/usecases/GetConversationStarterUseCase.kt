package com.syrino.android.features.chat.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/**
 * Gets a suggested first message to the member [recipientId].
 */
interface GetConversationStarterUseCase {

    suspend operator fun invoke(recipientId: Long?): SimpleResult<String, CommandError>
}
