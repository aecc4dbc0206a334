/*
 * Builds a pill-shaped badge from the inflated layout_badge children: an avatar, a left icon, a
 * title, a right icon and a right-hand bar that can hold text. The `style` setter is where colours
 * are resolved: nearly every other setter assigns `style = style`, and a Kotlin custom setter runs
 * on that self-assignment, so colours, icon tints and icon sizes are recomputed. The `size` setter
 * recomputes paddings, margins and the bar, then runs the `rightBorderColor` and `style` setters
 * again. `onMeasure` fixes the height from the current size, so callers can apply values in any
 * order and the last call leaves the view consistent.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.BadgeStyle
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isValidResourceId
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setBackgroundStroke
import com.syrino.android.extensions.setHorizontalPadding
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.setVerticalPadding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.updateDimensions
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel

class BadgeView : LinearLayout {

    /**
     * Fallbacks used when no colour, style or size is given; the getters read the `MNColor` values
     * again on every access.
     */
    companion object {
        private val defaultStyle: BadgeStyle
            get() = BadgeStyle.FILLED

        private val defaultSize: BadgeSize
            get() = BadgeSize.SMALL

        private val tinyTitleMarginResId = R.dimen.badge_tiny_title_margin

        private val defaultFillColor: MNColor
            get() = MNColor.fillColor

        private val defaultBorderFillColor: MNColor
            get() = MNColor.black_alpha0

        private val defaultTextColor: MNColor
            get() = MNColor.textPrimaryColor

        private val defaultBorderColor: MNColor
            get() = MNColor.borderColor
    }

    /**
     * Resolves colours with the precedence override > explicit fg/bg colour > style default. For
     * example, with `fgColor` EMPTY and style BORDER, the text and icons take `borderColor` and
     * the fill is `black_alpha0`, while FILLED gives `textPrimaryColor` on `fillColor`.
     */
    var style: BadgeStyle = defaultStyle
        set(value) {
            field = value

            IconSize.getDimenFromIconSize(this, size.iconSize)
            val solidColor = fgColor.takeIf { it.isNotEmpty() } ?: when (value) {
                BadgeStyle.BORDER -> defaultBorderColor
                else -> defaultTextColor
            }

            val backgroundColor = this.bgColor.takeIf { it.isNotEmpty() } ?: when (value) {
                BadgeStyle.BORDER -> defaultBorderFillColor
                else -> defaultFillColor
            }

            // The background is replaced before it is painted; the other order would let this call
            // discard the stroke and fill just applied.
            setBackgroundResource(size.getBackgroundDrawableResId(value))

            when (value) {
                BadgeStyle.BORDER -> {
                    paintBackgroundStroke(R.dimen.border_width_thin, solidColor)
                    paintBackground(backgroundColor)
                }

                BadgeStyle.FILLED -> {
                    paintBackground(backgroundColor)
                }
            }

            // The avatar is resized here as well because `avatarSize` depends on
            // `leftIconSizeOverride`, whose setter only reaches this code through `style`.
            avatarImageView.updateDimensions(avatarSize, avatarSize)

            leftIconImageView.paintColor(leftIconColorOverride.takeIf { it.isNotEmpty() } ?: solidColor)
            leftIconImageView.iconSize = leftIconSizeOverride ?: size.iconSize
            titleTextView.setTextAppearance(size.textStyleResId)
            titleTextView.setTextColor(solidColor)
            rightIconImageView.paintColor(rightIconColorOverride.takeIf { it.isNotEmpty() } ?: solidColor)
            rightIconImageView.iconSize = rightIconSizeOverride ?: size.iconSize
        }

    /**
     * The MICRO initial value is replaced during construction, because `initFromAttributes` always
     * assigns a size, which is SMALL when the attribute is absent.
     */
    var size: BadgeSize = BadgeSize.MICRO
        set(value) {
            field = value

            // Padding drops to 0 only when the title is blank and `removeIconOnlyPadding` is true,
            // so an icon-only badge can be tight.
            val horizontalPadding = if (titleTextView.text.isNullOrBlank() && removeIconOnlyPadding) {
                0
            } else {
                resolveDimen(value.horizontalPaddingResId)
            }

            // Requested because `onMeasure` derives the height from `size`.
            requestLayout()
            contentLayout.setHorizontalPadding(horizontalPadding)
            contentLayout.setVerticalPadding(0)
            avatarImageView.updateDimensions(avatarSize, avatarSize)
            leftIconImageView.iconSize = leftIconSizeOverride ?: value.iconSize
            titleTextView.setHorizontalPadding(horizontalPadding)
            titleTextView.setVerticalPadding(0)
            titleTextView.setMarginsRes(top = when (value) {
                BadgeSize.TINY -> tinyTitleMarginResId
                else -> R.dimen.margin_small_1
            })
            rightIconImageView.iconSize = rightIconSizeOverride ?: value.iconSize
            rightBorderLayout.setBackgroundResource(value.rightBorderDrawableRes)
            // The bar wraps its content only when the bar text view exists, is VISIBLE and has
            // non-blank text. A null view makes the chain yield null, which is not `false`, so the
            // fixed per-size width is used.
            rightBorderLayout.layoutParams.width = if (rightBorderTextView?.takeIf { it.visibility == View.VISIBLE }?.text?.isBlank() == false) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                resolveDimen(value.rightBorderWidthResId)
            }
            // Self-assignment re-runs the setter so the bar's radius and stroke width follow the
            // new size.
            rightBorderColor = rightBorderColor
            style = style
        }

    /**
     * Each of these four override setters re-runs `style` so the new tint or icon size is applied
     * at once; EMPTY or null falls back to the style colour or size icon size.
     */
    var leftIconColorOverride: MNColor = MNColor.EMPTY
        set(value) {
            field = value
            style = style
        }

    var leftIconSizeOverride: IconSize? = null
        set(value) {
            field = value
            style = style
        }

    var rightIconColorOverride: MNColor = MNColor.EMPTY
        set(value) {
            field = value
            style = style
        }

    var rightIconSizeOverride: IconSize? = null
        set(value) {
            field = value
            style = style
        }

    /**
     * Private so that changes go through `setBgColor`, which re-applies the style. Init assigns it
     * directly only because `style` is set on the next line.
     */
    private var bgColor: MNColor = MNColor.EMPTY

    fun setBgColor(bgColor: MNColor) {
        this.bgColor = bgColor
        style = style
    }

    var fgColor: MNColor = MNColor.EMPTY
        set(value) {
            field = value
            style = style
        }

    /**
     * Has no setter, so it takes effect only on the next `setTitle` or `size` assignment;
     * `setBadgeModel` sets it before calling `setTitle` for this reason.
     */
    var removeIconOnlyPadding = false

    /**
     * An EMPTY colour hides the bar. Any other colour fills it and strokes it with the radius and
     * width of the current size.
     */
    var rightBorderColor: MNColor = MNColor.EMPTY
        set(value) {
            field = value
            rightBorderLayout.toggleVisibilityWithAction(value.isNotEmpty()) {
                it.paintBackground(value)
                it.setBackgroundStroke(resolveDimen(size.rightBorderRadiusResId), resolveDimen(size.rightBorderStrokeWidth), value)
            }
        }
    /**
     * Stays null until the first non-blank bar text; after that the same instance is reused and
     * only hidden or shown.
     */
    private var rightBorderTextView: CustomTextView? = null
    /**
     * These lookups need `layout_badge` to be inflated before first access; a missing id throws
     * through `!!`.
     */
    private val contentLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.contentLayout)!! }
    private val avatarImageView: AsyncShapeableImageView by lazy { findViewById<AsyncShapeableImageView>(R.id.avatarImageView)!! }
    private val leftIconImageView: IconView by lazy { findViewById<IconView>(R.id.leftIconImageView)!! }
    private val titleTextView: CustomTextView by lazy { findViewById<CustomTextView>(R.id.titleTextView)!! }
    private val rightIconImageView: IconView by lazy { findViewById<IconView>(R.id.rightIconImageView)!! }
    private val rightBorderLayout: FrameLayout by lazy { findViewById<FrameLayout>(R.id.rightBorderLayout)!! }

    /**
     * An avatar follows the left-icon size override when one is set, so it lines up with a left
     * icon, and otherwise uses `badge_user_height`.
     */
    private val avatarSize: Int
        get() = leftIconSizeOverride?.let { IconSize.getDimenFromIconSize(this, it) }
            ?: resolveDimen(R.dimen.badge_user_height)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initFromAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        initFromAttributes(context, attrs, defStyleAttr)
    }

    /**
     * Order matters. The layout is inflated before any child is touched, and `style` is first
     * applied while `size` is still MICRO. `size` is assigned last, so its setter re-applies
     * padding, bar and style with the real size.
     */
    private fun initFromAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) {
        inflate(context, R.layout.layout_badge, this)

        val ta: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.BadgeView, defStyleAttr, defStyleRes
        )

        bgColor = MNColor.fromTypedArray(ta, R.styleable.BadgeView_bv_backgroundColor, MNColor.EMPTY)
        style = BadgeStyle.entries[ta.getInt(R.styleable.BadgeView_bv_style, defaultStyle.ordinal)]
        setAvatarUrl(ta.getString(R.styleable.BadgeView_bv_avatarUrl))
        setLeftIcon(ta.getResourceId(R.styleable.BadgeView_bv_leftIcon, 0))
        setTitle(ta.getString(R.styleable.BadgeView_bv_title))
        setRightIcon(ta.getResourceId(R.styleable.BadgeView_bv_rightIcon, 0))
        rightBorderColor = MNColor.fromTypedArray(ta, R.styleable.BadgeView_bv_rightBorderColor, MNColor.EMPTY)
        size = BadgeSize.entries[ta.getInt(R.styleable.BadgeView_bv_size, defaultSize.ordinal)]

        // Recycled only after every attribute has been read.
        ta.recycle()
    }

    /**
     * A null or blank URL hides the avatar; the URL and round flag are applied only when it is
     * shown.
     */
    fun setAvatarUrl(avatarUrl: String?, isAvatarRound: Boolean = true) {
        avatarImageView.toggleVisibilityWithAction(avatarUrl.isNotBlankOrNull()) {
            it.imageUrl = avatarUrl
            it.setIsCircle(isAvatarRound)
        }
    }

    /**
     * Null does nothing. Parts the model lacks are cleared: avatar, icons, title, bar colour and
     * bar text. Background, foreground, size and style are left unchanged when absent. Icon colour
     * and size overrides are assigned only when that icon is present, so earlier overrides remain
     * otherwise. Size is applied before style.
     */
    fun setBadgeModel(badgeModel: BadgeModel?) {
        badgeModel?.let { viewModel ->
            removeIconOnlyPadding = viewModel.removeIconOnlyPadding
            leftIconSizeOverride = viewModel.leftIconSizeOverride
            if (viewModel.hasAvatarUrl()) {
                setAvatarUrl(viewModel.avatarUrl, viewModel.isAvatarRound)
            } else {
                setAvatarUrl("")
            }
            if (viewModel.hasLeftIcon()) {
                setLeftIcon(viewModel.leftIconResId)
                leftIconColorOverride = viewModel.leftIconColorOverride
            } else {
                // Resource id 0 is never valid, so the left icon is hidden.
                setLeftIcon(0)
            }

            if (viewModel.hasText()) {
                setTitle(viewModel.text.get(context))
            } else {
                setTitle("")
            }

            if (viewModel.hasRightIcon()) {
                setRightIcon(viewModel.rightIconResId)
                rightIconColorOverride = viewModel.rightIconColorOverride
                rightIconSizeOverride = viewModel.rightIconSizeOverride
            } else {
                setRightIcon(0)
            }

            if (viewModel.hasBarColor()) {
                rightBorderColor = viewModel.barColor
            } else {
                rightBorderColor = MNColor.EMPTY
            }

            // Always called; null or blank text hides an existing bar text view.
            setRightBorderText(viewModel.barText)

            if (viewModel.hasBackgroundColor()) {
                setBgColor(viewModel.backgroundColor)
            }

            if (viewModel.hasForegroundColor()) {
                fgColor = viewModel.foregroundColor
            }

            if (viewModel.hasSize()) {
                size = viewModel.size!!
            }

            if (viewModel.hasStyle()) {
                style = viewModel.style!!
            }

            // An animated right icon is allowed to draw outside its own bounds, the badge's bounds
            // and the parent's bounds, since the shifts below move it past the edge.
            if (rightIconImageView.drawable is AnimationDrawable) {
                contentLayout.setClipChildren(false)
                contentLayout.setClipToPadding(false)
                setClipChildren(false)
                setClipToPadding(false)
                (parent as? ViewGroup)?.let {
                    it.setClipChildren(false)
                    it.setClipToPadding(false)
                }

                // Only the pulsing drawable is shifted left and given a negative end margin. The
                // amounts differ per size, and size is read after the model's size was applied
                // above.
                if (viewModel.rightIconResId == R.drawable.ic_pulsing_badge) {
                    when (size) {
                        BadgeSize.MICRO -> {
                            rightIconImageView.translationX = -resolveDimen(R.dimen.badge_margin_end).toFloat()
                            rightIconImageView.setMargins(right = -resolveDimen(R.dimen.margin_tiny_1))
                        }

                        BadgeSize.TINY -> {
                            rightIconImageView.translationX = -resolveDimen(R.dimen.placeholder_dime_center_vertical).toFloat()
                            rightIconImageView.setMargins(right = -resolveDimen(R.dimen.badge_margin_small))
                        }

                        BadgeSize.SMALL -> {
                            rightIconImageView.translationX = -resolveDimen(R.dimen.placeholder_penny_wide).toFloat()
                            rightIconImageView.setMargins(right = -resolveDimen(R.dimen.margin_nano_1_25))
                        }

                        BadgeSize.MEDIUM -> {
                            rightIconImageView.translationX = -resolveDimen(R.dimen.placeholder_nickel_wide).toFloat()
                            rightIconImageView.setMargins(right = -resolveDimen(R.dimen.margin_nano_1_25))
                        }

                        BadgeSize.LARGE -> {
                            rightIconImageView.translationX = -resolveDimen(R.dimen.margin_tiny_1).toFloat()
                            rightIconImageView.setMargins(right = -resolveDimen(R.dimen.margin_micro_3))
                        }
                    }
                }

                // The cast cannot fail because it sits inside the `AnimationDrawable` check;
                // otherwise the animation stays on its first frame.
                if (viewModel.shouldAnimate) {
                    (rightIconImageView.drawable as AnimationDrawable).start()
                }
            }
        }
    }

    /**
     * A null or invalid id hides the icon instead of painting it.
     */
    fun setLeftIcon(@DrawableRes icon: Int?) {
        leftIconImageView.toggleVisibilityWithAction(icon.isValidResourceId(context)) {
            it.paintIcon(icon)
        }
    }

    /**
     * The text view is created on first use, added to the bar and centred. The cast relies on
     * `addView` assigning FrameLayout default params. Later calls only update the text and make it
     * visible.
     */
    fun setRightBorderText(rightBorderText: String?) {
        if (rightBorderText.isNotBlankOrNull()) {
            rightBorderTextView = (rightBorderTextView ?: CustomTextView(context).apply {
                setTextAppearance(R.style.body_2)
                setTextColor(MNColor.textPrimaryColor)
                setHorizontalPadding(resolveDimen(R.dimen.margin_tiny_1))
                rightBorderLayout.addView(this)
                (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
            }).apply {
                visible()
                text = rightBorderText
            }
        } else {
            // The view is hidden but kept for reuse.
            rightBorderTextView?.gone()
        }
    }

    /**
     * Padding is recomputed because it depends on whether the title is blank; only the content
     * layout is updated here, not the title's own padding.
     */
    fun setTitle(title: String?) {
        titleTextView.toggleVisibilityWithAction(title.isNotBlankOrNull()) {
            it.text = title
        }
        val horizontalPadding = if (titleTextView.text.isNullOrBlank() && removeIconOnlyPadding) {
            0
        } else {
            resolveDimen(size.horizontalPaddingResId)
        }

        contentLayout.setHorizontalPadding(horizontalPadding)
        contentLayout.setVerticalPadding(0)
    }

    fun setRightIcon(@DrawableRes icon: Int?) {
        rightIconImageView.toggleVisibilityWithAction(icon.isValidResourceId(context)) {
            it.paintIcon(icon)
        }
    }

    fun setLeftIconClickListener(clickListener: View.OnClickListener?) {
        this.leftIconImageView.setOnClickListener(clickListener)
    }

    fun setRightIconClickListener(clickListener: View.OnClickListener?) {
        this.rightIconImageView.setOnClickListener(clickListener)
    }

    /**
     * Whatever height the parent offers, the badge height is fixed exactly from
     * `size.heightResId`; the width spec passes through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(resolveDimen(size.heightResId), MeasureSpec.EXACTLY))
        setMeasuredDimension(measuredWidth, measuredHeight)
    }
}
