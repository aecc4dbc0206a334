/*
 * Builds a button on a RelativeLayout: a horizontal row holding a label and an icon sits in the
 * center, and a spinner is stacked on the same center point. One GradientDrawable paints the fill,
 * corners and stroke. The text, fill and stroke colors are also kept as MNColor fields so that
 * setEnabled can repaint them in their disabled variants. Setup goes through setButtonModel or the
 * separate setters. The ButtonSize drives the measured height, spinner size, padding and icon
 * size. setIcon rebuilds the row's child order from the alignment, setText reads that alignment
 * back, and a visible spinner blocks setIcon and keeps the label hidden.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes

import com.syrino.android.R
import com.syrino.android.app.callbacks.SingleClickListener
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.addRelativeLayoutRule
import com.syrino.android.extensions.alterAllPadding
import com.syrino.android.extensions.alterAllPaddingRes
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveDrawable
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.setBackgroundColorRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.models.view.ButtonViewModel

import timber.log.Timber

class ButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr)
{
    //region Private Properties
    private var textColor: MNColor = MNColor.EMPTY
    private var strokeColor: MNColor = MNColor.EMPTY
    private var bgColor: MNColor = MNColor.EMPTY
    /**
     * Selects the height rule in onMeasure and the icon size; it is only changed through setSize.
     */
    private var buttonSize: ButtonSize = ButtonSize.WRAP

    /**
     * Kept so that setEnabled can re-stroke with the current width; removeStroke resets it to 0,
     * so a stroke repainted later has zero width.
     */
    private var strokeWidth: Int = 0
    /**
     * Records the uniform radius only; the four-corner overload writes the drawable without
     * touching this field.
     */
    private var cornerRadius: Int = 0

    // Legacy horizontal alignment of the icon: 0 = left, 1 = center, anything else = right
    private var iconAlignment: Int = 0
    /**
     * Read only when setText runs, so changing it does not alter text that is already shown.
     */
    private var textAllCaps: Boolean = false
    //endregion

    //region Views
    private val contentLayout: LinearLayout = LinearLayout(context)
    private val textView: CustomTextView = CustomTextView(context)
    private val iconView: IconView = IconView(context)
    private val spinnerView: SpinnerView = SpinnerView(context)
    //endregion

    // Default background of the button; re-applied whenever the background has been cleared.
    private val backgroundDrawable: GradientDrawable = GradientDrawable()

    //region Initialization
    init {
        gravity = Gravity.CENTER
        // A background the layout gives (an icon, say) stays; otherwise the button draws its own.
        ensureBackground()
        textView.id = R.id.btn_text
        iconView.id = R.id.btn_icon
        iconView.gone()
        spinnerView.id = R.id.btn_spinner
        spinnerView.gone()
        contentLayout.gravity = Gravity.CENTER

        contentLayout.apply {
            addView(textView)
            addView(iconView)
        }
        // Both children are centered in this layout, so the spinner draws over the label row
        // instead of beside it.
        addView(contentLayout)
        addView(spinnerView)
        spinnerView.addRelativeLayoutRule(RelativeLayout.CENTER_IN_PARENT)
        contentLayout.addRelativeLayoutRule(RelativeLayout.CENTER_IN_PARENT)
        // The default primary model is applied first so that size, corners, text appearance and
        // stroke all exist; the color resource on the next line is then applied over the model's
        // fill.
        setButtonModel(ButtonViewModel.asPrimary(MNString.EMPTY, ButtonSize.LARGE, Network.current().theme))
        setBackgroundColorRes(R.color.button_label_default)

        // Styled attributes are read last so that text given in the layout replaces the default
        // model's text.
        if (attrs != null) {
            val array = context.obtainStyledAttributes(
                    attrs, R.styleable.ButtonView, defStyleAttr, 0
            )

            // Index 0 of the ButtonView styleable is read as a string; a missing or blank value
            // leaves the current text unchanged.
            array.getString(0)?.takeUnless { it.isBlank() }?.let {
                setText(it)
            }

            // The TypedArray must be recycled after use; it is released whether or not text was
            // found.
            array.recycle()
        }
    }
    //endregion

    //region Button Style
    @Deprecated("Do not use button style anymore")
    @JvmOverloads
    fun setButtonFromStyle(style: LegacyButtonStyle, themeData: ThemeData = ThemeData()) {
        // The fill is set first, then the stroke or its removal, then the text appearance before
        // the text color, because applying an appearance can replace the label's color. The
        // all-caps flag only takes effect at the next setText.
        setBackgroundColor(LegacyButtonStyle.getBgColor(style, themeData))

        LegacyButtonStyle.getStrokeColor(style, themeData).let { strokeColor ->
            if (strokeColor.isNotEmpty()) {
                setDefaultStroke(strokeColor)
            } else {
                removeStroke()
            }
        }

        setTextAppearance(LegacyButtonStyle.getTextAppearance(style))
        setTextColor(LegacyButtonStyle.getTextColor(style, themeData))
        setTextAllCaps(LegacyButtonStyle.isTextAllCaps(style))
    }
    //endregion

    //region Background
    override fun setBackgroundColor(@ColorInt color: Int) {
        ensureBackground()
        backgroundDrawable.setColor(color)
        // Storing the color lets setEnabled derive the disabled fill from it later.
        bgColor = MNColor.fromColor(color)
    }

    fun setBackgroundColor(color: MNColor) {
        setBackgroundColor(color.get(this))
    }

    fun setCornerRadius(@Dimension radius: Int) {
        ensureBackground()
        cornerRadius = radius
        backgroundDrawable.cornerRadius = radius.toFloat()
    }

    fun setCornerRadius(
        @Dimension topLeftRadius: Int,
        @Dimension topRightRadius: Int,
        @Dimension bottomRightRadius: Int,
        @Dimension bottomLeftRadius: Int
    ) {
        ensureBackground()
        // GradientDrawable expects an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left, so every value appears twice.
        backgroundDrawable.cornerRadii = floatArrayOf(
            topLeftRadius.toFloat(), topLeftRadius.toFloat(),
            topRightRadius.toFloat(), topRightRadius.toFloat(),
            bottomRightRadius.toFloat(), bottomRightRadius.toFloat(),
            bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat()
        )
    }

    fun setCornerRadiusRes(@DimenRes radius: Int) {
        setCornerRadius(resolveDimen(radius))
    }

    fun setCornerRadiusRes(
        @DimenRes topLeftRadius: Int,
        @DimenRes topRightRadius: Int,
        @DimenRes bottomRightRadius: Int,
        @DimenRes bottomLeftRadius: Int
    ) {
        setCornerRadius(
            resolveDimen(topLeftRadius),
            resolveDimen(topRightRadius),
            resolveDimen(bottomRightRadius),
            resolveDimen(bottomLeftRadius)
        )
    }

    /**
     * Both the enabled and disabled cases read bgColor, so this only shows a color after a fill
     * has been set.
     */
    private val effectiveBgColor: MNColor
        get() = when {
            isEnabled -> bgColor
            else -> bgColor.toDisabledColor()
        }
    //endregion

    //region Sizing and Padding
    companion object {
        const val OUTLINE_TOP_RECT = 10
    }

    @get:Dimension
    private val customHeight: Int
        get() = when(buttonSize) {
            ButtonSize.TINY,
            ButtonSize.SMALL,
            ButtonSize.LARGE,
            ButtonSize.MEDIUM -> resolveDimen(buttonSize.minimumHeight)
            ButtonSize.WRAP -> LayoutParams.WRAP_CONTENT
        }

    private val iconSize: IconSize
        get() = buttonSize.iconSize

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is always passed through unchanged. For every size except WRAP, the
        // height is forced to EXACTLY the size's resolved minimum height. For example, MEDIUM
        // measures at exactly resolveDimen(MEDIUM.minimumHeight), whatever the parent offers.
        super.onMeasure(
            widthMeasureSpec, when(buttonSize) {
                ButtonSize.WRAP -> heightMeasureSpec
                else -> MeasureSpec.makeMeasureSpec(customHeight, MeasureSpec.EXACTLY)
            }
        )
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)

        // Apply an outline matching the new size of the button.
        outlineProvider = RoundedOutlineProvider(this, width, height)
    }
    //endregion

    //region Stroke
    private val effectiveStrokeColor: MNColor
        get() = when {
            isEnabled -> strokeColor
            else -> strokeColor.toDisabledColor()
        }

    fun removeStroke() {
        ensureBackground()
        // A zero width hides the stroke whatever color is passed. The stored strokeColor is not
        // cleared.
        val blankCol = resolveColor(R.color.button_label_default)
        backgroundDrawable.setStroke(0, blankCol)
        strokeWidth = 0
    }

    fun setStroke(@Dimension width: Int, color: MNColor) {
        ensureBackground()
        // Paints the drawable immediately and also stores the width and color, so that setEnabled
        // can reapply them in their disabled form.
        backgroundDrawable.setStroke(width, color.get(this))
        strokeWidth = width
        strokeColor = color
    }

    fun setDefaultStroke(color: MNColor) {
        setStroke(resolveDimen(R.dimen.primary_button_border_width), color)
    }
    //endregion

    //region Buttons
    fun setActionWithTitle(actionWithTitle: ActionWithTitle) {
        setText(actionWithTitle.title)
        // This goes through the overridden setOnClickListener, so the action is wrapped in a
        // SingleClickListener.
        setOnClickListener { actionWithTitle.action.run() }
    }

    /**
     * Inside run the model is the innermost receiver, so names such as strokeWidth and strokeColor
     * resolve to the model's members rather than this view's fields. The icon is set last because
     * setText, run at the start, hides the icon when the previous alignment was centered.
     */
    fun setButtonModel(model: ButtonViewModel): Unit = model.run{
        setText(text)
        setSize(buttonSize)
        setCornerRadiusRes(borderRadiusRes)
        when {
            hasOverrideTextColor() -> setTextAppearance(textAppearance, overrideTextColor)
            else -> setTextAppearance(textAppearance)
        }
        if (hasBgColor()) {
            // Without a model background, the fill from earlier calls stays in place.
            setBackgroundColor(bgColor!!)
        }
        when {
            hasStroke() -> setStroke(strokeWidth.get(context), strokeColor)
            else -> removeStroke()
        }
        if (hasIcon()) {
            setIcon(iconRes!!, iconColor, iconAlignment)
        }
    }

    fun setCheckmarkCenter() {
        // The text is cleared before setIcon, because setText hides the icon when iconAlignment is
        // already 1. Calling them in the other order would leave a second checkmark call with no
        // visible icon.
        setText("", false)
        // Legacy alignment 1 centers the icon
        setIcon(
            R.drawable.ic_check,
            effectiveTextColor,
            1)
    }

    override fun setEnabled(enabled: Boolean) {
        // super.setEnabled runs first so that the effective-color getters below already see the
        // new isEnabled value.
        super.setEnabled(enabled)

        ensureBackground()
        // Empty colors are skipped, so a color that was never set is not painted with a derived
        // disabled value.
        if (effectiveTextColor.isNotEmpty()) {
            textView.setTextColor(effectiveTextColor)
        }
        if (effectiveBgColor.isNotEmpty()) {
            backgroundDrawable.setColor(effectiveBgColor.get(this))
        }
        if (effectiveStrokeColor.isNotEmpty()) {
            backgroundDrawable.setStroke(strokeWidth, effectiveStrokeColor.get(this))
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // A null listener is passed through unwrapped, which clears the click handling.
        val singleClickListener = listener?.let {
            SingleClickListener(listener)
        }
        super.setOnClickListener(singleClickListener)
    }

    fun setSize(size: ButtonSize) {
        buttonSize = size

        // The spinner scales with the button: TINY gives SIZE_10, SMALL gives SIZE_16, and every
        // larger size, including WRAP, gives SIZE_24.
        val spinnerSize = when(size) {
            ButtonSize.TINY -> IconSize.SIZE_10
            ButtonSize.SMALL -> IconSize.SIZE_16
            ButtonSize.MEDIUM,
            ButtonSize.LARGE,
            ButtonSize.WRAP -> IconSize.SIZE_24
        }
        spinnerView.setSize(spinnerSize)

        // WRAP buttons get their own content padding because they have no fixed height from
        // onMeasure.
        val contentPadding = if (buttonSize == ButtonSize.WRAP) {
            R.dimen.spacing_button_wrap
        } else {
            R.dimen.spacing_half
        }
        contentLayout.alterAllPaddingRes(contentPadding)

        iconView.setIconSize(iconSize)
        invalidate()
    }
    //endregion

    //region Icon and Text
    fun setIcon(
            @DrawableRes iconRes: Int, iconColor: MNColor, alignment: Int,
            @DimenRes iconPadding: Int = R.dimen.spacing_gap_default
    ) {
        // Converts the legacy integer alignment and padding resource into the typed overload,
        // which does the work.
        setIcon(iconRes, iconColor, HorizontalAlignmentStyle.mapStyleToAlignment(alignment), MNDimen.fromDimensionRes(iconPadding))
    }
    
    fun setIcon(
        @DrawableRes iconRes: Int,
        iconColor: MNColor,
        alignment: HorizontalAlignment,
        iconPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.spacing_gap_default)
    ) {
        // While the spinner shows, the call is dropped entirely, so the icon and alignment keep
        // their old state.
        if (spinnerView.isVisible) {
            Timber.d("Can't set icon when spinner is visible")
            return
        }

        //Cleanup the Buttons
        contentLayout.removeView(textView)
        // Both children are removed and then re-added, so the row's order always follows the
        // requested alignment, whatever order it had before.
        contentLayout.removeView(iconView)

        //Draw the image
        iconView.apply {
            setImageResource(iconRes)
            visible()
        }

        //Adjust the icon for themes
        setIconColor(iconColor)
        // The legacy integer is stored because setText checks it for the centered, icon-only case.
        iconAlignment = alignment.toLegacyHorizontalAlignment()

        when (iconAlignment) {
            // Left
            0 -> {
                contentLayout.apply {
                    addView(iconView)
                    addView(textView)
                }
                // The gap goes on the icon's side that faces the text: right padding when the icon
                // comes first, left padding when it comes last.
                iconView.setPadding(0, 0, iconPadding.get(context), 0)
            }
            // Center
            1 -> {
                contentLayout.apply {
                    addView(iconView)
                    addView(textView)
                }
                // In centered mode the label is gone, so the icon gets no gap and sits alone in
                // the row.
                iconView.alterAllPadding(0)
                textView.gone()
            }
            // Right
            else -> {
                contentLayout.apply {
                    addView(textView)
                    addView(iconView)
                }
                iconView.setPadding(iconPadding.get(context), 0, 0, 0)
            }
        }
    }

    fun setIconColor(@ColorInt iconColor: Int) {
        iconView.paintColor(iconColor)
    }

    fun setIconColor(iconColor: MNColor) {
        iconView.paintColor(iconColor)
    }
    
    @JvmOverloads
    fun setText(@StringRes stringResourceId: Int, vararg templateArguments: Any) {
        setText(resolveString(stringResourceId, *templateArguments), false)
    }

    @JvmOverloads
    fun setText(text: String, isHtml: Boolean = false) {
        // While the spinner is visible, the label stays hidden so that the spinner is the only
        // content shown.
        if (spinnerView.isVisible) textView.hidden() else textView.visible()
        
        // With a centered icon, new text replaces the icon-only look, so the icon is removed from
        // the row.
        if (iconAlignment == 1) {
            iconView.gone()
        }

        val shownText = if (textAllCaps) text.uppercase() else text

        if (isHtml) {
            textView.setTextAsHtml(shownText)
        } else {
            textView.text = shownText
        }

        // Clears any trailing arrow added by setTextWithRightArrow, so plain text never keeps an
        // old arrow.
        textView.setCompoundDrawables(null, null, null, null)
    }

    fun setText(string: MNString) {
        setText(string.get(context), false)
    }

    fun setHtmlText(htmlText: MNString) {
        setText(htmlText.get(context), true)
    }
    
    @JvmOverloads
    fun setTextAppearance(@StyleRes textAppearance: Int, colorOverride: MNColor = MNColor.EMPTY) {
        textView.setTextAppearance(textAppearance)
        if (colorOverride.isNotEmpty()) {
            setTextColor(colorOverride)
        }
        // The stored color is read back from the label after the appearance and the optional
        // override are applied, so it matches what is actually drawn.
        textColor = MNColor.fromColor(textView.textColors.defaultColor)
    }

    fun setTextAllCaps(allCaps: Boolean) {
        textAllCaps = allCaps
    }

    fun setTextColor(textOverrideColor: MNColor) {
        textView.setTextColor(textOverrideColor)
        // Stored so that setEnabled and the checkmark or arrow tint can derive a color from it.
        textColor = textOverrideColor
    }

    private val effectiveTextColor: MNColor
        get() = if (isEnabled) textColor else textColor.toDisabledColor()

    fun setTextWithRightArrow(text: String) {
        setText(text, false)
        // mutate() stops the tint from reaching other users of the same drawable resource.
        val drawable = resolveDrawable(R.drawable.arrow_forward).mutate().also {
            it.paintColor(effectiveTextColor.get(this))
        }
        var dimen = IconSize.getDimenFromIconSize(this, iconSize)
        // setCompoundDrawables uses the drawable's existing bounds, so they are set explicitly to
        // the icon size of the current button size.
        drawable.bounds = Rect(0, 0, dimen, dimen)
        textView.setCompoundDrawables(null, null, drawable, null)
    }
    //endregion

    //region Spinner
    fun isSpinnerShowing() = spinnerView.visibility == View.VISIBLE

    fun setIconSize(iconSize: IconSize) {
        iconView.setIconSize(iconSize)
    }

    fun setSpinnerColor(spinnerColor: SpinnerView.Color) {
        spinnerView.setColor(spinnerColor)
    }

    fun showSpinner(show: Boolean = true) {
        if (show) {
            // Only views that are not GONE are switched between hidden and visible. A label
            // removed in centered-icon mode therefore stays gone when the spinner is toggled off.
            if (textView.visibility != View.GONE) {
                textView.hidden()
            }
            if (iconView.visibility != View.GONE) {
                iconView.hidden()
            }
        } else {
            if (textView.visibility != View.GONE) {
                textView.visible()
            }
            if (iconView.visibility != View.GONE) {
                iconView.visible()
            }
        }
        spinnerView.visible(show)
    }
    //endregion

    fun ensureBackground() {
        // Only an empty background is replaced, so a background assigned elsewhere stays in place.
        // In that case, changes made to backgroundDrawable are not drawn.
        if (background == null) {
            background = backgroundDrawable
        }
    }

    fun clearIcon() {
        iconView.apply {
            // Only the image and visibility change; iconAlignment and the row's child order stay
            // as they are.
            setImageResource(0)
            gone()
        }
    }

    /**
     * Read from the label itself, so the result reflects disabled coloring or appearance changes
     * applied directly to it.
     */
    val currentTextColor: Int get() = textView.currentTextColor
}
