/*
 * Wraps DiscoveryGroupData as a BaseDiscovery, exposing its items, label, more link and a numeric
 * type. The secondary constructor builds the data from a list of members.
 */
package com.syrino.android.features.carousel.data

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.SearchResultData
import org.apache.commons.lang3.StringUtils

open class DiscoveryGroup(private val groupData: DiscoveryGroupData) : BaseDiscovery {
    constructor(members: List<MemberData>) : this(DiscoveryGroupData.createFromMembers(members))

    fun getItems(): List<SearchResultData> {
        return groupData.items
    }

    override val label: MNString
        get() = MNString.fromString(groupData.label)

    override val moreLink: String
        get() = groupData.moreLink

    override fun hasMore(): Boolean {
        // isNotBlank rejects null, empty and whitespace-only links. Together with the size check,
        // a group with one item and a valid link returns false.
        return groupData.let { data ->
            StringUtils.isNotBlank(data.moreLink) &&
            data.items.size > 1
        }
    }

    // 0 = empty, 1 = member group, 2 = other items
    fun getType(): Int {
        // Only the first item is checked, so a mixed group whose first item is a member reports 1.
        return when {
            groupData.items.isEmpty() -> {
                0
            }
            groupData.items.first().isMember -> {
                1
            }
            else -> {
                2
            }
        }
    }
}
