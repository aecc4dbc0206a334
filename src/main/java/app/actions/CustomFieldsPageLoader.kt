/*
 * Fetches one page of custom fields using the model's filters and current page. On success it
 * appends the items and advances the page, so the next call asks for the following page.
 */
package app.actions

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.repositories.CustomFields
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.profile.models.CustomFieldsPageableModel

/**
 * 自定义字段分页加载动作
 * 加载 [CustomFieldsPageableModel] 的下一页自定义字段，成功时追加到 model 的 items 并推进页码。
 *
 * @param model 自定义字段 pageable model
 */
suspend fun loadCustomFieldsPage(model: CustomFieldsPageableModel): PageLoadResult {
    val result = CustomFields.getCustomFields(
        model.userId,
        model.includeBadges,
        model.customFieldVisiblity,
        model.includeOnlyWithResponses,
        model.page,
        AppConfig.customFieldsPageSize,
        AppConfig.customFieldsSegmentsPerGroupSize,
        model.fetchAllSegments
    )
    return when (result) {
        is SimpleResult.Success -> {
            model.page++
            model.items.addAll(result.data.items)
            // More pages remain while the items held are fewer than totalCount. For example, 40
            // held of 45 gives true, and 45 of 45 gives false.
            PageLoadResult.Success(result.data.size(), model.items.size < result.data.totalCount)
        }
        is SimpleResult.Failure -> {
            // Failure leaves page and items unchanged, so a retry asks for the same page.
            PageLoadResult.Error(result.error)
        }
    }
}
