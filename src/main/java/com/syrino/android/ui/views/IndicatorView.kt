/*
 * Shows a small badge that is either a colored circle with an optional symbol image or a square
 * holding a count or a star. In init the XML attributes pick a style, a size and a count. setStyle
 * decides which child view is visible and repaints colors derived from the inner color choice, the
 * outer color choice and the stored theme. Each color or theme setter therefore stores its value
 * and calls setStyle again with the current style. Count text is written only while the style is
 * SQUARE, so a count set during CIRCLE style is stored but not displayed.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.databinding.IndicatorViewBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.isValidResourceId
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.updateDimensionsRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.theme.data.ThemeData

class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr, defStyleRes)
{
    /**
     * Each value selects a foreground and inner background pair in foregroundColor and
     * innerBackgroundColor; the NETWORK values read the current network's theme on every lookup,
     * while SPACE_BUTTON reads the stored theme field.
     */
    enum class InnerColor
    {
        NETWORK_BUTTON,
        NETWORK_LINK,
        SPACE_BUTTON,
        COLOR_7,
        COLOR_17,
        DEFAULT,
        SECONDARY
    }

    /**
     * Holds the last value passed to setCount even when the style is CIRCLE and no text is shown.
     */
    var count: Int = 0
        private set

    /**
     * Inflated without a parent and attached in init by addView, so the inflated layout sits
     * inside this FrameLayout.
     */
    private val binding: IndicatorViewBinding = IndicatorViewBinding.inflate(LayoutInflater.from(context))
    internal var style: Style = DEFAULT_STYLE
    private var innerColor: InnerColor = DEFAULT_INNER_COLOR
    private var outerColor: OuterColor = DEFAULT_OUTER_COLOR
    /**
     * Starts as the current network's theme; only the SPACE_BUTTON colors read it, and
     * setSpaceTheme and setThemeContext replace it.
     */
    private var theme: ThemeData = Network.current().theme

    enum class OuterColor
    {
        DEFAULT
    }

    enum class Style
    {
        CIRCLE,
        SQUARE
    }

    /**
     * SMALL_TEXT and MEDIUM_TEXT change only the text view's appearance and margins, while the two
     * circle sizes change only the icon's dimensions.
     */
    enum class Size
    {
        SMALL_TEXT,
        MEDIUM_TEXT,
        TINY_CIRCLE,
        EXTRA_TINY_CIRCLE
    }

    init
    {
        addView(binding.root)

        val a = context.obtainStyledAttributes(attrs,
            R.styleable.IndicatorView,
            defStyleAttr,
            defStyleRes)

        // Attribute values are enum ordinals; getOrNull turns an out-of-range ordinal, such as 5
        // for Style, into the default instead of throwing.
        val styleOrdinal = a.getInt(R.styleable.IndicatorView_ivStyle, DEFAULT_STYLE.ordinal)
        val styleValue = Style.entries.getOrNull(styleOrdinal) ?: DEFAULT_STYLE
        // The style must be set before setCount below, because setCount checks it to decide
        // whether to write the text.
        setStyle(styleValue)

        val sizeOrdinal = a.getInt(R.styleable.IndicatorView_ivSize, DEFAULT_SIZE.ordinal)
        val sizeValue = Size.entries.getOrNull(sizeOrdinal) ?: DEFAULT_SIZE
        setSize(sizeValue)

        setCount(a.getInt(R.styleable.IndicatorView_ivCount, 0))
        // Releases the typed array after all reads; nothing may be read from it after this.
        a.recycle()
    }

    /**
     * Delegates with the star enabled, so any count above maxCount shows the star; for example
     * 1200 with the default maxCount of 999 shows the star rather than a capped number.
     */
    fun setCount(count: Int, maxCount: Int = 999)
    {
        setCount(count, maxCount, true)
    }

    fun setCount(count: Int, maxCount: Int, showStarInsteadOfCountPlus: Boolean)
    {
        this.count = count
        // In CIRCLE style only the count field changes; switching to SQUARE later does not rewrite
        // the text, so setCount has to be called again.
        if (style != Style.SQUARE) return
        val b = binding

        // A count at or below maxCount is printed as is, negative values included; above it, the
        // star or the template filled with maxCount is shown.
        when
        {
            count <= maxCount -> b.indicatorText.text = count.toString()
            showStarInsteadOfCountPlus -> b.indicatorText.setText(R.string.common_star)
            else -> b.indicatorText.setTextTemplateRes(R.string.common_300, maxCount)
        }
    }

    /**
     * Loads the image into the view's symbol and tints it with the current foreground color, so
     * the symbol matches the text color of the chosen inner color.
     */
    private fun updateSymbolImage(view: IndicatorView, imageRes: Int, imageView: ImageView)
    {
        val b = view.binding
        b.indicatorSymbol.setImageResource(imageRes)
        ColorPainter.paintColor(b.indicatorSymbol, view.foregroundColor)
    }

    private val foregroundColor: MNColor
        get() = when (innerColor)
        {
            InnerColor.NETWORK_BUTTON -> Network.current().theme.textOnButtonColor
            InnerColor.NETWORK_LINK -> Network.current().theme.textOnLinkColor
            InnerColor.SPACE_BUTTON -> theme.textOnButtonColor
            InnerColor.COLOR_17 -> MNColor.white
            InnerColor.COLOR_7 -> MNColor.text_on_light
            InnerColor.DEFAULT -> MNColor.textPrimaryColor
            InnerColor.SECONDARY -> MNColor.textSecondaryColor
        }

    /**
     * Paints the circle icon in CIRCLE style and the text view's background in SQUARE style.
     */
    private val innerBackgroundColor: MNColor
        get() = when (innerColor)
        {
            InnerColor.NETWORK_BUTTON -> Network.current().theme.buttonColor
            InnerColor.NETWORK_LINK -> Network.current().theme.linkColor
            InnerColor.SPACE_BUTTON -> theme.buttonColor
            InnerColor.COLOR_17 -> MNColor.color_17
            InnerColor.COLOR_7 -> MNColor.color_7
            InnerColor.DEFAULT -> MNColor.fillColor
            InnerColor.SECONDARY -> MNColor.fillSecondaryColor
        }

    /**
     * Always the fill color, as OuterColor has a single value; it is applied to the layout at the
     * end of every setStyle call.
     */
    private val outerBackgroundColor: MNColor
        get() = when (outerColor)
        {
            OuterColor.DEFAULT -> MNColor.fillColor
        }

    /**
     * Like setCount, this has no effect unless the style is SQUARE.
     */
    fun setBullet()
    {
        if (style != Style.SQUARE) return
        binding.indicatorText.setTextRes(R.string.common_star)
    }

    /**
     * Re-running setStyle with the current style repaints the icon, text and backgrounds from the
     * new color choice.
     */
    fun setInnerColorStyle(colorStyle: InnerColor)
    {
        innerColor = colorStyle
        setStyle(style)
    }

    /**
     * Tints the layout's current background drawable; any later setStyle call replaces that
     * drawable with a new resource, so the color has to be applied again afterwards.
     */
    fun setLayoutColor(@ColorInt color: Int)
    {
        ColorPainter.paintColor(binding.indicatorLayout.background, color)
    }

    fun setLayoutColorRes(@ColorRes colorRes: Int)
    {
        setLayoutColor(resolveColor(colorRes))
    }

    fun setLayoutPadding(@Dimension padding: Int)
    {
        binding.indicatorLayout.setPadding(padding, padding, padding, padding)
    }

    fun setLayoutPaddingRes(@DimenRes paddingRes: Int)
    {
        setLayoutPadding(resolveDimen(paddingRes))
    }

    fun setOuterColorStyle(colorStyle: OuterColor)
    {
        outerColor = colorStyle
        setStyle(style)
    }

    fun setSize(size: Size)
    {
        val b = binding

        // Each branch paints the layout background transparent or green, replacing the outer color
        // painted by setStyle until setStyle runs again; init calls setSize after setStyle, so
        // this paint is what shows first.
        when (size)
        {
            Size.SMALL_TEXT ->
            {
                b.indicatorText.setTextAppearance(R.style.TextAppearance_SpaceLaunch_Label)
                b.indicatorText.setTextColor(MNColor.textPrimaryColor)
                b.indicatorText.setMarginsRes(R.dimen.indicator_horizontal_margin_small, 0, R.dimen.indicator_horizontal_margin_small, 0)
                ColorPainter.paintBackground(b.indicatorLayout, R.color.transparent)
            }

            Size.MEDIUM_TEXT ->
            {
                b.indicatorText.setTextAppearance(R.style.TextAppearance_LabelLg_Bold)
                b.indicatorText.setTextColor(MNColor.textPrimaryColor)
                b.indicatorText.setMarginsRes(R.dimen.indicator_horizontal_margin_medium, 0, R.dimen.indicator_horizontal_margin_medium, 0)
                ColorPainter.paintBackground(b.indicatorLayout, R.color.transparent)
            }

            Size.TINY_CIRCLE ->
            {
                b.indicatorIcon.updateDimensionsRes(TINY_CIRCLE_DIMEN_RES, TINY_CIRCLE_DIMEN_RES)
                ColorPainter.paintBackground(b.indicatorLayout, R.color.green_main)
            }

            Size.EXTRA_TINY_CIRCLE ->
            {
                b.indicatorIcon.updateDimensionsRes(EXTRA_TINY_CIRCLE_DIMEN_RES, EXTRA_TINY_CIRCLE_DIMEN_RES)
                ColorPainter.paintBackground(b.indicatorLayout, R.color.green_main)
            }
        }

        // Runs for every size, so the text takes the inner color's foreground, replacing the
        // primary color set in the text branches.
        b.indicatorText.setTextColor(foregroundColor)
        // Measuring with zero specs, which mean MeasureSpec UNSPECIFIED, gives the text's natural
        // size; using its height as the minimum width keeps a one-digit badge at least square.
        b.indicatorText.measure(0, 0)
        b.indicatorText.minimumWidth = b.indicatorText.measuredHeight
    }

    fun setSpaceTheme(space: Space)
    {
        // A Network always takes the current network's theme rather than the passed object's
        // theme, and the NETWORK_BUTTON colors read that theme again on each lookup.
        if (space is Network)
        {
            theme = Network.current().theme
            innerColor = InnerColor.NETWORK_BUTTON
        }
        else
        {
            theme = space.theme
            innerColor = InnerColor.SPACE_BUTTON
        }
        setStyle(style)
    }

    fun setStyle(style: Style)
    {
        this.style = style

        val b = binding

        when (style)
        {
            Style.CIRCLE ->
            {
                b.indicatorIcon.visible()
                b.indicatorText.gone()
                // Swapping the background resource drops any tint applied through setLayoutColor
                // before the colors below are painted.
                b.indicatorLayout.setBackgroundResource(R.drawable.bg_indicator_circle)
                ColorPainter.paintColor(b.indicatorIcon, innerBackgroundColor)
            }

            Style.SQUARE ->
            {
                b.indicatorText.visible()
                b.indicatorIcon.gone()
                b.indicatorLayout.setBackgroundResource(R.drawable.bg_indicator_square)
                ColorPainter.paintBackground(b.indicatorText, innerBackgroundColor)
                b.indicatorText.setTextColor(foregroundColor)
            }
        }

        // Painted last for both styles, over the shape resource set above.
        ColorPainter.paintBackground(b.indicatorLayout, outerBackgroundColor)
    }

    /**
     * The symbol is shown only in CIRCLE style and only with an id that resolves in this context;
     * the lambda receives the symbol ImageView and loads and tints the image.
     */
    fun setSymbol(@DrawableRes imageRes: Int)
    {
        binding.indicatorSymbol.toggleVisibilityWithAction(
            style == Style.CIRCLE && imageRes.isValidResourceId(context),
            {
                updateSymbolImage(this@IndicatorView, imageRes, it)
            })
    }

    fun setSymbolTint(@ColorInt color: Int)
    {
        binding.indicatorSymbol.setColorFilter(color)
    }

    /**
     * Affects only the SPACE_BUTTON colors, since the other inner colors ignore the stored theme.
     */
    fun setThemeContext(theme: ThemeData)
    {
        this.theme = theme
        setStyle(style)
    }

    companion object
    {
        // Public dimension resources for the two circle sizes, applied to both the width and the
        // height of the icon.
        val TINY_CIRCLE_DIMEN_RES = R.dimen.indicator_tiny_circle
        val EXTRA_TINY_CIRCLE_DIMEN_RES = R.dimen.indicator_extra_tiny_circle
        private val DEFAULT_STYLE = Style.CIRCLE
        private val DEFAULT_SIZE = Size.SMALL_TEXT
        private val DEFAULT_INNER_COLOR = InnerColor.NETWORK_BUTTON
        private val DEFAULT_OUTER_COLOR = OuterColor.DEFAULT
    }
}
