/*
 * Use case that hands the text and enhancement type unchanged to the injected service and returns
 * its answer as is.
 */
package com.syrino.android.features.textenhancement.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.textenhancement.services.TextEnhancementService

/**
 * Rewrites [text] with the enhancement type [enhancementType] through [textEnhancementService].
 */
class EnhanceTextImpl(
    private val textEnhancementService: TextEnhancementService
) {
    /**
     * Success or CommandError both come straight from the service; nothing here checks for empty
     * text or unknown types.
     */
    suspend operator fun invoke(text: String, enhancementType: String): SimpleResult<String, CommandError> =
        textEnhancementService.enhanceText(text, enhancementType)
}
