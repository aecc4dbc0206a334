/*
 * Completes a CompletableDeferred from one callback value, so a coroutine awaiting that deferred
 * gets the outcome of a callback-based network call. The integer kind is fixed when the object is
 * built and picks one branch of acceptThrows. That branch casts the raw value to the type it
 * expects, then wraps it as SimpleResult or PageLoadResult, or hands it to DeferredFailures or
 * Conversations. Kinds come in data and CommandError pairs, so two instances sharing one deferred
 * can cover both outcomes of a call. CompletableDeferred keeps only its first completion.
 */
package app.data.results

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData

import java.io.Serializable

import kotlinx.coroutines.CompletableDeferred

import results.DeferredFailures

import timber.log.Timber

/**
 * Completes [deferred] from a network callback; [kind] selects which
 * callback this instance stands for.
 */
internal class DeferredResultConsumer(
    private val deferred: CompletableDeferred<Any?>,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * Each branch casts value unchecked. A value of another type throws ClassCastException here
     * and leaves deferred incomplete, so kind must match the callback the instance is registered
     * for.
     */
    override fun acceptThrows(value: Any?) {
        when (kind) {
            // Kinds 0, 2 and 4 wrap quiz attempt data as it is. Kinds 1, 3 and 5 log at debug
            // level and wrap the CommandError as SimpleResult.Failure.
            0 -> deferred.complete(SimpleResult.Success(value as QuizAttemptData))
            1 -> {
                val error = value as CommandError
                Timber.d("Failed to submit quiz attempt: ${error.message}")
                deferred.complete(SimpleResult.Failure(error))
            }
            2 -> deferred.complete(SimpleResult.Success(value as QuizAttemptData))
            3 -> {
                val error = value as CommandError
                Timber.d("Failed to query for given quiz attempt: ${error.message}")
                deferred.complete(SimpleResult.Failure(error))
            }
            4 -> deferred.complete(SimpleResult.Success(value as QuizAttemptThinData))
            5 -> {
                val error = value as CommandError
                Timber.d("Failed to query for latest quiz attempt: ${error.message}")
                deferred.complete(SimpleResult.Failure(error))
            }
            // Kinds 6 and 7 complete with PageLoadResult.Error instead of SimpleResult and log the
            // error itself at error level, so whoever awaits must expect a page-load result.
            6 -> {
                val error = value as CommandError
                Timber.e(error)
                deferred.complete(PageLoadResult.Error(error))
            }
            7 -> {
                val error = value as CommandError
                Timber.e(error)
                deferred.complete(PageLoadResult.Error(error))
            }
            8 -> {
                val listData = value as ListData<*>
                // toList copies the items into a List, whereas kind 28 passes listData.items
                // through unchanged.
                deferred.complete(SimpleResult.Success(listData.items.toList()))
            }
            9 -> {
                val error = value as CommandError
                Timber.d("Failed to query for highlighted hashtags: ${error.message}")
                deferred.complete(SimpleResult.Failure(error))
            }
            10 -> {
                val error = value as CommandError
                // Kinds 10, 11, 15, 17, 19, 21, 23 and 25 and the else branch differ only in the
                // label string passed along with the error.
                DeferredFailures.completeWithFailure(error, "error", error, deferred)
            }
            11 -> {
                val error = value as CommandError
                DeferredFailures.completeWithFailure(error, "error", error, deferred)
            }
            12 -> {
                val listData = value as ListData<*>
                Timber.d("Fetched ${listData.items.size} Conversations...")
                @Suppress("UNCHECKED_CAST")
                Conversations.addConversations(*(listData.items as List<ConversationData>).toTypedArray())
                // Reports the page size and whether anything arrived: 20 items give Success(20,
                // true), and an empty page gives Success(0, false).
                deferred.complete(
                    PageLoadResult.Success(
                        listData.items.size,
                        listData.items.isNotEmpty(),
                    )
                )
            }
            13 -> {
                // For this kind, completing the deferred is left entirely to Conversations.
                Conversations.completeWithError(deferred, value as CommandError)
            }
            // Kinds 14, 16, 18, 22 and 26 wrap the whole ListData, not just its items.
            14 -> deferred.complete(SimpleResult.Success(value as ListData<*>))
            15 -> {
                val error = value as CommandError
                DeferredFailures.completeWithFailure(error, "commandError", error, deferred)
            }
            16 -> deferred.complete(SimpleResult.Success(value as ListData<*>))
            17 -> {
                val error = value as CommandError
                DeferredFailures.completeWithFailure(error, "it", error, deferred)
            }
            18 -> deferred.complete(SimpleResult.Success(value as ListData<*>))
            19 -> {
                val error = value as CommandError
                DeferredFailures.completeWithFailure(error, "it", error, deferred)
            }
            20 -> deferred.complete(SimpleResult.Success(value as ChatMessageData))
            21 -> {
                val error = value as CommandError
                DeferredFailures.completeWithFailure(error, "it", error, deferred)
            }
            22 -> deferred.complete(SimpleResult.Success(value as ListData<*>))
            23 -> {
                val error = value as CommandError
                DeferredFailures.completeWithFailure(error, "it", error, deferred)
            }
            // Kind 24 expects the callback value to be a String.
            24 -> deferred.complete(SimpleResult.Success(value as String))
            25 -> {
                val error = value as CommandError
                DeferredFailures.completeWithFailure(error, "it", error, deferred)
            }
            26 -> deferred.complete(SimpleResult.Success(value as ListData<*>))
            27 -> {
                val error = value as CommandError
                Timber.d("Failed to query for past subscriptions: ${error.message}")
                deferred.complete(SimpleResult.Failure(error))
            }
            28 -> {
                val listData = value as ListData<*>
                deferred.complete(SimpleResult.Success(listData.items))
            }
            else -> {
                // Any kind not listed, including negative kinds or kinds above 28, is treated as a
                // failure and needs a CommandError value.
                val error = value as CommandError
                DeferredFailures.completeWithFailure(error, "error", error, deferred)
            }
        }
    }
}
