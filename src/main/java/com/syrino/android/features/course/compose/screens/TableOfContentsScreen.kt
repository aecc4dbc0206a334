/*
 * Renders a course's table of contents from a flat item list in which sections point to their
 * children by id. The top-level composable keeps only items whose parent section is expanded and
 * rebinds each item's expand and click callbacks to the screen model. It then wraps the result in
 * a pull-to-refresh box and chooses a grid or list layout from the first item. In list mode each
 * row's rounded corners and top padding come from its displayed neighbours and a backward search
 * for its parent section. Sample builders supply course progress and item data, and a separate
 * expandable block toggles its content on tap.
 */
package com.syrino.android.features.course.compose.screens

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponent
import com.syrino.android.features.course.compose.models.CourseProgressModel
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType

import ya.ItemDecorations

/**
 * Composable screen for the Table of Contents.
 * Displays course items in either a vertical list or grid based on the first item's layout type.
 */
@Composable
@Suppress("modifier")
fun TableOfContentsScreen(
  model: TableOfContentsScreenModel,
  modifier: Modifier = Modifier,
) {
  // The same spacing value is used for the grid's gaps between cells and for the extra top padding
  // on list rows.
  val spacing = MNTheme.spaces.spacing050
  val firstItem = model.allItems.firstOrNull()
  // An empty list has no first item, so the screen falls back to the list layout.
  val isGridView = firstItem?.isGridView ?: false
  val backgroundColor = if (isGridView) MNTheme.colors.background else Color.Transparent
  // The filtered list is rebuilt only when the items, the expanded section ids or either callback
  // changes.
  val filteredItems = remember(
    model.allItems,
    model.expandedSectionIds,
    model.onItemClicked,
    model.onExpandItemClicked
  ) {
    // Top-level items always stay, and a nested item stays only if its parent section is expanded.
    // With the sample items and expandedSectionIds = {2}, the result is 1, 2, 3, 4, 5, 7, 9, 10.
    // Item 6 is dropped because section 5 is not expanded, and item 8 is dropped because no
    // section lists it.
    model.allItems.filter filter@{ item ->
      if (item.indentLevel == 0) return@filter true
      // Searches the whole list from the end, not only the items before this one, for a section
      // that is shallower and lists this id as a child. Nested items that no such section claims
      // are hidden.
      val parentSection = model.allItems.findLast {
        it.itemType == TableOfContentItemType.SECTION &&
          it.indentLevel < item.indentLevel &&
          it.childItemIds.contains(item.id)
      } ?: return@filter false
      // The expanded state from the model overrides each item's own isExpanded. An expand callback
      // is attached only to sections that show the expand icon, while every item's click callback
      // is rebound to report its id to the model.
      return@filter model.expandedSectionIds.contains(parentSection.id)
    }.mapNotNull { item ->
      item.copy(
        isExpanded = model.expandedSectionIds.contains(item.id),
        onExpandClick = if (item.itemType == TableOfContentItemType.SECTION && item.showExpandIcon) {
          { model.onExpandItemClicked(item.id) }
        } else null,
        onItemClick = { model.onItemClicked(item.id) }
      )
    }
  }

  // The background is applied to the refresh box, so it also sits behind the refresh indicator.
  PullToRefreshLayout(
    isRefreshing = model.isLoading,
    onRefresh = model.onRefresh,
    modifier = modifier.background(backgroundColor)
  ) {
    if (isGridView) {
      TableOfContentsGridView(model, filteredItems, spacing, backgroundColor)
    } else {
      TableOfContentsListView(model, filteredItems, spacing, backgroundColor)
    }
  }
}

/**
 * Stacks the screen content and a pull-to-refresh indicator in one box, and the swipe gesture
 * calls onRefresh.
 */
@Composable
@Suppress("modifier")
private fun PullToRefreshLayout(
  isRefreshing: Boolean,
  onRefresh: () -> Unit,
  modifier: Modifier,
  content: @Composable BoxScope.() -> Unit
) {
  // The state is driven by isRefreshing, so the indicator stays visible until the model stops
  // loading.
  val refreshState = rememberPullRefreshState(isRefreshing, onRefresh)
  Box(
    modifier = modifier
      .pullRefresh(refreshState)
      .testTag("Table of Contents Pull to Refresh"),
    contentAlignment = Alignment.TopStart
  ) {
    // Content is emitted before the indicator, so the indicator is drawn on top of the list or
    // grid.
    content()
    PullRefreshIndicator(
      refreshing = isRefreshing,
      state = refreshState,
      modifier = Modifier.align(Alignment.TopCenter),
      backgroundColor = MNTheme.colors.surface,
      contentColor = MNTheme.colors.theme.buttonColor
    )
  }
}

