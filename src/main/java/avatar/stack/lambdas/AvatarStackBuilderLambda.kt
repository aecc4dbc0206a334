/*
 * Dispatches on kind to three builders; first and second carry untyped inputs that each branch
 * casts back. Kind 0 fills a LazyListScope with animated avatars. Kind 1 writes text semantics.
 * Other kinds fill a LazyGridScope with progress, empty-state and table of contents rows. The
 * casts hold only when the caller pairs kind with matching inputs and receiver.
 */
package avatar.stack.lambdas

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

import com.syrino.android.extensions.toHexString
import com.syrino.android.features.course.compose.components.CourseNoContent
import com.syrino.android.features.course.compose.components.CourseProgressCard
import com.syrino.android.features.course.compose.components.TableOfContentsItem
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.ui.components.semantics.setSemanticFontWeight
import com.syrino.android.ui.components.semantics.setSemanticTextColor
import com.syrino.android.ui.components.semantics.setSemanticTextSize
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackStyle
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100

// Builds the avatar row (kind 0), the text semantics (kind 1) or the table of contents grid (any other kind)
class AvatarStackBuilderLambda(
    val first: Any?,
    val second: Any?,
    val color: Color,
    val kind: Int
) : (Any?) -> Unit {

    /**
     * Puts style in first and text in second and fixes kind to 1, matching the casts in the text
     * branch.
     */
    constructor(color: Color, style: TextStyle, text: String) : this(style, text, color, 1)

    /**
     * The receiver must match kind: LazyListScope for 0, SemanticsPropertyReceiver for 1,
     * LazyGridScope otherwise. A mismatch throws ClassCastException.
     */
    override fun invoke(receiver: Any?) {
        when (kind) {
            0 -> {
                // Items are keyed by id, so each row keeps its animation state while the sync
                // deselects, appends and removes entries.
                val items = first as SnapshotStateList<AvatarStackItem>
                val style = second as AvatarStackStyle
                (receiver as LazyListScope).itemsIndexed(
                    items = items,
                    key = { _, item -> item.id }
                ) { index, item ->
                    AnimatedVisibility(
                        visible = item.isSelected,
                        modifier = Modifier.semantics(properties = AvatarItemSemanticsLambda(item, index))
                    ) {
                        // Each item gets its index and the whole list so its shape can tell
                        // whether it is last. A deselected item stays in the list and animates out
                        // through visible being false.
                        AvatarStackAnimatedContent(item, style, index, items, color).invoke(this)
                    }
                }
            }
            1 -> {
                val style = first as TextStyle
                val content = second as String
                with(receiver as SemanticsPropertyReceiver) {
                    // The color is passed as a hex string, and the font weight and size are copied
                    // from the style.
                    setSemanticTextColor(color.toHexString())
                    setSemanticFontWeight(style.fontWeight)
                    setSemanticTextSize(style.fontSize)
                    testTag = "Text Component"
                    text = AnnotatedString(content)
                }
            }
            else -> {
                val model = first as TableOfContentsScreenModel
                val items = second as List<TableOfContentsItemModel>
                val grid = receiver as LazyGridScope
                val courseProgressModel = model.courseProgressModel
                // The progress card comes first at full width. The spacer after it is added only
                // when table of contents rows follow.
                if (courseProgressModel != null) {
                    grid.item(key = "course_progress_card", span = { GridItemSpan(maxLineSpan) }) {
                        CourseProgressCard(courseProgressModel)
                    }
                    if (items.isNotEmpty()) {
                        grid.item(key = "spacer_after_progress", span = { GridItemSpan(maxLineSpan) }) {
                            VerticalSpacer100()
                        }
                    }
                }
                val courseNoContentModel = model.courseNoContentModel
                if (courseNoContentModel != null) {
                    // This row has no key, so Compose identifies it by position.
                    grid.item(span = { GridItemSpan(maxLineSpan) }) {
                        CourseNoContent(courseNoContentModel)
                    }
                }
                // A divider goes before the first row and after any row that is last, a collapsed
                // section, or followed by a top-level row. Example: A (expanded section, level 0),
                // B (level 1), C (level 0) gives dividers before A, after B and after C, but none
                // between A and B.
                items.forEachIndexed { index, item ->
                    val next = items.getOrNull(index + 1)
                    val isFirst = index == 0
                    val isLast = index == items.size - 1
                    if (isFirst) {
                        grid.item(key = "divider_before_${item.id}", span = { GridItemSpan(maxLineSpan) }) {
                            HorizontalDivider()
                        }
                    }
                    // Every row spans the full line, so the grid lays out as a single column.
                    grid.item(key = item.id, span = { GridItemSpan(maxLineSpan) }) {
                        TableOfContentsItem(item, color)
                    }
                    val isCollapsedSection =
                        item.itemType == TableOfContentItemType.SECTION && !item.isExpanded
                    val nextIsTopLevel = next == null || next.indentLevel == 0
                    if (isLast || isCollapsedSection || nextIsTopLevel) {
                        grid.item(key = "divider_after_${item.id}", span = { GridItemSpan(maxLineSpan) }) {
                            HorizontalDivider()
                        }
                    }
                }
            }
        }
    }
}
