package com.syrino.android.data.models

import androidx.annotation.DimenRes
import com.syrino.android.app.models.colors.MNColor
import java.io.Serializable

/**
 * A border to paint around a view: its width as a dimension resource and its colour. The empty
 * stroke has no width and no colour.
 */
class Stroke private constructor(
    @DimenRes val strokeWidthRes: Int,
    val strokeColor: MNColor
) : Serializable {

    val isEmpty: Boolean get() = strokeWidthRes == 0

    companion object {
        @JvmStatic
        fun create(@DimenRes borderWidth: Int, borderColor: MNColor): Stroke = Stroke(borderWidth, borderColor)

        @JvmStatic
        fun empty(): Stroke = Stroke(0, MNColor.EMPTY)
    }
}
