/*
 * Fetches one page of segments that match the model's search term for one custom field. On success
 * it appends them and advances the page.
 */
package app.actions

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.repositories.Segments
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.profile.models.SearchSegmentsPageableModel

/**
 * 自定义字段分段搜索分页加载动作
 * 按 [SearchSegmentsPageableModel] 的搜索词加载下一页分段，成功时追加到 model 的 items 并推进页码。
 *
 * @param model 自定义字段分段搜索 pageable model
 */
suspend fun loadSearchSegmentsPage(model: SearchSegmentsPageableModel): PageLoadResult {
    val result = Segments.searchCustomFieldSegments(
        model.customFieldId,
        model.searchTerm,
        model.page,
        AppConfig.customFieldsSegmentsPerGroupSize
    )
    return when (result) {
        is SimpleResult.Success -> {
            model.page++
            model.items.addAll(result.data.items)
            // Here more pages are assumed whenever the returned data is not empty, so the end is
            // found only by a fetch that returns nothing.
            PageLoadResult.Success(result.data.size(), result.data.isNotEmpty)
        }
        is SimpleResult.Failure -> {
            // On failure, page and items stay as they were, so the next call repeats this page.
            PageLoadResult.Error(result.error)
        }
    }
}
