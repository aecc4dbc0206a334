package com.syrino.android.features.ai.screens

/**
 * The AI developer screen for a yes-or-no answer to a question.
 */
class AiChatCompletionYesNoFragment : AiChatCompletionBaseFragment("Chat completion yes/no", 5)
