/*
 * Turns NetworkPresenter's callback-based calls into suspend functions that return a SimpleResult.
 * Each method creates a CompletableDeferred and passes NetworkPresenter a success callback and a
 * failure callback. These complete the deferred with Ok or Err, and the method then suspends on
 * await until one of them fires. Both calls pass MBApplication.mainActivity, so that activity must
 * be set before either method runs.
 */
package com.syrino.android.features.textenhancement.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.TextEnhancementTypeData
import com.syrino.android.data.result.Err
import com.syrino.android.data.result.Ok
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.textenhancement.json.request.TextEnhancementRequestBody
import kotlinx.coroutines.CompletableDeferred

class TextEnhancementServiceImpl : TextEnhancementService {

    override suspend fun enhanceText(
        text: String,
        enhancementType: String
    ): SimpleResult<String, CommandError> {
        // A CompletableDeferred completes only once, so if a second callback fires, its complete
        // call returns false and has no effect.
        val deferred = CompletableDeferred<SimpleResult<String, CommandError>>()

        NetworkPresenter.enhanceText(
            MBApplication.mainActivity,
            TextEnhancementRequestBody().apply {
                // Inside apply, the bare name text resolves to the function parameter rather than
                // the receiver's property, so this. is needed to assign the request field.
                this.text = text
                this.enhancementType = enhancementType
            },
            {
                deferred.complete(Ok(it))
            },
            {
                deferred.complete(Err(it))
            }
        )

        // Suspends until one of the two callbacks runs; if neither runs, the coroutine stays
        // suspended until it is cancelled.
        return deferred.await()
    }

    override suspend fun getTextEnhancementTypes(): SimpleResult<List<TextEnhancementTypeData>, CommandError> {
        // Same bridge as enhanceText, but with no request body and a list of
        // TextEnhancementTypeData as the success value.
        val deferred = CompletableDeferred<SimpleResult<List<TextEnhancementTypeData>, CommandError>>()

        NetworkPresenter.getTextEnhancementTypes(
            MBApplication.mainActivity,
            { deferred.complete(Ok(it)) },
            { deferred.complete(Err(it)) },
        )

        return deferred.await()
    }
}
