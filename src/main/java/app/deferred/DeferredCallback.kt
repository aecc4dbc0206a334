/*
 * Turns a consumer-style callback into a coroutine result by pairing a CompletableDeferred with a
 * kind code. When acceptThrows receives a command's value, the kind selects the type the value is
 * cast to and the wrapper it is completed with. Codes carry no fixed success/failure pattern: each
 * branch alone decides whether the value is a payload or a CommandError. Since a
 * CompletableDeferred completes only once, a repeated call on the same instance leaves the first
 * result in place.
 */
package app.deferred

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import com.syrino.android.features.ai.json.response.AiChatArrayData
import com.syrino.android.features.ai.json.response.AiChatBooleanData
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

/**
 * Completes [deferred] with the outcome of a command; [kind] selects how the
 * received value is turned into the result.
 */
class DeferredCallback(
    @JvmField val deferred: CompletableDeferred<Any?>,
    @JvmField val kind:     Int,
) : MNConsumer<Any?>, Serializable
{
  // Each branch uses an unchecked `as` cast, so a value of the wrong type, or null where the type
  // is non-null, throws from here and the deferred stays uncompleted.
  override fun acceptThrows(o: Any?) {
    // Example: kind 9 with an AiChatArrayData holding two items yields Success with a list of
    // their two texts, while kind 10 with a CommandError yields Failure with that error.
    when (kind) {
      0 -> {
        val result = o as AboutMeQuestionsData
        // Kind 0 is the only branch that builds a new domain object, via
        // AboutMeQuestions.createFromData, rather than passing the parsed data through.
        val obj = AboutMeQuestions.createFromData(result)
        deferred.complete(SimpleResult.Success(obj))
      }
      1 -> {
        val e = o as CommandError
        deferred.complete(SimpleResult.Failure(e))
      }
      2 -> {
        val result = o as AboutMeData
        deferred.complete(SimpleResult.Success(result))
      }
      3 -> {
        val e = o as CommandError
        deferred.complete(SimpleResult.Failure(e))
      }
      4 -> {
        val e = o as CommandError
        deferred.complete(SimpleResult.Failure(e))
      }
      5 -> {
        val result = o as Boolean
        // The Boolean is completed bare, without a SimpleResult wrapper, so whoever awaits kind 5
        // must expect a Boolean rather than a result type.
        deferred.complete(result)
      }
      6 -> {
        val e = o as CommandError
        deferred.complete(SimpleResult.Failure(e))
      }
      7 -> {
        val data = o as AiChatBooleanData
        deferred.complete(SimpleResult.Success(data.response))
      }
      8 -> {
        val error = o as CommandError
        // Kinds 8, 10 and 12 log at error level before failing, while kind 21 logs at debug level.
        Timber.e("I'm sorry Android, I'm afraid I can't decide that: ${error.message}")
        deferred.complete(SimpleResult.Failure(error))
      }
      9 -> {
        val data = o as AiChatArrayData
        val list = data.items.map { it.text }
        deferred.complete(SimpleResult.Success(list))
      }
      10 -> {
        val error = o as CommandError
        Timber.e("I'm sorry Android, I'm afraid I can't do those: ${error.message}")
        deferred.complete(SimpleResult.Failure(error))
      }
      11 -> {
        val isChatApi = o as AiChatTextData
        // Only the text field is passed on; the rest of the AiChatTextData is dropped.
        deferred.complete(SimpleResult.Success(isChatApi.text))
      }
      12 -> {
        val error = o as CommandError
        Timber.e("I'm sorry Android, I'm afraid I can't do that: ${error.message}")
        deferred.complete(SimpleResult.Failure(error))
      }
      13 -> {
        val e = o as CommandError
        deferred.complete(SimpleResult.Failure(e))
      }
      14 -> {
        val result = o as ListData<*>
        deferred.complete(SimpleResult.Success(result))
      }
      15 -> {
        val e = o as CommandError
        deferred.complete(SimpleResult.Failure(e))
      }
      16 -> {
        val result = o as ListData<*>
        deferred.complete(SimpleResult.Success(result))
      }
      17 -> {
        val e = o as CommandError
        deferred.complete(SimpleResult.Failure(e))
      }
      18 -> {
        val result = o as ListData<*>
        deferred.complete(SimpleResult.Success(result))
      }
      19 -> {
        val e = o as CommandError
        deferred.complete(SimpleResult.Failure(e))
      }
      20 -> {
        val result = o as ListData<*>
        // Copies the items into a plain List, whereas kinds 14, 16 and 18 pass the ListData
        // itself.
        val list = result.items.toList()
        deferred.complete(SimpleResult.Success(list))
      }
      21 -> {
        val error = o as CommandError
        Timber.d("Failed to query for locations: ${error.message}")
        deferred.complete(SimpleResult.Failure(error))
      }
      22 -> {
        val e = o as CommandError
        // Kinds 22 and 27 complete with PageLoadResult.Error instead of SimpleResult.Failure, so
        // their awaiting side must expect a different result type.
        deferred.complete(PageLoadResult.Error(e))
      }
      23 -> {
        val e = o as CommandError
        deferred.complete(SimpleResult.Failure(e))
      }
      24 -> {
        // The nullable cast lets a null value through, so kind 24 can complete with Success(null).
        val list = o as List<*>?
        deferred.complete(SimpleResult.Success(list))
      }
      25 -> {
        val error = o as CommandError
        // The error dialog is shown before the deferred completes.
        DialogUtil.showError(error)
        deferred.complete(SimpleResult.Failure(error))
      }
      26 -> {
        val data = o as ListData<*>
        // This branch hands both the deferred and the data over and does not complete the deferred
        // itself.
        NotificationManager.handleResult(deferred, data)
      }
      27 -> {
        val e = o as CommandError
        deferred.complete(PageLoadResult.Error(e))
      }
      28 -> {
        val answerData = o as AnswerData
        deferred.complete(SimpleResult.Success(answerData))
      }
      else -> {
        // Any kind not matched above is treated as a failure, so its value must be a CommandError.
        val e = o as CommandError
        deferred.complete(SimpleResult.Failure(e))
      }
    }
  }
}
