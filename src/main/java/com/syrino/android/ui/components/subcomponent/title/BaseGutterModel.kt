/*
 * Base for gutter models, typed on the subclass itself so the inherited setters return the
 * concrete model for chaining. It keeps left and right margin dimension resources, which start at
 * margin_default, and a coachmark flag that the item views read to show a pulse.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.content.Context
import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.ui.components.subcomponent.BaseSubComponentModel

abstract class BaseGutterModel<T : BaseGutterModel<T>> : BaseSubComponentModel<T>()
{
    @DimenRes var leftMarginRes:  Int = R.dimen.margin_default
        private set

    @DimenRes var rightMarginRes: Int = R.dimen.margin_default
        private set

    var showCoachmark: Boolean = false
        private set

    /**
     * By default returns the model unchanged; subclasses may override it to adapt colors to the
     * title style and theme.
     */
    open fun alignColors(colorStyle: TitleColorStyle, theme: ThemeData, context: Context): T =
        this as T

    fun setCoachmarkShown(show: Boolean): T
    {
        showCoachmark = show
        return this as T
    }

    /**
     * The default margin is empty_state_margin_vertical_with_padding, not the margin_default the
     * fields start with.
     */
    fun setDefaultLeftMargin(): T = setLeftMarginRes(R.dimen.empty_state_margin_vertical_with_padding)

    fun setDefaultRightMargin(): T = setRightMarginRes(R.dimen.empty_state_margin_vertical_with_padding)

    /**
     * The unchecked cast holds only while each subclass passes itself as T, as AvatarGutterModel
     * does.
     */
    fun setLeftMarginRes(@DimenRes dimenRes: Int): T =
        apply {
            this.leftMarginRes = dimenRes
        } as T

    fun setRightMarginRes(@DimenRes dimenRes: Int): T =
        apply {
            this.rightMarginRes = dimenRes
        } as T

}
