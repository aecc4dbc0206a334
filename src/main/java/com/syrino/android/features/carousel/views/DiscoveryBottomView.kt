/*
 * A fixed-height horizontal bar for the bottom of a discovery carousel item, built in code from
 * one left slot (a more-menu icon, a text or a status tag), a stretching spacer and an optional
 * right-hand text. Construction adds the five children in that order and applies the DEFAULT
 * style, and setStyle later recolours the background and every foreground child together. Each
 * left-slot method hides the other two left children, so after any of them at most one left item
 * shows, while the right text is shown or hidden on its own.
 */
package com.syrino.android.features.carousel.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.Space
import androidx.annotation.IntDef
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.ColorPainter.paint
import com.syrino.android.extensions.ColorPainter.paintBackground
import com.syrino.android.extensions.ColorPainter.paintColor
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IconView
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Used for managing views at the bottom of a discovery carousal item.
 */
class DiscoveryBottomView : LinearLayout
{
    // Restricts the Int passed to showStatusTag to MEMBER or HOST at compile time only, since the
    // annotation is not kept in the compiled code.
    @IntDef(StatusType.MEMBER, StatusType.HOST)
    @Retention(AnnotationRetention.SOURCE)
    annotation class StatusType
    {
        companion object
        {
            const val MEMBER = 0
            const val HOST = 1
        }
    }

    enum class Style
    {
        DEFAULT,
        ON_IMAGE,
        TRANSPARENT,
        THEME
    }

    // Read from the current network once, when the view is built; THEME styling uses whatever
    // value is held when setStyle runs.
    private var themeData: ThemeData = Network.current().theme
        set(value)
        {
            field = value
        }

    fun getThemeContext(): ThemeData = themeData
    // Only stores the theme and does not repaint, so call setStyle(Style.THEME) afterwards to
    // apply it.
    fun setThemeContext(themeContext: ThemeData)
    {
        themeData = themeContext
    }

    private val fixedHeight = this.resolveDimen(R.dimen.discovery_item_bottom_height)
    private val spacer = Space(context)
    internal val moreIcon = IconView(context)
    private val leftText = CustomTextView(context)
    private val statusIcon = IconView(context)
    private val rightText = CustomTextView(context)
    // Read at click time, so it may be set or replaced any time after construction; while null,
    // clicks on the more icon do nothing.
    internal var moreClickListener: OnClickListener? = null

    constructor(context: Context) : super(context)
    {
        // Property initializers have already run before this body, so the child views exist when
        // init adds them.
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)
    {
        init()
    }

