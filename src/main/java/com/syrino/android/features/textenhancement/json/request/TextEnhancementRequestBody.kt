/*
 * Gson request body for text enhancement, sent with snake_case JSON keys; both fields start as
 * String.empty() and are set after construction.
 */
package com.syrino.android.features.textenhancement.json.request

import com.google.gson.annotations.SerializedName
import com.syrino.android.extensions.empty

data class TextEnhancementRequestBody(
        @SerializedName("enhancement_type")
        var enhancementType: String = String.empty(),

        @SerializedName("text")
        var text: String = String.empty(),
)
