/*
 * Turns the callback-based AI chat calls of NetworkPresenter into suspend functions that return a
 * SimpleResult. Each method copies its arguments into a request body and passes it with the main
 * activity and two callbacks. It then suspends on a CompletableDeferred until one of those
 * callbacks completes it. The success callback wraps the payload as success, and the error
 * callback wraps the CommandError as failure. The three methods differ only in body type and
 * result type: text, a list of strings, or a Boolean.
 */
package com.syrino.android.features.ai.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.json.request.AiChatArrayBody
import com.syrino.android.features.ai.json.request.AiChatBooleanBody
import com.syrino.android.features.ai.json.request.AiChatTextBody
import kotlinx.coroutines.CompletableDeferred

class AiServiceImpl : AiService {

    override suspend fun getAiChatCompletion(
        systemPrompt: String,
        userInput: String,
        maxTokens: Int?,
        skipCache: Boolean?
    ): SimpleResult<String, CommandError> {
        // Whichever callback runs first completes the deferred; a later complete call returns
        // false and is ignored, so the caller gets a single outcome.
        val deferred = CompletableDeferred<SimpleResult<String, CommandError>>()
        NetworkPresenter.getAiChatCompletion(
            MBApplication.getMainActivity(),
            AiChatTextBody().apply {
                this.systemPrompt = systemPrompt
                this.userInput = userInput
                // Nullable maxTokens and skipCache are forwarded as given, and no default is
                // chosen here.
                this.maxTokens = maxTokens
                this.skipCache = skipCache
            },
            { result -> deferred.complete(SimpleResult.success(result)) },
            { error -> deferred.complete(SimpleResult.failure(error)) }
        )
        return deferred.await()
    }

    override suspend fun getAiChatCompletionItems(
        systemPrompt: String,
        userInput: String,
        itemCount: Int,
        maxTokensPerItem: Int?,
        skipCache: Boolean?
    ): SimpleResult<List<String>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<List<String>, CommandError>>()
        NetworkPresenter.getAiChatCompletionItems(
            MBApplication.getMainActivity(),
            AiChatArrayBody().apply {
                // The prompt goes into systemPromptWithInstruction, unlike the text request, which
                // uses a systemPrompt field.
                this.systemPromptWithInstruction = systemPrompt
                this.userInput = userInput
                this.itemCount = itemCount
                this.tokensPerItem = maxTokensPerItem
                this.skipCache = skipCache
            },
            { result -> deferred.complete(SimpleResult.success(result)) },
            { error -> deferred.complete(SimpleResult.failure(error)) }
        )
        return deferred.await()
    }

    override suspend fun getAiChatCompletionYesNo(
        systemPrompt: String,
        userInput: String,
        skipCache: Boolean?
    ): SimpleResult<Boolean, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<Boolean, CommandError>>()
        NetworkPresenter.getAiChatCompletionYesNo(
            MBApplication.getMainActivity(),
            AiChatBooleanBody().apply {
                // This body carries no token limit; only the prompt, the input and the cache flag
                // are set.
                this.systemPromptWithInstruction = systemPrompt
                this.userInput = userInput
                this.skipCache = skipCache
            },
            { result -> deferred.complete(SimpleResult.success(result)) },
            { error -> deferred.complete(SimpleResult.failure(error)) }
        )
        return deferred.await()
    }
}
