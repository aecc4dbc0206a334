/*
 * Fetches one page of a user's segments for one custom field. On success it appends them to the
 * model and advances its page.
 */
package app.actions

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.repositories.Segments
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.profile.models.SegmentsPageableModel

/**
 * 自定义字段分段分页加载动作
 * 加载 [SegmentsPageableModel] 的下一页分段，成功时追加到 model 的 items 并推进页码。
 *
 * @param model 自定义字段分段 pageable model
 */
suspend fun loadSegmentsPage(model: SegmentsPageableModel): PageLoadResult {
    val result = Segments.getCustomFieldSegments(
        model.userId,
        model.customFieldId,
        model.page,
        AppConfig.customFieldsSegmentsPerGroupSize
    )
    return when (result) {
        is SimpleResult.Success -> {
            model.page++
            model.items.addAll(result.data.items)
            // More pages remain while the items held are below totalCount. For example, 20 held of
            // 25 gives true, and 25 of 25 gives false.
            PageLoadResult.Success(result.data.size(), model.items.size < result.data.totalCount)
        }
        is SimpleResult.Failure -> {
            // On failure, page and items stay as they were, so a retry asks for the same page.
            PageLoadResult.Error(result.error)
        }
    }
}