/**
 * Calculates rounded borders and top padding for a TOC item based on its context.
 */
private fun calculateItemDecorations(
  item: TableOfContentsItemModel,
  index: Int,
  displayItems: List<TableOfContentsItemModel>,
  allItems: List<TableOfContentsItemModel>,
  hasCoursePreview: Boolean
): ItemDecorations {
  // getOrNull gives null at either end of the displayed list instead of throwing.
  val previousItem = displayItems.getOrNull(index - 1)
  val nextItem = displayItems.getOrNull(index + 1)

  // Branch order matters. Both section checks come before the top-level check, so an expanded
  // top-level section gets TOP rather than BOTH. With section 2 expanded, item 2 gets TOP, item 3
  // gets NONE because item 4 has the same indent, and item 4 gets BOTTOM because item 5 is
  // shallower.
  val roundedBorders = when {
    item.itemType == TableOfContentItemType.SECTION && !item.isExpanded ->
      TableOfContentItemRoundedBorders.BOTH
    item.itemType == TableOfContentItemType.SECTION && item.isExpanded ->
      TableOfContentItemRoundedBorders.TOP
    item.indentLevel == 0 ->
      TableOfContentItemRoundedBorders.BOTH
    // A nested item followed by an item at the same or a deeper level sits mid-group and has
    // square corners. The last displayed item has no next item and gets BOTTOM.
    nextItem != null && nextItem.indentLevel >= item.indentLevel ->
      TableOfContentItemRoundedBorders.NONE
    else ->
      TableOfContentItemRoundedBorders.BOTTOM
  }

  val isFirstItem = index == 0
  // The first row gets padding only when a course preview sits above it. Otherwise only rows whose
  // card starts a rounded top get padding.
  val topPadding = when {
    isFirstItem && hasCoursePreview -> true
    !isFirstItem && (roundedBorders == TableOfContentItemRoundedBorders.TOP ||
      roundedBorders == TableOfContentItemRoundedBorders.BOTH) -> {
      val shouldAddPadding = if (previousItem != null) {
        // Reads the previous item's entry from the unfiltered list by id to get its child ids.
        val parentSection = allItems.firstOrNull { it.id == previousItem.id }
        // A child directly under its own expanded section header needs no gap, so the header and
        // child cards join.
        val isPreviousExpandedSectionParent = item.indentLevel > 0 &&
          previousItem.itemType == TableOfContentItemType.SECTION &&
          previousItem.isExpanded &&
          parentSection?.childItemIds?.contains(item.id) == true

        // If neither item has a parent section, both lookups return null and compare equal.
        val isSameParentSectionChild = item.indentLevel > 0 &&
          previousItem.indentLevel == item.indentLevel &&
          findParentSection(item, allItems)?.id ==
          findParentSection(previousItem, allItems)?.id

        !isPreviousExpandedSectionParent && !isSameParentSectionChild
      } else {
        true
      }
      shouldAddPadding
    }

    else -> false
  }

  // Example: item 5 (BOTH, level 0) after item 4 fails both nested checks because its level is 0,
  // so it gets padding.
  return ItemDecorations(roundedBorders, topPadding)
}

/**
 * Finds the parent section of an item.
 */
private fun findParentSection(
  item: TableOfContentsItemModel,
  allItems: List<TableOfContentsItemModel>
): TableOfContentsItemModel? {
  // Top-level items have no parent by definition.
  if (item.indentLevel == 0) return null
  val itemIndex = allItems.indexOfFirst { it.id == item.id }
  // An item that is missing from the list (-1) or is first (0) cannot have a preceding parent.
  if (itemIndex <= 0) return null

  // Unlike the filter, this scans backward from the item and returns the nearest preceding section
  // that is shallower and claims the item.
  for (i in itemIndex - 1 downTo 0) {
    val candidate = allItems[i]
    if (candidate.itemType == TableOfContentItemType.SECTION &&
      candidate.indentLevel < item.indentLevel &&
      candidate.childItemIds.contains(item.id)
    ) {
      return candidate
    }
  }
  return null
}

