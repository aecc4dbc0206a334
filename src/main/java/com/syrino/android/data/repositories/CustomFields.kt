package com.syrino.android.data.repositories

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.models.CustomField

/**
 * A member's custom fields (profile questions and their answers), from the server, a page at a
 * time.
 */
object CustomFields {

    /**
     * Page [page] of member [userId]'s fields of [visibility], each with up to [segmentsPerField]
     * answers (all of them when [fetchAllSegments]); badge fields only when [includeBadges], and
     * only answered fields when [includeOnlyWithResponses].
     */
    suspend fun getCustomFields(
        userId: Long,
        includeBadges: Boolean,
        visibility: CustomFieldVisiblityType,
        includeOnlyWithResponses: Boolean,
        page: Int,
        perPage: Int,
        segmentsPerField: Int,
        fetchAllSegments: Boolean
    ): SimpleResult<ListData<CustomField>, CommandError> =
        CommandExecutor.await(
            CommandExecutor.commandService.getCustomFields(
                userId, page, perPage, segmentsPerField, includeBadges,
                visibility.toString().lowercase(), includeOnlyWithResponses, fetchAllSegments
            )
        )
}
