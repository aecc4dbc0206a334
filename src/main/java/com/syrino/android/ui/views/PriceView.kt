/*
 * populateFromModel redraws the whole tile from one PriceTileModel. It sets the two optional
 * labels' visibility and alignment, the amount's text, size, font and alignment, and the interval
 * line, then gives all four lines one colour. The four TextViews are added once in init, top to
 * bottom, and are only ever hidden, never removed. Because of this, each call fully replaces
 * whatever an earlier model left behind, and a view can be rebound when it is reused.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.syrino.android.R
import com.syrino.android.data.constants.intervalTextForPriceTile
import com.syrino.android.features.payments.data.PriceTileModel

/**
 * A price tile: an optional "Starting at" or "Token required" line, the amount with its
 * currency, and the interval it is charged at, each line aligned as its [PriceTileModel] says.
 */
class PriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /** The amount's text size in sp. */
    enum class Size(val amountTextSp: Float) {
        /**
         * These are the only two amount sizes, and the model picks one through its textSize.
         */
        DEFAULT(24f),
        TOKEN_GATED_CUSTOM(16f),
    }

    private val startingAtText = TextView(context).apply { setText(R.string.price_tile_starting_at) }
    private val tokenRequiredText = TextView(context).apply { setText(R.string.price_tile_token_required) }
    private val amountText = TextView(context)
    private val bottomLabelText = TextView(context)

    init {
        orientation = VERTICAL
        listOf(startingAtText, tokenRequiredText, amountText, bottomLabelText).forEach {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun populateFromModel(model: PriceTileModel) {
        val color = model.textColor.get(this)

        startingAtText.visibility = if (model.showStartingAtText) VISIBLE else GONE
        startingAtText.gravity = gravityOf(model.startingAtTextHorizontalAlignment)
        tokenRequiredText.visibility = if (model.showTokenRequired) VISIBLE else GONE
        tokenRequiredText.gravity = gravityOf(model.tokenRequiredTextHorizontalAlignment)

        val amount = model.amount.get(context)
        // With a blank currency code the amount stands alone, e.g. "9.99"; with "USD" it becomes
        // "9.99 USD".
        amountText.text = if (model.currencyCode.isBlank()) amount else "$amount ${model.currencyCode}"
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.textSize.amountTextSp)
        // The font resource comes from the model's weight, and ResourcesCompat.getFont loads it
        // synchronously on this thread.
        amountText.typeface = ResourcesCompat.getFont(context, model.amountFontWeight.fontResId)
        amountText.gravity = gravityOf(model.priceAmountHorizontalAlignment)

        val interval = model.planInterval
        // A null interval both hides this line and sets its text to null, so no stale interval
        // from an earlier model remains.
        bottomLabelText.visibility = if (interval != null) VISIBLE else GONE
        bottomLabelText.text = interval?.intervalTextForPriceTile?.get(context)
        bottomLabelText.gravity = gravityOf(model.bottomLabelHorizontalAlignment)

        // Hidden lines are coloured too, so they are already right if a later model shows them.
        listOf(startingAtText, tokenRequiredText, amountText, bottomLabelText).forEach { it.setTextColor(color) }
    }

    /** 0 is the start, 1 the centre and 2 the end. */
    private fun gravityOf(alignment: Int): Int = when (alignment) {
        // Any alignment value other than 1 or 2, such as 0 or 5, falls back to the start.
        1 -> Gravity.CENTER_HORIZONTAL
        2 -> Gravity.END
        else -> Gravity.START
    }
}
