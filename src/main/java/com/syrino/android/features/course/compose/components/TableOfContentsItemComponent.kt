/*
 * Draws one table-of-contents row in Compose. The overloads that take no shape work out the row's
 * corners from its rounded-borders value through shapeOf. They then pass the row to the
 * four-argument overload, which lays it out as a thumbnail or status icon, a title column, a lock
 * or play mark and an optional expand chevron. Everything the row shows and does is read from the
 * model and the theme; the component holds no state of its own. The 8 dp radius in
 * defaultDimension is used for both the row corners and the thumbnail corners.
 */
package com.syrino.android.features.course.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/** Corner radius (dp) of the rounded corners of a table-of-contents row. */
@JvmField
val defaultDimension: Float = 8f

/** A table-of-contents row in its own background, with the corners its place in the group rounds. */
@Composable
fun TableOfContentsItemComponent(item: TableOfContentsItemModel, modifier: Modifier = Modifier) {
    // The background is the model's own card color; TableOfContentsItem is the variant where the
    // caller picks the color instead.
    TableOfContentsItemComponent(item, shapeOf(item.roundedBorders), modifier, item.cardBackgroundColor)
}

/**
 * A table-of-contents row: status icon or thumbnail, title (bold when it is the current item),
 * preview label, lock or video mark, and for sections an expand arrow. Tapping the row runs its
 * click action (a locked row's says what unlocks it); tapping the arrow expands or collapses the section.
 */
@Composable
@JvmName("TableOfContentsItemComponent")
fun TableOfContentsItemComponent(model: TableOfContentsItemModel, shape: Shape, modifier: Modifier, color: Color) {
    val colors = MNTheme.colors
    // Clipping comes before background and clickable, so the fill and the touch ripple both follow
    // the rounded corners. Padding comes after clickable, so the whole row, padding included,
    // reacts to taps. Start padding grows with indentLevel: level 0 gives one spacing200, and
    // level 1 gives two.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(color, shape)
            .clickable { model.onItemClick() }
            .padding(
                start = MNTheme.spaces.spacing200 * (model.indentLevel + 1),
                end = MNTheme.spaces.spacing200,
                top = MNTheme.spaces.spacing150,
                bottom = MNTheme.spaces.spacing150,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
    ) {
        // The URL is copied into a local so the non-blank check smart-casts it to non-null. A
        // non-blank URL shows the thumbnail instead of the status icon; a null or blank one falls
        // back to the icon, and with no icon either, that slot stays empty.
        val thumbnail = model.thumbnailUrl
        if (!thumbnail.isNullOrBlank()) {
            ImageComponent(
                ImageModel.simpleAvatarImageModel(thumbnail),
                Modifier.size(40.dp).clip(RoundedCornerShape(defaultDimension.dp)),
            )
        } else {
            model.statusIcon?.let { IconComponent(IconModel(it), Modifier.size(20.dp)) }
        }
        // The weight gives the title column all the width left over, which keeps the lock, play
        // and chevron icons pinned to the end of the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing025)) {
            // Locked rows dim the title to the secondary text color; the title is bold for the
            // current item and for every section row.
            TextComponent(
                TextModel(
                    model.title,
                    textColor = if (model.isLocked) colors.textSecondary else colors.textPrimary,
                    maxLines = model.textMaxLines,
                ),
                if (model.isCurrent || model.itemType == TableOfContentItemType.SECTION) MNTheme.typography.bodyBold else MNTheme.typography.body,
            )
            // The preview label appears only when the model carries text for it, and it is held to
            // a single line.
            model.previewButtonText?.let {
                TextComponent(TextModel(it, textColor = colors.textSuccess, maxLines = 1), MNTheme.typography.labelSmallBold)
            }
        }
        // The lock takes precedence, so a locked video row shows only the lock and never the play
        // mark.
        if (model.isLocked) {
            IconComponent(IconModel(R.drawable.ic_lock, tint = colors.textSecondary), Modifier.size(16.dp))
        } else if (model.isVideo) {
            IconComponent(IconModel(R.drawable.ic_play, tint = colors.textSecondary), Modifier.size(16.dp))
        }
        // The handler is copied into a local so the null check smart-casts it. The chevron shows
        // only when the flag is set and a handler exists; it turns 90 degrees while the section is
        // expanded.
        val onExpand = model.onExpandClick
        if (model.showExpandIcon && onExpand != null) {
            IconComponent(
                IconModel(R.drawable.ic_chevron_right, tint = colors.textSecondary, onClick = onExpand),
                Modifier.size(20.dp).rotate(if (model.isExpanded) 90f else 0f),
            )
        }
    }
}

/** A table-of-contents row drawn in [color] with its group's corners. */
@Composable
fun TableOfContentsItem(item: TableOfContentsItemModel, color: Color) {
    TableOfContentsItemComponent(item, shapeOf(item.roundedBorders), Modifier, color)
}

/**
 * The theme wrapper supplies the MNTheme values the row reads. The grid flag goes onto a copy, so
 * the caller's model is left unchanged.
 */
@Composable
fun TableOfContentsItemPreview(model: TableOfContentsItemModel, isGridView: Boolean = false) {
    MNTheme {
        TableOfContentsItemComponent(model.copy(isGridView = isGridView))
    }
}

/**
 * Maps each border value to a shape using the 8 dp radius. For example, TOP rounds only the two
 * top corners, so a group's first row meets the row below it edge to edge. The when covers every
 * enum constant, so adding one will not compile until it is handled here.
 */
private fun shapeOf(borders: TableOfContentItemRoundedBorders): Shape {
    val radius = defaultDimension.dp
    return when (borders) {
        TableOfContentItemRoundedBorders.NONE -> RectangleShape
        TableOfContentItemRoundedBorders.TOP -> RoundedCornerShape(topStart = radius, topEnd = radius)
        TableOfContentItemRoundedBorders.BOTTOM -> RoundedCornerShape(bottomStart = radius, bottomEnd = radius)
        TableOfContentItemRoundedBorders.BOTH -> RoundedCornerShape(radius)
    }
}