/**
 * Grid view for table of contents.
 */
@Composable
internal fun TableOfContentsGridView(
  model: TableOfContentsScreenModel,
  displayItems: List<TableOfContentsItemModel>,
  spacing: Dp,
  backgroundColor: Color
) {
  // The grid uses a single fixed column with wider horizontal padding than the list.
  LazyVerticalGrid(
    columns = GridCells.Fixed(1),
    modifier = Modifier
      .fillMaxSize()
      .background(backgroundColor),
    state = rememberLazyGridState(),
    contentPadding = PaddingValues(horizontal = MNTheme.spaces.spacing200),
    verticalArrangement = Arrangement.spacedBy(spacing),
    horizontalArrangement = Arrangement.spacedBy(spacing)
  ) {}
}

/**
 * List view for table of contents.
 */
@Composable
internal fun TableOfContentsListView(
  model: TableOfContentsScreenModel,
  displayItems: List<TableOfContentsItemModel>,
  spacing: Dp,
  backgroundColor: Color
) {
  // The scroll position is remembered across recompositions of this list.
  val listState = rememberLazyListState()
  LazyColumn(
    modifier = Modifier
      .fillMaxSize()
      .background(backgroundColor)
      .testTag("Table of Contents List"),
    state = listState,
    contentPadding = PaddingValues(MNTheme.spaces.spacing050)
  ) {
    // Decorations are recomputed during composition for each row and depend on its neighbours in
    // displayItems. The course preview counts as present whenever the model has a course progress
    // model.
    itemsIndexed(items = displayItems) { index, item ->
      val decorations = calculateItemDecorations(
        item = item,
        index = index,
        displayItems = displayItems,
        allItems = model.allItems,
        hasCoursePreview = model.courseProgressModel != null
      )

      // The computed corners and the fill colour replace the item's own values, and animateItem
      // animates row placement as sections open and close.
      TableOfContentsItemComponent(
        item = item.copy(
          roundedBorders = decorations.roundedBorders,
          cardBackgroundColor = MNTheme.colors.fill
        ),
        modifier = Modifier
          .animateItem()
          .then(
            if (decorations.topPadding) Modifier.padding(top = spacing) else Modifier
          )
      )
    }
  }
}

/**
 * Sample CourseProgressModel.
 */
internal fun sampleCourseProgressModel() = CourseProgressModel(
  currentLessonTitle = MNString.fromString("Current Lesson: Introduction to Composing"),
  sectionTitle = MNString.fromString("Section 1"),
  progress = 0.5f,
  showProgress = true,
  showResume = true,
  onResumeClick = { },
  resetTitle = MNString.fromString("Reset Progress?"),
  resetMessage = MNString.fromString("Are you sure you want to reset your progress? This cannot be undone."),
  showReset = true,
  onResetClick = { }
)

/**
 * Creates sample TOC items.
 */
