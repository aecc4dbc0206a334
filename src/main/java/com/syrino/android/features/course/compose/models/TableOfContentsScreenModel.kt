/*
 * Describes the whole screen as a flat item list, a set of expanded section ids and a loading
 * flag; item callbacks receive an item id rather than the item.
 */
package com.syrino.android.features.course.compose.models

data class TableOfContentsScreenModel(
    val courseProgressModel : CourseProgressModel? = null,
    val courseNoContentModel : CourseNoContentModel? = null,
    val allItems : List<TableOfContentsItemModel> = listOf(),
    val expandedSectionIds: Set<Long> = emptySet(),
    val isLoading : Boolean = false,
    val onRefresh : () -> Unit = {},
    val onItemClicked: (Long) -> Unit = {},
    val onExpandItemClicked: (Long) -> Unit = {},
    val onCourseProgressClicked : () -> Unit = {}
)
