package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.features.theme.data.ThemeData
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.util.Locale

/**
 * A calendar tile for an event: the month above the day of the month, in the default colours or
 * in the colours of the event's space (as for an event the user is going to).
 */
class DateTileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class Style { DEFAULT }

    /** DEFAULT draws on the card's colours, SPACE on the space theme's button colour. */
    enum class Color { DEFAULT, SPACE }

    /** The tile's edge in dp, with its month and day text sizes in sp. */
    enum class Size(val edgeDp: Int, val monthSp: Float, val daySp: Float) {
        SMALL(40, 10f, 16f),
        MEDIUM(56, 12f, 22f),
        LARGE(72, 14f, 28f),
    }

    /** What a tile shows: the date, and the style, theme and colour it is drawn in. */
    class DateTileModel(
        val style: Style,
        val date: ZonedDateTime,
        val theme: ThemeData,
        val color: Color,
    )

    private val monthText = TextView(context).apply { gravity = Gravity.CENTER }
    private val dayText = TextView(context).apply { gravity = Gravity.CENTER }
    private var size = Size.MEDIUM

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(monthText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(dayText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setSize(Size.MEDIUM)
    }

    fun setSize(size: Size) {
        this.size = size
        val edge = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.edgeDp.toFloat(), resources.displayMetrics).toInt()
        minimumWidth = edge
        minimumHeight = edge
        monthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.monthSp)
        dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.daySp)
    }

    fun populateFromModel(model: DateTileModel) {
        monthText.text = model.date.month.getDisplayName(TextStyle.SHORT, Locale.getDefault()).uppercase(Locale.getDefault())
        dayText.text = model.date.dayOfMonth.toString()
        val (background, text) = when (model.color) {
            Color.SPACE -> model.theme.buttonColor to model.theme.textOnButtonColor
            Color.DEFAULT -> MNColor.fillSecondaryColor to MNColor.textPrimaryColor
        }
        setBackgroundColor(background)
        monthText.setTextColor(text.get(this))
        dayText.setTextColor(text.get(this))
    }
}
