package com.syrino.android.features.textenhancement.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.TextEnhancementTypeData
import com.syrino.android.data.result.SimpleResult

/**
 * Rewrites text in a chosen way (an enhancement type), and lists the types on offer.
 */
interface TextEnhancementService {

    suspend fun enhanceText(text: String, enhancementType: String): SimpleResult<String, CommandError>

    suspend fun getTextEnhancementTypes(): SimpleResult<List<TextEnhancementTypeData>, CommandError>
}
