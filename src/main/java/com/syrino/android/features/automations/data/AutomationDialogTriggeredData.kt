/*
 * Carries a dialog_triggered automation's title, description, confetti flag, image, video and
 * button fields, mapped from JSON keys by Gson's SerializedName annotations, and reports itself
 * empty through its JsonData override.
 */
package com.syrino.android.features.automations.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty

/**
 * DTO for dialog_triggered automation context.
 */
data class AutomationDialogTriggeredData(
    @SerializedName("title") var title: String = String.empty(),
    @SerializedName("description") var description: String = String.empty(),
    @SerializedName("show_confetti") var showConfetti: Boolean = false,
    @SerializedName("image_url") var imageUrl: String = String.empty(),
    @SerializedName("video") var video: HeaderVideoData = HeaderVideoData(),
    @SerializedName("button_text") var buttonText: String = String.empty(),
    @SerializedName("button_url") var buttonUrl: String = String.empty(),
) : JsonData() {

    /**
     * Only the title decides emptiness: a whitespace-only title counts as empty even when the
     * other fields are set, and any non-blank title counts as present.
     */
    override fun isEmpty(): Boolean = title.isBlank()
}
