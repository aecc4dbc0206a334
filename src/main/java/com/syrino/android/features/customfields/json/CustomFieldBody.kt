package com.syrino.android.features.customfields.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.customfields.models.CustomField

/**
 * A member's answer to one custom field, as sent when the profile is saved: the text answer or the
 * ids of the picked segments.
 */
class CustomFieldBody(field: CustomField) {
    @SerializedName("id") val id: Long = field.id
    @SerializedName("text_answer") val textAnswer: String = field.textAnswer
    @SerializedName("segment_ids") val segmentIds: List<Long> = field.segments?.items?.map { it.id } ?: emptyList()
}
