package ya

import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders

/**
 * How one table-of-contents row is drawn among its neighbours: which corners of its card are
 * rounded, and whether it gets space above it.
 */
data class ItemDecorations(
    val roundedBorders: TableOfContentItemRoundedBorders,
    val topPadding: Boolean,
)
