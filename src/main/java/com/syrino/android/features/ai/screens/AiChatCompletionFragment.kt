package com.syrino.android.features.ai.screens

import com.syrino.android.ui.components.LegacyEditModel

/**
 * The AI developer screen for one text answer, at most as many tokens as asked.
 */
class AiChatCompletionFragment : AiChatCompletionBaseFragment("Chat completion", 3)
{
    val tokenCountInputModel = LegacyEditModel().apply { hintText = "Max tokens" }

    override fun extraInputs(): List<LegacyEditModel> = listOf(tokenCountInputModel)
}
