/*
 * Extension functions on Android views, plus a few on ConstraintSet, NestedScrollView and layout
 * params, for visibility, backgrounds, padding, margins, layout rules, gravity, touch areas and
 * resource lookup. Many take a nullable receiver and do nothing when it is null. The resource-id
 * variants resolve through the view's context, treat 0 as "leave this side alone", and hand pixel
 * values to the pixel variants, which fill null sides from the current values. Layout-param edits
 * change the params object the view already holds. Only when setLayoutParams is true is it
 * reassigned, which makes the view request a new layout. Params of the wrong type are logged
 * through Timber and left untouched.
 */
@file:JvmName("ViewKt")

package com.syrino.android.extensions

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ColorDrawable
import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.annotation.IdRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.Elevation
import com.syrino.android.ui.utils.ViewHelper
import timber.log.Timber

/**
 * The visibility changes before the action runs, so each action sees the view already shown or
 * gone. goneAction defaults to a no-op.
 */
@JvmOverloads
fun <T : View> T.toggleVisibilityWithAction(
    visible: Boolean,
    visibleAction: (T) -> Unit,
    goneAction: (T) -> Unit = {},
) {

    // visible() resolves to View.visible(true), which sets VISIBLE, and gone() sets GONE rather
    // than INVISIBLE.
    if (visible) {
        visible()
        visibleAction(this)
    } else {
        gone()
        goneAction(this)
    }

}

/**
 * Shows this view and runs [visibleAction] on it when [visible], else hides it.
 */
@JvmName("toggleVisibilityWithVisibleAction")
fun <T : View> T.toggleVisibilityWithAction(visible: Boolean, visibleAction: (T) -> Unit) =
    toggleVisibilityWithAction(visible, visibleAction, {})

/**
 * Shows [view] when [isVisible], else hides it (gone).
 */
