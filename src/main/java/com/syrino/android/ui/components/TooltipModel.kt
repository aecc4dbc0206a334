/*
 * Holds the text, the two colors and the horizontal offset of a tooltip, and fills them from each
 * other or from a style. Every setter, and applyStyle, returns this same instance so that calls
 * chain, as the factory methods do. applyStyle picks the text and box colors as a pair, and
 * copyModel copies all four fields from another model.
 */
package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ToolTipStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class TooltipModel : BaseComponentModel<TooltipModel>() {
    private var xPosition: Int = 0

    private var tipText: MNString = MNString.EMPTY

    private var textColor: MNColor = MNColor.textPrimaryColor

    private var boxColor: MNColor = MNColor.surfaceColor

    companion object {
        @JvmStatic
        fun createPriceSave(percent: Int) =
            TooltipModel()
                .setTipText(MNString.fromStringRes(R.string.percent_off, percent))
                .applyStyle(ToolTipStyle.SUCCESS)

        /**
         * When active, the text uses the save_percent string and the SUCCESS colors; otherwise it
         * uses percent_off and the DEFAULT colors, with the same percent either way.
         */
        @JvmStatic
        fun createPriceSaveToggle(active: Boolean, percent: Int) =
            if (active) {
                TooltipModel()
                    .setTipText(MNString.fromStringRes(R.string.save_percent, percent))
                    .applyStyle(ToolTipStyle.SUCCESS)
            } else {
                TooltipModel()
                    .setTipText(MNString.fromStringRes(R.string.percent_off, percent))
                    .applyStyle(ToolTipStyle.DEFAULT)
            }
    }

    fun getBoxColor() = boxColor
    fun getTextColor() = textColor
    fun getTipText() = tipText
    fun getXPosition() = xPosition

    /**
     * Blank text counts as no text, so a tip made only of whitespace reports false.
     */
    fun hasTipText(): Boolean {
        return tipText.isNotBlank()
    }

    fun setBoxColor(color: MNColor) = apply {
        this.boxColor = color
    }

    fun setTextColor(color: MNColor) = apply {
        this.textColor = color
    }

    fun setTipText(text: MNString) = apply {
        this.tipText = text
    }

    fun setTipText(text: String) = setTipText(MNString.fromString(text))

    fun setTipText(@StringRes stringId: Int) = apply {
        this.tipText = MNString.fromStringRes(stringId)
    }

    fun setXPosition(position: Int) = apply {
        this.xPosition = position
    }

    /**
     * Both colors are overwritten, so any setTextColor or setBoxColor call must come after this
     * one to take effect.
     */
    fun applyStyle(style: ToolTipStyle) = apply {
        val (tColor, bColor) = when (style) {
            ToolTipStyle.DEFAULT -> MNColor.textPrimaryColor to MNColor.surfaceColor
            ToolTipStyle.SUCCESS -> MNColor.textOnSuccessColor to MNColor.fillSuccessColor
        }

        setTextColor(tColor)
        setBoxColor(bColor)
    }

    /**
     * Copies every field, including xPosition, so this model ends up with the same content as
     * newModel.
     */
    override fun copyModel(newModel: TooltipModel) = apply {
        this.tipText = newModel.tipText
        this.textColor = newModel.textColor
        this.boxColor = newModel.boxColor
        this.xPosition = newModel.xPosition
    }
}
