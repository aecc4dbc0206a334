package com.syrino.android.features.customfields.repository

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult

/**
 * Source of the segments (answers) a member holds in one custom field, a page at a time.
 */
interface SegmentRepository {
    suspend fun getUserSegments(
        userId: Long,
        customFieldId: Long,
        page: Int,
        perPage: Int
    ): SimpleResult<ListData<Segment>, CommandError>
}
