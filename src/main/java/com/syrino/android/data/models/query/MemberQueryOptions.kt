package com.syrino.android.data.models.query

import java.io.Serializable

/**
 * The filter of a request for members, such as "hosts_moderators" or "instructors".
 */
class MemberQueryOptions private constructor(val filter: String) : Serializable {

    /**
     * The query parameters of the request; a blank filter asks for all members.
     */
    fun toQueryMap(): Map<String, Any> = if (filter.isBlank()) emptyMap() else mapOf("filter" to filter)

    companion object {
        @JvmStatic
        fun create(filter: String): MemberQueryOptions = MemberQueryOptions(filter)
    }
}
