/*
 * Models a labelled group of search results for discovery, filled either from JSON or through the
 * companion factories from members or a prompt. A group counts as empty when it has no items,
 * whatever its id or label.
 */
package com.syrino.android.data.json

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
class DiscoveryGroupData : JsonData() {
    @SerializedName("id")
    @JvmField
    var id = ""

    @SerializedName("label")
    @JvmField
    var label = ""

    @SerializedName("more_link")
    @JvmField
    var moreLink = ""

    @SerializedName("items")
    @JvmField
    var items: List<SearchResultData> = emptyList()

    override fun isEmpty(): Boolean = items.isEmpty()

    companion object {
        @JvmStatic
        fun createFromMembers(members: List<MemberData>): DiscoveryGroupData {
            return DiscoveryGroupData().apply {
                // Each member becomes its own SearchResultData with only user set, so the group's
                // id, label and link stay blank.
                items = members.map {
                    SearchResultData().apply { user = it }
                }
            }
        }

        fun createFromPrompt(context: Context, prompt: PromptData): DiscoveryGroupData {
            return DiscoveryGroupData().apply {
                id = prompt.id
                label = prompt.label.get(context)
                moreLink = prompt.moreLink
                items = prompt.items
            }
        }
    }
}