internal fun createSampleItems(showPreview: Boolean): List<TableOfContentsItemModel> {
  // Section 2 is marked expanded with children 3 and 4, and section 5 is collapsed with child 6.
  // Item 8 is nested, but no section lists it as a child. Section 10 claims no children.
  // Thumbnails are set only when showPreview is true, and the screen replaces each isExpanded flag
  // with its own expanded set.
  return listOf(
    // Overview item (top-level)
    TableOfContentsItemModel(
      id = 1L,
      title = MNString.fromString("Course Overview"),
      itemType = TableOfContentItemType.OVERVIEW,
      statusIcon = R.drawable.lesson_incompleted,
      isCurrent = true,
      isLocked = false,
      indentLevel = 0,
      onItemClick = { }
    ),
    // Section (top-level, expandable)
    TableOfContentsItemModel(
      id = 2L,
      title = MNString.fromString("Section 1: Getting Started"),
      itemType = TableOfContentItemType.SECTION,
      isCurrent = false,
      isLocked = false,
      showExpandIcon = true,
      isExpanded = true,
      indentLevel = 0,
      onExpandClick = { },
      onItemClick = { },
      childItemIds = listOf(3L, 4L)
    ),
    // Lesson (first level child)
    TableOfContentsItemModel(
      id = 3L,
      title = MNString.fromString("Lesson 1.1: Introduction to Compose"),
      itemType = TableOfContentItemType.LESSON,
      thumbnailUrl = if (showPreview) "https://picsum.photos/seed/lesson1/300/200" else null,
      statusIcon = R.drawable.ic_lesson_status_locked,
      isCurrent = false,
      isLocked = false,
      indentLevel = 1,
      onItemClick = { }
    ),
    // Lesson (first level child)
    TableOfContentsItemModel(
      id = 4L,
      title = MNString.fromString("Lesson 1.2: Basic Composables"),
      itemType = TableOfContentItemType.LESSON,
      thumbnailUrl = if (showPreview) "https://picsum.photos/seed/lesson2/300/200" else null,
      statusIcon = R.drawable.ic_lesson_status_locked,
      isCurrent = false,
      isLocked = false,
      indentLevel = 1,
      onItemClick = { }
    ),
    // Section (top-level, collapsed)
    TableOfContentsItemModel(
      id = 5L,
      title = MNString.fromString("Section 2: Advanced Topics"),
      itemType = TableOfContentItemType.SECTION,
      statusIcon = R.drawable.ic_lesson_status_complete,
      isCurrent = false,
      isLocked = true,
      showExpandIcon = true,
      isExpanded = false,
      indentLevel = 0,
      onExpandClick = { },
      onItemClick = { },
      childItemIds = listOf(6L)
    ),
    // Lesson (child of collapsed section)
    TableOfContentsItemModel(
      id = 6L,
      title = MNString.fromString("Lesson 2.1: State Management"),
      itemType = TableOfContentItemType.LESSON,
      statusIcon = R.drawable.ic_lesson_status_complete,
      isCurrent = false,
      isLocked = true,
      indentLevel = 1,
      onItemClick = { }
    ),
    // Quiz (top-level)
    TableOfContentsItemModel(
      id = 7L,
      title = MNString.fromString("Quiz 1: Check Your Knowledge"),
      itemType = TableOfContentItemType.QUIZ,
      thumbnailUrl = if (showPreview) "https://picsum.photos/seed/quiz1/300/200" else null,
      statusIcon = R.drawable.ic_quiz_status,
      isCurrent = false,
      isLocked = false,
      indentLevel = 0,
      onItemClick = { }
    ),
    // Lesson - highlighted
    TableOfContentsItemModel(
      id = 8L,
      title = MNString.fromString("Lesson 1.3: Modifiers"),
      itemType = TableOfContentItemType.LESSON,
      thumbnailUrl = if (showPreview) "https://picsum.photos/seed/lesson3/300/200" else null,
      statusIcon = R.drawable.ic_lesson_status_in_progress,
      isCurrent = true,
      isLocked = false,
      indentLevel = 1,
      onItemClick = { }
    ),
    // Standalone Lesson (top-level, after section)
    TableOfContentsItemModel(
      id = 9L,
      title = MNString.fromString("Standalone Lesson after Section 2"),
      itemType = TableOfContentItemType.LESSON,
      statusIcon = R.drawable.ic_lesson_status_locked,
      isCurrent = false,
      isLocked = false,
      indentLevel = 0,
      onItemClick = { }
    ),
    // Section with no children (top-level, expandable but no children)
    TableOfContentsItemModel(
      id = 10L,
      title = MNString.fromString("Section 3: Empty Section (No Children)"),
      itemType = TableOfContentItemType.SECTION,
      isCurrent = false,
      isLocked = false,
      showExpandIcon = true,
      isExpanded = false,
      indentLevel = 0,
      onExpandClick = { },
      onItemClick = { },
      childItemIds = emptyList()
    )
  )
}

/**
 * A block that can open and close: a tap calls [onClick], and [content] shows, with an animated
 * change of height, only while [isExpanded].
 */
@Composable
fun ExpandableContent(
  isExpanded: Boolean,
  onClick: () -> Unit,
  modifier: Modifier,
  content: @Composable ColumnScope.() -> Unit,
) {
  // The whole column is clickable, even while collapsed, and animateContentSize animates the
  // height change when the content appears or disappears.
  Column(modifier = modifier.clickable(onClick = onClick).animateContentSize()) {
    // While collapsed the content is not composed at all, so any state it remembers is lost when
    // it closes.
    if (isExpanded) {
      content()
    }
  }
}
