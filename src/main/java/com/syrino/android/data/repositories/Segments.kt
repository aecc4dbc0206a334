package com.syrino.android.data.repositories

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.customfields.repository.SegmentRepository

/**
 * The segments (answers) of custom fields, from the server: a member's segments of one field, or
 * a field's segments matching a search.
 */
object Segments : SegmentRepository {

    /** Page [page] of the segments that member [userId] has in custom field [customFieldId]. */
    suspend fun getCustomFieldSegments(
        userId: Long,
        customFieldId: Long,
        page: Int,
        perPage: Int
    ): SimpleResult<ListData<Segment>, CommandError> =
        segments(CommandExecutor.await(CommandExecutor.commandService.getMemberCustomFieldSegments(userId, customFieldId, page, perPage)))

    override suspend fun getUserSegments(
        userId: Long,
        customFieldId: Long,
        page: Int,
        perPage: Int
    ): SimpleResult<ListData<Segment>, CommandError> = getCustomFieldSegments(userId, customFieldId, page, perPage)

    /** Page [page] of custom field [customFieldId]'s segments whose title matches [searchTerm]. */
    suspend fun searchCustomFieldSegments(
        customFieldId: Long,
        searchTerm: String,
        page: Int,
        perPage: Int
    ): SimpleResult<ListData<Segment>, CommandError> =
        segments(CommandExecutor.await(CommandExecutor.commandService.searchCustomFieldSegments(customFieldId, searchTerm, page, perPage)))

    private fun segments(result: SimpleResult<ListData<com.syrino.android.data.json.space.SegmentData>, CommandError>) =
        when (result) {
            is SimpleResult.Success -> SimpleResult.Success(NetworkPresenter.toSegments(result.data))
            is SimpleResult.Failure -> result
        }
}