    // The bar is always measured at its fixed height
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        // With EXACTLY the parent's height request is ignored: whatever the caller asks, the bar
        // measures at the discovery_item_bottom_height dimension.
        val fixedHeightSpec = MeasureSpec.makeMeasureSpec(
            fixedHeight,
            MeasureSpec.EXACTLY
        )
        super.onMeasure(widthMeasureSpec, fixedHeightSpec)
    }

    // The children are added in this order because a horizontal LinearLayout lays them out left to
    // right.
    private fun init()
    {
        gravity = Gravity.CENTER_VERTICAL
        addView(moreIcon)
        addView(leftText)
        addView(statusIcon)
        addView(spacer)
        addView(rightText)
        setBackgroundResource(R.drawable.panel_flat_view)

        moreIcon.apply {
            setIconSize(IconSize.SIZE_24)
            setImageResource(R.drawable.icon_more)
            setOnClickListener { moreClickListener?.onClick(it) }
        }.setMarginsRes(R.dimen.padded_margin_half, 0, 0, 0)

        leftText.setMarginsRes(R.dimen.padded_margin, 0, 0, 0)
        leftText.gone()

        statusIcon.apply {
            setIconSize(IconSize.SIZE_16)
            setImageResource(R.drawable.icon_member_tag)
        }.setMarginsRes(R.dimen.padded_margin_third, 0, 0, 0)

        // addView gave the spacer default LinearLayout params, so the cast holds; zero width with
        // weight 1 makes it take all leftover width and pushes rightText to the right edge.
        with(spacer.layoutParams as LayoutParams)
        {
            width = 0
            weight = 1f
            // Assigning the params back is what makes the view take up the new width and weight.
            spacer.layoutParams = this
        }

        rightText.gone()
        rightText.setMarginsRes(0, 0, R.dimen.padded_margin, 0)

        // Gives the view its colours straight after construction; callers can restyle at any time.
        setStyle(Style.DEFAULT)
    }

    fun setOnMoreClickListener(listener: OnClickListener)
    {
        moreClickListener = listener
    }

    fun setStyle(style: Style)
    {
        // Each branch sets the background and all four foreground children, so switching styles
        // leaves no colour from the previous one behind.
        when (style)
        {
            Style.ON_IMAGE ->
            {
                paintBackground(this, BG_COLOR_DARK_RES)
                paint(moreIcon, FG_COLOR_DARK_RES)
                leftText.setTextColorRes(FG_COLOR_DARK_RES)
                paint(statusIcon, FG_COLOR_DARK_RES)
                rightText.setTextColorRes(FG_COLOR_DARK_RES)
            }

            Style.TRANSPARENT ->
            {
                paintBackground(this, BG_COLOR_TRANSPARENT)
                paint(moreIcon, FG_COLOR_DARK_RES)
                leftText.setTextColorRes(FG_COLOR_DARK_RES)
                paint(statusIcon, FG_COLOR_DARK_RES)
                rightText.setTextColorRes(FG_COLOR_DARK_RES)
            }

            Style.THEME ->
            {
                // THEME uses colour values from themeData where the other branches use colour
                // resource ids, hence setTextColor and paintColor here.
                paintBackground(this, themeData.buttonTextTransparentBackground)
                paintColor(moreIcon, themeData.textOnButtonColor)
                leftText.setTextColor(themeData.textOnButtonColor)
                paintColor(statusIcon, themeData.textOnButtonColor)
                rightText.setTextColor(themeData.textOnButtonColor)
            }

            Style.DEFAULT ->
            {
                paintBackground(this, BG_COLOR_LIGHT_RES)
                paint(moreIcon, FG_COLOR_LIGHT_RES)
                leftText.setTextColorRes(FG_COLOR_LIGHT_RES)
                paint(statusIcon, FG_COLOR_LIGHT_RES)
                rightText.setTextColorRes(FG_COLOR_LIGHT_RES)
            }
        }
    }

    // Calling with false hides every left item, the same as removeLeftItems.
    fun showMoreMenu(show: Boolean = true)
    {
        leftText.gone()
        statusIcon.gone()
        moreIcon.visible(show)
    }

    fun showLeftText(text: String)
    {
        moreIcon.gone()
        statusIcon.gone()
        leftText.text = text
        leftText.visible()
    }

    fun showStatusTag(@StatusType statusType: Int)
    {
        // A value other than MEMBER or HOST leaves the current icon image unchanged but still
        // shows it.
        when (statusType)
        {
            StatusType.MEMBER -> statusIcon.setImageResource(R.drawable.icon_member_tag)
            StatusType.HOST -> statusIcon.setImageResource(R.drawable.icon_host_tag)
        }

        moreIcon.gone()
        leftText.gone()
        statusIcon.visible(true)
    }

    fun showRightText(text: String)
    {
        // Does not touch the left slot, so right text can sit next to any left item.
        rightText.visible()
        rightText.text = text
    }

    fun removeRightText()
    {
        rightText.gone()
    }

    fun removeLeftItems()
    {
        moreIcon.gone()
        leftText.gone()
        statusIcon.gone()
    }
}

/**
 * File-private colour resource ids used only by setStyle.
 */
private val BG_COLOR_LIGHT_RES: Int = R.color.charcoal

private val BG_COLOR_DARK_RES: Int = R.color.charcoal

private val FG_COLOR_LIGHT_RES: Int = R.color.white

private val FG_COLOR_DARK_RES: Int = R.color.white

private val BG_COLOR_TRANSPARENT: Int = R.color.transparent
