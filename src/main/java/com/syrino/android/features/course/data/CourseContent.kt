/*
 * Builds top-level rows from a flat, ordered list of course entries, with each section gathering
 * the matching lessons that follow it, and answers layout questions for the table of contents.
 * These cover how many rows each viewing mode shows, where an expand or collapse animation lands,
 * and which rows get rounded borders or bottom margins. Expansion state lives on the entries
 * themselves, so toggleExpansion changes what later position and margin queries return.
 */
package com.syrino.android.features.course.data

import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.CourseContentTinyData
import kotlin.math.min
import kotlin.ranges.IntRange
import okhttp3.internal.toImmutableList

class CourseContent(flatList: List<CourseContentTinyData>) {

    data class AnimationResult(
        val isAddition: Boolean,
        val positionRange: IntRange
    )

    val flatItemsList = flatList
    private val itemCount = flatList.size

    // The second value holds the section that collects the following lessons; it is cleared by any
    // top-level item that is not a section.
    val topLevelItems = flatList.fold(Pair(mutableListOf<CourseContentTinyData>(), null as CourseContentTinyData?)) { (accumulator, previousSection), lesson ->
        lesson.nestedLessons.clear()

        // Nested lists were cleared just above, so building again over the same entries adds no
        // duplicates. Example: [S, L1 parent S, L2 parent S, X] gives top level S, X, with S
        // holding L1 and L2.
        val isNestedLesson = previousSection != null && previousSection.id == lesson.parentId
        if (isNestedLesson) {
            previousSection?.nestedLessons?.add(lesson)
            accumulator to previousSection
        } else {
            accumulator.add(lesson)

            accumulator to (if (lesson.isSection) lesson else null)
        }
    }.first.toImmutableList()

    fun isEmpty() = topLevelItems.isEmpty()

    fun shouldDisplaySeeMoreInPartialView() = itemCount > 20
    /**
     * True only for the entry at index 19, the last of the first 20, and only when there are more
     * than 20 entries.
     */
    fun shouldDisplaySeeMoreForItem(postId: Long) = shouldDisplaySeeMoreInPartialView() && flatItemsList[19].id == postId

    /**
     * Checks the entry at the last displayed position, among visible entries in full mode and in
     * the flat list otherwise; partial mode with 35 entries checks index 19.
     */
    fun isLastDisplayedItem(mode: Int, postId: Long, showCurrentProgress: Boolean): Boolean {
        val itemNumber = totalNumberOfItemsToDisplay(mode, showCurrentProgress)
        val isLastItem = itemNumber - 1
        val displayedItems = if (!TableOfContentsViewingMode.isAnyPartial(mode) && TableOfContentsViewingMode.isFull(mode)) {
            flatItemsList.filter(CourseContentTinyData::isVisible)
        } else {
            flatItemsList
        }
        return displayedItems[isLastItem].id == postId
    }

    fun getPostChildren(postId: Long): List<CourseContentTinyData> =
        topLevelItems.firstOrNull { it.id == postId }?.nestedLessons ?: listOf()

    fun isPreviewEnabled(postId: Long) = flatItemsList.firstOrNull { it.id == postId }?.previewEnabled ?: false

    fun toggleExpansion(post: CourseContentTinyData): AnimationResult {
        return if (post.hasChildren()) {
            val isExpanding = !post.isExpanded
            // The range starts right after the post's own position
            val positionalStartIndex = topLevelItems.fold(0 to -1) { (index, previousIndex), item ->
                val currentIndex = if (item.id == post.id) index else previousIndex

                when {
                    currentIndex != -1 -> previousIndex to currentIndex
                    !item.isExpanded -> (index + 1) to currentIndex
                    else -> item.nestedLessons.fold(index + 1 to currentIndex) { (index, previousIndex), child ->
                        val childIndex = if (child.id == post.id) index else previousIndex
                        (index + 1) to childIndex
                    }
                }
            }.second + 1
            // isExpanding was read before this toggle, so it already reports the new state.
            post.toggleExpansion()
            val positionRange = positionalStartIndex..(positionalStartIndex + post.childrenCount - 1)

            AnimationResult(isExpanding, positionRange)
        } else {
            // Entries without children change nothing and report an empty range.
            AnimationResult(false, IntRange.EMPTY)
        }
    }

    fun totalNumberOfItemsToDisplay(mode: Int, showCurrentProgress: Boolean): Int =
        when {
            // An empty course with progress hidden still takes one row. Partial view caps the
            // count at 20, so 35 entries give 20 and 12 give 12.
            isEmpty() && !showCurrentProgress -> 1
            TableOfContentsViewingMode.isAnyPartial(mode) -> min(20, itemCount)
            TableOfContentsViewingMode.isFull(mode) -> flatItemsList.filter(CourseContentTinyData::isVisible).size
            else -> itemCount
        }

    /**
     * Only top-level entries qualify; nested lessons never do.
     */
    fun shouldHaveTopRoundedBorder(postId: Long) =
        topLevelItems.any { it.id == postId }

    /**
     * A top-level post gets the margin only when it has no lessons or is collapsed. A nested post
     * gets it only as the last lesson of its entry. With S expanded over L1 and L2, L2 is true and
     * L1 and S are false. Posts not found give false.
     */
    fun shouldHaveBottomMargin(postId: Long): Boolean {
        return topLevelItems.fold(false to false) { (shouldAddBottomMargin, hasAlreadyBeenAdded), item ->
            val nextMarginState = when {
                hasAlreadyBeenAdded -> shouldAddBottomMargin to true
                item.id == postId -> (item.nestedLessons.isEmpty() || !item.isExpanded) to true
                item.nestedLessons.lastOrNull()?.id == postId -> true to true
                else -> false to hasAlreadyBeenAdded
            }

            nextMarginState
        }.first
    }

    fun shouldHaveBottomRoundedBorder(postId: Long) = shouldHaveBottomMargin(postId)
}
