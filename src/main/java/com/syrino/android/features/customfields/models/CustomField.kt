package com.syrino.android.features.customfields.models

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.customfields.constants.ResponseType

/**
 * A profile question of the network (a custom field) together with the member's answer: free text
 * or the segments picked from the field's choices.
 */
class CustomField : JsonData() {
    @SerializedName("id") var id = DEFAULT_LONG
    @SerializedName("title") var title = ""
    @SerializedName("description") var description = ""
    @SerializedName("placeholder") var placeholder = ""
    @SerializedName("max_characters") var maxCharacters = 0
    @SerializedName("response_type") var responseType: ResponseType? = null
    @SerializedName("text_answer") var textAnswer = ""
    @SerializedName("segments") private var segmentsData: ListData<SegmentData>? = null

    @Transient private var selectedSegments: ListData<Segment>? = null

    /**
     * The picked segments: those the server sent, until [selectSegments] replaces them.
     */
    val segments: ListData<Segment>?
        get() = selectedSegments ?: segmentsData?.let { NetworkPresenter.toSegments(it) }?.also { selectedSegments = it }

    /** Replaces the picked segments; items that are not segments are left out. */
    fun selectSegments(items: List<*>) {
        selectedSegments = ListData<Segment>().also { list ->
            list.items = items.filterIsInstance<Segment>().toMutableList()
            list.totalCount = list.items.size
        }
    }

    override fun isEmpty(): Boolean = id < 0

    companion object {
        /** A field with no id, for screens opened without one. */
        @JvmField val EMPTY = CustomField()
    }
}