@JvmName("visibleIfPresent")
fun visible(view: View?, isVisible: Boolean) {
    // A null view is ignored, and false gives GONE, so the view also gives up its layout space.
    view?.visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * Hides each of [views] (gone).
 */
fun gone(vararg views: View?) {
    views.forEach { it?.visibility = View.GONE }
}

/**
 * The MNColor is turned into a colour int for this view and handed to the platform Int overload,
 * which wins over this extension because it is a member.
 */
fun View.setBackgroundColor(color: MNColor) {
    setBackgroundColor(color.get(this))
}

/**
 * Rounds this view's background to [radius] and outlines it with a [width] stroke in [color]
 * (sizes in pixels); a plain colour background keeps its colour as the fill.
 */
fun View.setBackgroundStroke(@Dimension radius: Int, @Dimension width: Int, color: MNColor) {
    // mutate() gives this view its own copy of an existing GradientDrawable, so drawables sharing
    // state from the same resource are not restyled. Any other background is replaced by a new
    // shape. Only a ColorDrawable has its colour carried over as the fill.
    val drawable = (background?.mutate() as? GradientDrawable) ?: GradientDrawable().also { shape ->
        (background as? ColorDrawable)?.let { plain -> shape.setColor(plain.color) }
        background = shape
    }
    // One pixel radius applies to all four corners. The stroke colour is resolved through the
    // context, not the view.
    drawable.cornerRadius = radius.toFloat()
    drawable.setStroke(width, color.get(context))
}

fun View.setBackgroundColorRes(@ColorRes colorResId: Int) {
    setBackgroundColor(resolveColor(colorResId))
}

fun View.setElevation(elevation: Elevation) {
    // The Elevation's dimension resource is resolved to whole pixels and then widened to the float
    // the platform setter takes.
    setElevation(resolveDimen(elevation.dimensionResId).toFloat())
}

fun NestedScrollView.scrollToView(targetView: View) {
    // Posting waits until the pending layout has run, so targetView.top holds its laid-out
    // position. top is measured from targetView's own parent, so the offset matches the scroll
    // position when that parent is the scroll view's content child.
    post {
        smoothScrollTo(0, targetView.top)
    }
}

@JvmOverloads
fun View.gone() {
    visibility = View.GONE
}

/**
 * Null entries in others are skipped, and the receiver is always hidden first.
 */
fun View.hideWith(vararg others: View?) {
    gone()
    others.filterNotNull().forEach { it.gone() }
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.invisibleWith(vararg others: View?) {
    invisible()
    others.filterNotNull().forEach { it.invisible() }
}

/**
 * Nothing is posted for a null receiver. Otherwise action runs on the view later, from its message
 * queue, not inline.
 */
fun View?.postApply(action: View.() -> Unit) {
    this.safePost { this?.action() }
}

fun View?.removePadding() {
    // Passing MNDimen values selects the MNDimen overload of alterPadding, which resolves each
    // side through the context.
    this.alterPadding(MNDimen.ZERO, MNDimen.ZERO, MNDimen.ZERO, MNDimen.ZERO)
}

fun View.requestOnScreen(@Dimension bottomOverscroll: Int = 0) {

    // The drawing rect is in the view's own coordinates, including its scroll offset. Example: a
    // 100 px tall view with bottomOverscroll 24 asks its ancestors to bring 124 px on screen, so
    // extra space below the view is scrolled into sight too.
    val riverRect = Rect()

    this.getDrawingRect(riverRect)

    riverRect.bottom += bottomOverscroll

    requestRectangleOnScreen(riverRect)
}

@ColorInt
fun View.resolveColor(@ColorRes colorResId: Int): Int =
    ContextCompat.getColor(this.context, colorResId)

@Dimension
fun View.resolveDimen(@DimenRes dimensionResId: Int): Int {
    return context.resolveDimen(dimensionResId)
}

fun View.resolveDrawable(@DrawableRes drawableResId: Int): Drawable =
    this.context.safeResolveDrawable(drawableResId)

fun View.resolveInteger(@IntegerRes intResId: Int): Int {
    return context.resolveInteger(intResId)
}

fun View.resolveString(@StringRes stringResId: Int): String =
    this.context.resolveString(stringResId)

fun View.resolveString(@StringRes stringResId: Int, vararg arguments: Any): String =
    this.context.resolveString(stringResId, *arguments)

/**
 * Each read looks the inflater up again from the view's context. Nothing is cached.
 */
val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

@JvmOverloads
fun View.setLayoutParamsHeight(@Dimension height: Int, setLayoutParams: Boolean = false) {
    // When the view has no params yet, nothing happens. Otherwise the height is written into the
    // params the view already holds. It takes effect at the next layout, which setLayoutParams =
    // true forces by reassigning them.
    this.layoutParams?.let { params ->
        params.height = height
        if(setLayoutParams) {
            this.layoutParams = params
        }
    }
}

@JvmOverloads
fun View.setLayoutParamsHeightRes(@DimenRes heightRes: Int, setLayoutParams: Boolean = false) {
    setLayoutParamsHeight(resolveDimen(heightRes), setLayoutParams)
}

@JvmOverloads
fun View.setLayoutParamsWeight(@FloatRange(from = 0.0, to = 1.0) weight: Float, setLayoutParams: Boolean = false) {
    // Weight only exists on LinearLayout.LayoutParams. For any other params type it is logged and
    // skipped. The 0..1 range is only a lint annotation and is not checked here.
    this.layoutParams?.let { params ->
        when(params) {
            is LinearLayout.LayoutParams -> {
                params.weight = weight
                if(setLayoutParams) {
                    this.layoutParams = params
                }
            }
            else -> {
                Timber.d("Can't set weight on ${params.javaClass.name}")
            }
        }
    }
}

@JvmOverloads
fun View.setLayoutParamsWidth(@Dimension width: Int, setLayoutParams: Boolean = false) {
    this.layoutParams?.let { params ->
        params.width = width
        if(setLayoutParams) {
            this.layoutParams = params
        }
    }
}

@JvmOverloads
fun View.setLayoutParamsWidthRes(@DimenRes widthRes: Int, setLayoutParams: Boolean = false) {
    // The resource is resolved only when params exist, and then written straight into the current
    // width.
    this.layoutParams?.let { params ->
        params.width = resolveDimen(widthRes)
        if(setLayoutParams) {
            this.layoutParams = params
        }
    }
}

fun View?.setMargins(
    @Dimension left: Int? = null,
    @Dimension top: Int? = null,
    @Dimension right: Int? = null,
    @Dimension bottom: Int? = null,
) {
    // A null receiver, missing params, or params without margins all return silently. Each null
    // side keeps its current margin, so setMargins(top = 8) changes only topMargin. The params are
    // not reassigned, so no layout is requested here.
    val layoutParamsReceiver = this?.layoutParams
    if (layoutParamsReceiver !is ViewGroup.MarginLayoutParams) return

    layoutParamsReceiver.leftMargin = left ?: layoutParamsReceiver.leftMargin
    layoutParamsReceiver.topMargin = top ?: layoutParamsReceiver.topMargin
    layoutParamsReceiver.rightMargin = right ?: layoutParamsReceiver.rightMargin
    layoutParamsReceiver.bottomMargin = bottom ?: layoutParamsReceiver.bottomMargin
}

fun View?.setMarginsRes(
    @DimenRes left: Int = 0,
    @DimenRes top: Int = 0,
    @DimenRes right: Int = 0,
    @DimenRes bottom: Int = 0,
) {
    // Resource id 0 is never a valid resource, so it marks a side to leave unchanged. Example:
    // setMarginsRes(top = R.dimen.x) resolves only top and passes null for the other three sides.
    if (this == null) return

    setMargins(
        left = if (left == 0) {
            null
        } else {
            resolveDimen(left)
        },
        top = if (top == 0) {
            null
        } else {
            resolveDimen(top)
        },
        right = if (right == 0) {
            null
        } else {
            resolveDimen(
                right
            )
        },
        bottom = if (bottom == 0) {
            null
        } else {
            resolveDimen(
                bottom
            )
        }
    )
}

fun View?.setMarginsRes(
    left: MNDimen = MNDimen.EMPTY,
    top: MNDimen = MNDimen.EMPTY,
    right: MNDimen = MNDimen.EMPTY,
    bottom: MNDimen = MNDimen.EMPTY,
) {
    if (this == null) return

    // A side equal to MNDimen.EMPTY passes null and keeps its margin. Every other side is resolved
    // through the view's context.
    setMargins(
        left = if (left == MNDimen.EMPTY) null else left.get(context),
        top = if (top == MNDimen.EMPTY) null else top.get(context),
        right = if (right == MNDimen.EMPTY) null else right.get(context),
        bottom = if (bottom == MNDimen.EMPTY) null else bottom.get(context)
    )
}

@SuppressLint("BinaryOperationInTimber")
@JvmOverloads
fun View.addRelativeLayoutRule(verb: Int, @IdRes targetViewId: Int, setLayoutParams: Boolean = false) {

    // This overload is for rules anchored to a sibling, so the log names both the verb and the
    // readable target id. Non-RelativeLayout params are only logged.
    val layoutParams = layoutParams as? RelativeLayout.LayoutParams
    if(layoutParams == null) {
        Timber.d("Tried to apply rule $verb to id '${ViewHelper.viewIdToString(targetViewId)}' in view: ${ViewHelper.getViewMessage(this)}")
    } else {
        layoutParams.addRule(verb, targetViewId)
        if(setLayoutParams) {
            this.layoutParams = layoutParams
        }
    }

}

fun View?.alterPadding(
    @Dimension left: Int? = null,
    @Dimension top: Int? = null,
    @Dimension right: Int? = null,
    @Dimension bottom: Int? = null,
) {
    // Each null side keeps its current padding. Example: alterPadding(left = 16) changes only
    // paddingLeft.
    if (this == null) return

    this.setPadding(
        left ?: paddingLeft,
        top ?: paddingTop,
        right ?: paddingRight,
        bottom ?: paddingBottom
    )
}

fun View?.alterPaddingRes(
    @DimenRes left: Int = 0,
    @DimenRes top: Int = 0,
    @DimenRes right: Int = 0,
    @DimenRes bottom: Int = 0,
) {
    if (this == null) return

    // As with margins, resource id 0 leaves that side unchanged. Every other id is resolved to
    // pixels before delegating.
    alterPadding(
        left = if (left == 0) {
            null
        } else {
            resolveDimen(left)
        },
        top = if (top == 0) {
            null
        } else {
            resolveDimen(top)
        },
        right = if (right == 0) {
            null
        } else {
            resolveDimen(
                right
            )
        },
        bottom = if (bottom == 0) {
            null
        } else {
            resolveDimen(
                bottom
            )
        }
    )
}

fun View?.alterAllPaddingRes(@DimenRes paddingResourceId: Int) {
    if (this == null) return

    // The one resource is resolved once and that pixel size is applied to all four sides.
    val paddingPixelSize = this.resolveDimen(paddingResourceId)
    this.alterAllPadding(paddingPixelSize)
}

fun View?.alterAllPadding(@Dimension padding: Int) {
    if (this == null) return

    this.alterPadding(padding, padding, padding, padding)
}

fun View?.setAllMargins(@Dimension margin: Int) {
    if (this == null) return

    this.setMargins(margin, margin, margin, margin)
}

/**
 * Returns null when the receiver is null and Unit otherwise, so callers can tell whether anything
 * ran.
 */
fun View?.setAllMarginsRes(@DimenRes marginRes: Int): Unit? =
    this?.let { it.setAllMargins(it.resolveDimen(marginRes)) }

fun View?.setVerticalMargin(@Dimension verticalMargin: Int) = setMargins(
    top = verticalMargin,
    bottom = verticalMargin,
)

/**
 * Int arguments pick the resource-id overload of setMarginsRes. left and right default to 0, so
 * they stay unchanged.
 */
fun View?.setVerticalMarginRes(@DimenRes verticalMarginRes: Int) = setMarginsRes(
    top = verticalMarginRes,
    bottom = verticalMarginRes,
)

fun View?.setHorizontalMargin(@Dimension horizontalMargin: Int) = setMargins(
    left = horizontalMargin,
    right = horizontalMargin,
)

fun View?.setHorizontalMarginRes(@DimenRes horizontalMarginRes: Int) = setMarginsRes(
    left = horizontalMarginRes,
    right = horizontalMarginRes,
)

fun View?.setVerticalPadding(@Dimension verticalPadding: Int) {
    // left and right are left null, so only the vertical padding changes.
    this.alterPadding(
        top = verticalPadding,
        bottom = verticalPadding,
    )
}

fun View?.setVerticalPaddingRes(@DimenRes verticalPadding: Int) {
    this.alterPaddingRes(
        top = verticalPadding,
        bottom = verticalPadding,
    )
}

fun View?.setHorizontalPadding(@Dimension horizontalPadding: Int) {
    this.alterPadding(
        left = horizontalPadding,
        right = horizontalPadding
    )
}

fun View?.setHorizontalPaddingRes(@DimenRes horizontalPaddingRes: Int) {
    this.alterPaddingRes(
        left = horizontalPaddingRes,
        right = horizontalPaddingRes
    )
}

/**
 * Each non-null MNDimen is resolved through the view's context, and each null side keeps its
 * current padding.
 */
fun View?.alterPadding(
    left: MNDimen? = null,
    top: MNDimen? = null,
    right: MNDimen? = null,
    bottom: MNDimen? = null,
) {
    if (this == null) return

    this.setPadding(
        left?.get(context) ?: paddingLeft,
        top?.get(context) ?: paddingTop,
        right?.get(context) ?: paddingRight,
        bottom?.get(context) ?: paddingBottom
    )
}

/**
 * The four sides of padding are passed in left, top, right, bottom order. A null padding passes
 * four nulls and leaves the padding unchanged.
 */
fun View?.alterPadding(padding: Dimens? = null) {
    alterPadding(
        padding?.left,
        padding?.top,
        padding?.right,
        padding?.bottom,
    )
}

/**
 * Even with the default delay of 0, postDelayed queues the action instead of running it now. A
 * null receiver posts nothing.
 */
fun View?.safePost(delay: Long = 0, action: () -> Unit) {
    if (isNotNull()) {
        this?.postDelayed(action, delay)
    }
}

/** Drops every RelativeLayout rule these params hold; other params have none. */
fun ViewGroup.LayoutParams.clearLayoutRules() {
    // The rules array is indexed by verb, so clearing every index removes every rule the params
    // hold, anchored or boolean.
    val params = this as? android.widget.RelativeLayout.LayoutParams ?: return
    for (verb in params.rules.indices) params.removeRule(verb)
}

fun View.clearLayoutRules() {
    // The params are not reassigned, so the cleared rules only apply at the next layout.
    this.layoutParams?.clearLayoutRules()
}

@SuppressLint("BinaryOperationInTimber")
@JvmOverloads
fun View.addRelativeLayoutRule(verb: Int, setLayoutParams: Boolean = false) {
    val layoutParams = layoutParams as? RelativeLayout.LayoutParams
    if(layoutParams == null) {
        Timber.d("Tried to apply rule $verb to view: ${ViewHelper.getViewMessage(this)}")
    } else {
        // The single-argument addRule is for boolean rules such as CENTER_IN_PARENT, which take no
        // anchor id.
        layoutParams.addRule(verb)
        if(setLayoutParams) {
            this.layoutParams = layoutParams
        }
    }
}

@SuppressLint("BinaryOperationInTimber")
@JvmOverloads
fun View.removeRelativeLayoutRule(verb: Int, setLayoutParams: Boolean = false) {
    // With params that are not RelativeLayout params, there is no rule to remove, so the call is
    // only logged.
    val layoutParams = layoutParams as? RelativeLayout.LayoutParams
    if(layoutParams == null) {
        Timber.d("Tried to remove rule $verb from view ${ViewHelper.getViewMessage(this)}")
        return
    } else {
        layoutParams.removeRule(verb)
        if(setLayoutParams){
            this.layoutParams = layoutParams
        }
    }


}

/**
 * One listener instance is shared by all the views. It receives whichever view was clicked, so it
 * can tell them apart.
 */
fun View.setOnClickWith(listener: View.OnClickListener, vararg others: View?) {
    this.setOnClickListener(listener)
    others.filterNotNull().forEach { it.setOnClickListener(listener) }
}

@SuppressLint("ClickableViewAccessibility")
fun View.setOnTouchWith(
    handler: (View, MotionEvent) -> Boolean,
    vararg others: View?
) {
    // Each view gets its own wrapper around the same handler, whose return value tells the
    // platform whether the event was consumed.
    this.setOnTouchListener { view, event -> handler(view, event) }
    others.filterNotNull().forEach { it.setOnTouchListener { view, event -> handler(view, event) } }
}

@JvmOverloads
fun View.visible(visible: Boolean = true) {
    // false gives GONE, not INVISIBLE. hidden() is the variant that keeps the view's space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.showWith(vararg others: View?) {
    visible()
    others.filterNotNull().forEach { it.visible() }
}

fun View.toggleWith(visible: Boolean, vararg others: View?) {
    // The parameter named visible shadows the function name, so this call resolves to
    // View.visible(Boolean) with that flag.
    visible(visible)
    others.filterNotNull().forEach { it.visible(visible) }
}

/** Shows the view [viewId] in this set, or makes it gone. */
fun ConstraintSet.toggleShowGone(visible: Boolean, viewId: Int) {
    // This only records the visibility in the set. The view changes when the set is applied to its
    // ConstraintLayout.
    setVisibility(viewId, if (visible) View.VISIBLE else View.GONE)
}

/** Shows the view [viewId] in this set, or makes it invisible (keeping its space). */
fun ConstraintSet.toggleShowInvisible(visible: Boolean, viewId: Int) {
    setVisibility(viewId, if (visible) View.VISIBLE else View.INVISIBLE)
}

fun View.toggleShowGone(visible: Boolean = true, constraintSet: ConstraintSet) {
    // The set is keyed by view id, so this acts only if the view's id matches a child the set is
    // applied to.
    constraintSet.toggleShowGone(visible, id)
}

fun View.toggleShowInvisible(visible: Boolean = true, constraintSet: ConstraintSet) {
    constraintSet.toggleShowInvisible(visible, id)
}

fun View.hidden(hidden: Boolean = true) {
    // true gives INVISIBLE, so the view keeps its layout space, and false gives VISIBLE.
    visibility = if (hidden) View.INVISIBLE else View.VISIBLE
}

/**
 * A null view compares null to VISIBLE and so reads as not visible.
 */
fun View?.isVisible(): Boolean = this?.visibility == View.VISIBLE

/** The same check as [isVisible], read as a property. */
val View?.isVisible: Boolean
    /**
     * The property getter would clash on the JVM with the isVisible() function above, so it is
     * given a different JVM name.
     */
    @JvmName("isVisibleFlag")
    get() = isVisible()

fun View?.getTotalHorizontalPadding(): Int {
    // A null view counts as having no padding.
    if (isNull()) return 0
    return this!!.paddingLeft + this.paddingRight
}

/**
 * The one size is used for all four sides. Null grows none of them.
 */
fun View.expandTouchableAreaInAllDirections(
    size: MNDimen? = null
) = expandTouchableArea(size, size, size, size)

fun View.expandTouchableArea(
    top: MNDimen? = null,
    left: MNDimen? = null,
    bottom: MNDimen? = null,
    right: MNDimen? = null
) {
    (this.parent as? View)
        ?.let { parent ->
            // Grow the hit rect once laid out so the parent forwards touches from the extra area
            parent.post {
                // The hit rect is in the parent's coordinates, which TouchDelegate expects. Each
                // null side grows by 0. Example: hit rect top 10 with top = 8 px becomes 2. A
                // parent holds a single TouchDelegate, so a later call for a sibling replaces this
                // one.
                val touchArea = Rect()
                getHitRect(touchArea)
                touchArea.top -= top?.get(context) ?: 0
                touchArea.left -= left?.get(context) ?: 0
                touchArea.bottom += bottom?.get(context) ?: 0
                touchArea.right += right?.get(context) ?: 0
                parent.touchDelegate = TouchDelegate(touchArea, this)
            }
        }
}

@JvmOverloads
fun View.updateDimensionsRes(
    @DimenRes newHeightRes: Int? = null,
    @DimenRes newWidthRes: Int? = null,
) {

    // Only non-null ids are resolved and applied. Missing params make this a no-op, and the params
    // are not reassigned.
    this.layoutParams?.apply {
        newHeightRes?.let {
            height = resolveDimen(it)
        }

        newWidthRes?.let {
            width = resolveDimen(it)
        }
    }

}

@JvmOverloads
fun View.updateDimensions(
    @Dimension newHeight: Int? = null,
    @Dimension newWidth: Int? = null,
) {
    // Null arguments leave that dimension as it was. The change applies at the next layout because
    // the params are not reassigned.
    this.layoutParams?.apply {
        newHeight?.let {
            height = it
        }

        newWidth?.let {
            width = it
        }
    }

}

fun View.appendLayoutParamsGravity(gravity: Int) {

    when (val layoutParams = this.layoutParams) {

        is LinearLayout.LayoutParams -> {
            // A LinearLayout gravity of -1 means unset, and OR-ing into it would set every bit, so
            // the new gravity replaces it. Otherwise flags merge. Example: TOP (0x30) with
            // CENTER_HORIZONTAL (0x01) gives 0x31.
            layoutParams.gravity = if (layoutParams.gravity == -1) gravity else layoutParams.gravity or gravity
        }

        is FrameLayout.LayoutParams -> {
            // UNSPECIFIED_GRAVITY is the FrameLayout unset marker, handled the same way as -1
            // above.
            layoutParams.gravity = if (layoutParams.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) gravity else layoutParams.gravity or gravity
        }

        else -> Timber.d("Failed to set layout params gravity $gravity on ${ViewHelper.getViewMessage(this)}")
    }

}

fun View.setLayoutParamsGravity(gravity: Int) {

    // Unlike appendLayoutParamsGravity, this replaces any existing gravity flags instead of
    // merging with them.
    when (val layoutParams = this.layoutParams) {

        is LinearLayout.LayoutParams -> {
            layoutParams.gravity = gravity
        }

        is FrameLayout.LayoutParams -> {
            layoutParams.gravity = gravity
        }

        else -> Timber.d("Failed to set layout params gravity $gravity on ${ViewHelper.getViewMessage(this)}")
    }

}

val View?.totalVerticalPadding: Int
    get() {
        // A null view counts as having no vertical padding.
        if (isNull()) return 0
        return this!!.paddingTop + this.paddingBottom
    }

/**
 * Both margins read 0 for a null view or params without margins, so this never fails.
 */
fun View?.totalHorizontalMargins(): Int = this.leftMargin + this.rightMargin

val View?.leftMargin: Int
    get() {
        // Params that are not margin params have no left margin, so they read as 0.
        if (this.isNull()) return 0

        val layoutParams = this!!.layoutParams
        return when (layoutParams) {
            is ViewGroup.MarginLayoutParams -> layoutParams.leftMargin
            else -> 0
        }
    }

val View?.rightMargin: Int
    get() {
        // The same rule as leftMargin: a null view or params without margins read as 0.
        if (this.isNull()) return 0

        val layoutParams = this!!.layoutParams
        return when (layoutParams) {
            is ViewGroup.MarginLayoutParams -> layoutParams.rightMargin
            else -> 0
        }
    }
