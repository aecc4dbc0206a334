package com.syrino.android.app.models.dimensions

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import com.syrino.android.contexts.ContextResolver
import java.io.Serializable

/**
 * A size in pixels that is worked out only when a [Context] is at hand: either a fixed pixel
 * value or a dimension resource. [MATCH_PARENT] and [WRAP_CONTENT] resolve to the layout-param
 * constants; [EMPTY] marks "no value" (callers compare against it) and resolves to 0.
 */
class MNDimen private constructor(
    @Dimension private val pixels: Int,
    @DimenRes private val dimensionResId: Int,
    private val empty: Boolean = false
) : Serializable
{
    /**
     * The size in pixels. A resource resolves to its pixel size, rounded as a layout size is.
     */
    @Dimension
    fun get(context: Context): Int =
        if (dimensionResId != 0) context.resources.getDimensionPixelSize(dimensionResId) else pixels

    @Dimension
    fun get(contextResolver: ContextResolver): Int = get(contextResolver.viewContext)

    /** True for [EMPTY], the "no value" size. */
    val isEmpty: Boolean get() = empty

    val isNotEmpty: Boolean get() = !empty

    override fun equals(other: Any?): Boolean =
        other is MNDimen && other.pixels == pixels && other.dimensionResId == dimensionResId && other.empty == empty

    override fun hashCode(): Int = 31 * (31 * pixels + dimensionResId) + if (empty) 1 else 0

    override fun toString(): String =
        if (empty) "MNDimen(empty)" else if (dimensionResId != 0) "MNDimen(res=$dimensionResId)" else "MNDimen(${pixels}px)"

    companion object
    {
        @JvmField
        val ZERO = MNDimen(0, 0)

        @JvmField
        val EMPTY = MNDimen(0, 0, empty = true)

        @JvmField
        val MATCH_PARENT = MNDimen(ViewGroup.LayoutParams.MATCH_PARENT, 0)

        @JvmField
        val WRAP_CONTENT = MNDimen(ViewGroup.LayoutParams.WRAP_CONTENT, 0)

        @JvmStatic
        fun fromDimension(@Dimension pixels: Int): MNDimen = MNDimen(pixels, 0)

        @JvmStatic
        fun fromDimensionRes(@DimenRes dimensionResId: Int): MNDimen = MNDimen(0, dimensionResId)
    }
}
