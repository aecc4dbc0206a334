/*
 * Use case that asks the injected service for the enhancement types and returns its result
 * unchanged, a list or a CommandError.
 */
package com.syrino.android.features.textenhancement.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.TextEnhancementTypeData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.textenhancement.services.TextEnhancementService

/**
 * Lists the text enhancement types on offer through [textEnhancementService].
 */
class GetTextEnhancementTypesImpl(
    private val textEnhancementService: TextEnhancementService
) {
    /**
     * Through operator invoke, callers call the instance like a function; nothing filters or
     * caches the list.
     */
    suspend operator fun invoke(): SimpleResult<List<TextEnhancementTypeData>, CommandError> =
        textEnhancementService.getTextEnhancementTypes()
}
