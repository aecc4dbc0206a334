package com.syrino.android.features.ai.screens

import com.syrino.android.ui.components.LegacyEditModel

/**
 * The AI developer screen for a list of answers: how many, and at most how many tokens each.
 */
class AiChatCompletionItemsFragment : AiChatCompletionBaseFragment("Chat completion items", 4)
{
    val itemCountInputModel = LegacyEditModel().apply { hintText = "Item count" }
    val tokenCountInputModel = LegacyEditModel().apply { hintText = "Max tokens per item" }

    override fun extraInputs(): List<LegacyEditModel> = listOf(itemCountInputModel, tokenCountInputModel)
}
