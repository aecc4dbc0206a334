/*
 * Keeps up to six avatar image views as children of a ConstraintLayout and positions them with a
 * ConstraintSet that updateLayout rebuilds from scratch. Every layout property setter and each
 * addAvatar call triggers that rebuild. Each AvatarItem becomes an AvatarSlot, which pairs the
 * item with an AsyncShapeableImageView whose id comes from its insertion index. The batch setters
 * set layoutSuspended so that the per-item rebuilds return early, and then run a single rebuild at
 * the end. originalAvatarCount, compared with the number of slots shown, decides whether the
 * overflow label appears and what count it shows.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.TOP

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.StackedAvatarBorderStyle
import com.syrino.android.data.constants.StackedAvatarLayout
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.constants.StackedAvatarSpacing
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.visible
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

import kotlin.jvm.JvmOverloads
import kotlin.math.min

/**
 * StackedAvatarView shows a stack of avatars laid out horizontally, vertically or in a circle.
 *
 * When more avatars exist than are displayed, a "+N" overflow label is drawn over the last
 * displayed avatar.
 */
class StackedAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * This caps both the number of slots addAvatar accepts and maxItemCount in the
         * non-circular layouts.
         */
        private const val DEFAULT_MAX_ITEMS = 6
        const val NO_OVERLAY_COUNT = 0
        private const val TIGHT_SPACING_FRACTION = 0.25
        private const val MEDIUM_SPACING_FRACTION = 0.5
        private const val LOOSE_SPACING_FRACTION = 0.75
        /**
         * The circular layout has positions for only three avatars, whatever maxItemCount is.
         */
        private const val MAX_ITEMS_CIRCLE = 3
        private const val FIRST_CIRCLE_INDEX = 0
        private const val SECOND_CIRCLE_INDEX = 1
        private const val THIRD_CIRCLE_INDEX = 2
        /**
         * This counts stored slots, not displayed ones. With fewer than three slots, the overflow
         * label stays hidden.
         */
        private const val MINIMUM_ITEMS_FOR_OVERLAY = 3

        // Text size dimension resources
        @DimenRes val EXTRA_SMALL_TEXT_SIZE_RES = R.dimen.tiny_text_size
        @DimenRes val SMALL_TEXT_SIZE_RES = R.dimen.small_text_size
        @DimenRes val MEDIUM_TEXT_SIZE_RES = R.dimen.default_text_size
        @DimenRes val HUGE_TEXT_SIZE_RES = R.dimen.huge_text_size

        // Border dimension and color resources
        @DimenRes val BORDER_WIDTH_RES = R.dimen.half_grid_item_size
        @DimenRes val BORDER_WIDTH_THIN_RES = R.dimen.one_grid_item_size

        @ColorRes private val BORDER_COLOR_WHITE_RES = R.color.white
        @ColorRes private val BORDER_COLOR_DARK_RES = R.color.dark
        @ColorRes private val BORDER_COLOR_WARNING_RES = R.color.warning_border
        @ColorRes private val BORDER_COLOR_CAUTION_RES = R.color.caution_border

        /**
         * Ids are tied to insertion index, and every index from 5 up maps to stacked_avatar_5.
         * updateLayout asks for index -1 for the first avatar, which also falls to the else
         * branch, but that id is never used because index 0 gets no previous-avatar connection.
         */
        private fun getAvatarIdForIndex(index: Int) = when (index) {
            0 -> R.id.stacked_avatar_0
            1 -> R.id.stacked_avatar_1
            2 -> R.id.stacked_avatar_2
            3 -> R.id.stacked_avatar_3
            4 -> R.id.stacked_avatar_4
            else -> R.id.stacked_avatar_5
        }
    }

    /**
     * List order is insertion order, and that index decides each view's id, stacking position and
     * circular role.
     */
    private val avatarSlots = ArrayList<AvatarSlot>(DEFAULT_MAX_ITEMS)
    private val overflowLabel: CustomTextView
    /**
     * While true, updateLayout does nothing. The batch setters clear it and then run one rebuild
     * themselves.
     */
    private var layoutSuspended: Boolean = false

    /**
     * This is the total number of avatars the caller has, which can exceed the number added. For
     * example, 10 with 6 displayed gives the label a count of 4. The setter rebuilds the layout.
     */
    var originalAvatarCount: Int = 0
        set(value) {
            field = value
            updateLayout()
        }

    var mirrorLayout: Boolean = false
        set(value) {
            field = value
            updateLayout()
        }

    var size: StackedAvatarSize = StackedAvatarSize.MEDIUM
        set(value) {
            field = value
            updateLayout()
        }

    var spacing: StackedAvatarSpacing = StackedAvatarSpacing.MEDIUM
        set(value) {
            field = value
            updateLayout()
        }

    var layout: StackedAvatarLayout = StackedAvatarLayout.HORIZONTAL
        set(value) {
            field = value
            updateLayout()
        }

    var maxItemCount: Int = DEFAULT_MAX_ITEMS
        set(value) {
            field = value
            updateLayout()
        }

    /**
     * This is read only when addAvatar creates a view. Changing it later leaves existing avatars'
     * shapes unchanged and does not trigger a rebuild.
     */
    var shape: SingleAvatarShape = SingleAvatarShape.CIRCLE

    /**
     * Example: 4 slots with maxItemCount 6 gives min(3, 5) = 3. In the circular layout it gives
     * min(3, 2) = 2. With no slots it is -1, so displayedItemsCount is 0.
     */
    private val lastDisplayedItemPosition: Int
        get() = min(avatarSlots.size - 1, effectiveMaxCount - 1)

    private val displayedItemsCount: Int
        get() = lastDisplayedItemPosition + 1

    /**
     * With maxItemCount 0 or negative, the displayed count drops to zero or below.
     */
    private val effectiveMaxCount: Int
        get() = if (layout == StackedAvatarLayout.CIRCULAR) {
            MAX_ITEMS_CIRCLE
        } else {
            min(maxItemCount, DEFAULT_MAX_ITEMS)
        }

    /**
     * This is the offset between the leading edges of neighboring avatars, so a smaller fraction
     * means more overlap. Example: for a 40px avatar, TIGHT gives 10px, MEDIUM 20px and LOOSE
     * 30px. The border-free dimension is used, so white borders do not change the spacing.
     */
    @get:Dimension
    private val itemSpacing: Int
        get() {
            val avatarDimension = getAvatarDimension(false).toDouble()
            val spacingFraction = when (spacing) {
                StackedAvatarSpacing.TIGHT -> TIGHT_SPACING_FRACTION
                StackedAvatarSpacing.LOOSE -> LOOSE_SPACING_FRACTION
                else -> MEDIUM_SPACING_FRACTION
            }
            return (avatarDimension * spacingFraction).toInt()
        }

    /**
     * This counts every stored slot, including slots hidden by maxItemCount.
     */
    fun hasAvatars(): Boolean = avatarSlots.isNotEmpty()

    /**
     * The label is added as a child before any avatar and starts hidden. updateLayout later raises
     * it above its anchor with bringToFront.
     */
    init {
        overflowLabel = CustomTextView(context)
        overflowLabel.setTextAppearance(R.style.MediumTextStyle)
        overflowLabel.setTextColor(MNColor.white)
        overflowLabel.id = R.id.overflow_label_text
        addView(overflowLabel)
        overflowLabel.gone()
    }

    /**
     * This and the next two overloads only wrap the argument in the matching AvatarItem type and
     * hand it to addAvatar(AvatarItem).
     */
    fun addAvatar(
        avatarUrl: String,
        borderStyle: StackedAvatarBorderStyle = StackedAvatarBorderStyle.NONE
    ) {
        val avatarItem = AvatarUrlItem(avatarUrl = avatarUrl, borderStyle = borderStyle)
        addAvatar(avatarItem)
    }

    fun addAvatar(
        avatarBitmap: Bitmap,
        borderStyle: StackedAvatarBorderStyle = StackedAvatarBorderStyle.NONE
    ) {
        val avatarItem = AvatarBitmapItem(avatarBitmap = avatarBitmap, borderStyle = borderStyle)
        addAvatar(avatarItem)
    }

    fun addAvatar(
        @DrawableRes avatarDrawableRes: Int,
        tint: MNColor = MNColor.EMPTY,
        borderStyle: StackedAvatarBorderStyle = StackedAvatarBorderStyle.NONE
    ) {
        val avatarItem = AvatarDrawableResItem(
            avatarDrawableRes = avatarDrawableRes,
            tintColor = tint,
            borderStyle = borderStyle
        )
        addAvatar(avatarItem)
    }

    /**
     * A seventh or later item is dropped silently. The id is taken from the size before the add,
     * so the ids run from stacked_avatar_0 to stacked_avatar_5.
     */
    fun addAvatar(avatar: AvatarItem) {
        if (avatarSlots.size >= DEFAULT_MAX_ITEMS) return

        val avatarView = AsyncShapeableImageView(context).apply {
            shape = this@StackedAvatarView.shape
            id = getAvatarIdForIndex(avatarSlots.size)
        }

        avatarSlots.add(AvatarSlot(avatar, avatarView))

        // WHITE, WARNING and CAUTION use BORDER_WIDTH_RES, while DARK uses BORDER_WIDTH_THIN_RES.
        // Any other style turns the border off.
        when (avatar.borderStyle) {
            StackedAvatarBorderStyle.WHITE -> {
                avatarView.borderWidth = resolveDimen(BORDER_WIDTH_RES)
                avatarView.borderColor = resolveColor(BORDER_COLOR_WHITE_RES)
                avatarView.isBorderEnabled = true
            }

            StackedAvatarBorderStyle.DARK -> {
                avatarView.borderWidth = resolveDimen(BORDER_WIDTH_THIN_RES)
                avatarView.borderColor = resolveColor(BORDER_COLOR_DARK_RES)
                avatarView.isBorderEnabled = true
            }

            StackedAvatarBorderStyle.WARNING -> {
                avatarView.borderWidth = resolveDimen(BORDER_WIDTH_RES)
                avatarView.borderColor = resolveColor(BORDER_COLOR_WARNING_RES)
                avatarView.isBorderEnabled = true
            }

            StackedAvatarBorderStyle.CAUTION -> {
                avatarView.borderWidth = resolveDimen(BORDER_WIDTH_RES)
                avatarView.borderColor = resolveColor(BORDER_COLOR_CAUTION_RES)
                avatarView.isBorderEnabled = true
            }

            else -> {
                avatarView.isBorderEnabled = false
            }
        }

        addView(avatarView)

        // An invalid item keeps its view and slot, without an image, so it still takes a position
        // in the stack.
        if (avatar.isValid()) {
            when (avatar) {
                is AvatarUrlItem -> avatarView.load(avatar.avatarUrl)
                is AvatarBitmapItem -> avatarView.setImageBitmap(avatar.avatarBitmap)
                is AvatarDrawableResItem -> {
                    avatarView.setImageResource(avatar.avatarDrawableRes)
                    if (avatar.hasTintColor) {
                        ColorPainter.paintColor(avatarView, avatar.tintColor)
                    }
                }
            }
        }

        // This returns early while a batch setter has layoutSuspended set.
        updateLayout()
    }

    /**
     * This does not rebuild the layout, reset originalAvatarCount or touch the overflow label.
     * Callers outside the batch setters must trigger a rebuild themselves.
     */
    fun clearAvatars() {
        for (slot in avatarSlots) {
            removeView(slot.view)
        }
        avatarSlots.clear()
    }

    /**
     * In the circular layout, any displayed count other than one, zero included, uses the
     * multi-avatar dimension, and borders add nothing. Otherwise a bordered avatar grows by the
     * border width on each side. Example: 40px with a 2px border gives 44px. updateLayout passes
     * true only for WHITE borders.
     */
    fun getAvatarDimension(withBorder: Boolean): Int {
        val dimension = size.getSingleAvatarDimension(this)

        return when {
            layout == StackedAvatarLayout.CIRCULAR
                    && displayedItemsCount != 1 -> size.getMultiAvatarDimension(this)

            withBorder && layout != StackedAvatarLayout.CIRCULAR -> {
                val paddingPx = resolveDimen(BORDER_WIDTH_RES)
                dimension + (paddingPx * 2)
            }

            else -> dimension
        }
    }

    /**
     * Main method that handles layout updates in a StackedAvatarView.
     *
     * This method is responsible for arranging avatars in the stack according to
     * the current layout configuration.
     *
     * The method constructs a ConstraintSet to position and configure each avatar's
     * size, constraints, and overflow indicators. ConstraintSets are necessary in
     * multiple scenarios: when initially adding avatars, when updating avatar styles
     * or sizes, and when adding/updating overflow indicators ("+N" text).
     */
    private fun updateLayout() {
        if (layoutSuspended) return

        val set = ConstraintSet()

        // Slots past the effective maximum are hidden and get no constraints.
        avatarSlots.forEachIndexed { index, slot ->
            if (index > effectiveMaxCount - 1) {
                slot.view.gone()
                return@forEachIndexed
            }

            val avatar = slot.avatar
            val view = slot.view
            val withBorder = avatar.borderStyle == StackedAvatarBorderStyle.WHITE
            val avatarDimension = getAvatarDimension(withBorder)
            val viewId = view.id
            // For index 0 this gives an unrelated id, but that id is never used.
            val previousAvatarId = getAvatarIdForIndex(index - 1)
            // The smaller multi-avatar size is used only when the circle holds two or three
            // avatars. A lone circular avatar keeps the single size.
            val avatarSize = if (layout == StackedAvatarLayout.CIRCULAR && displayedItemsCount > 1) {
                size.getMultiAvatarSize()
            } else {
                size.getSingleAvatarSize()
            }

            view.setAvatarSize(avatarSize)

            set.apply {
                constrainWidth(viewId, avatarDimension)
                constrainHeight(viewId, avatarDimension)

                // A view with no connection on an axis sits at the parent's top or left. For three
                // avatars this gives the first at top-left, the second centered vertically on the
                // right, and the third at bottom-left. With two, the second sits at bottom-right.
                // mirrorLayout swaps left and right.
                when (layout) {
                    StackedAvatarLayout.CIRCULAR -> {
                        when (index) {
                            FIRST_CIRCLE_INDEX -> {
                                if (mirrorLayout) {
                                    connect(viewId, RIGHT, PARENT_ID, RIGHT)
                                }
                            }
                            SECOND_CIRCLE_INDEX -> {
                                if (displayedItemsCount == 2) {
                                    connect(viewId, BOTTOM, PARENT_ID, BOTTOM)
                                    if (!mirrorLayout) {
                                        connect(viewId, RIGHT, PARENT_ID, RIGHT)
                                    }
                                } else {
                                    centerVertically(viewId, PARENT_ID)
                                    if (!mirrorLayout) {
                                        connect(viewId, RIGHT, PARENT_ID, RIGHT)
                                    }
                                }
                            }
                            THIRD_CIRCLE_INDEX -> {
                                connect(viewId, BOTTOM, PARENT_ID, BOTTOM)
                                if (mirrorLayout) {
                                    connect(viewId, RIGHT, PARENT_ID, RIGHT)
                                }
                            }
                        }
                    }
                    // mirrorLayout is read only in the circular branch. The linear layouts connect
                    // LEFT and TOP to the previous avatar, so their order is fixed.
                    StackedAvatarLayout.VERTICAL -> {
                        if (index != 0) {
                            connect(viewId, TOP, previousAvatarId, TOP, itemSpacing)
                        }
                        centerHorizontally(viewId, PARENT_ID)
                    }
                    else -> {
                        if (index != 0) {
                            connect(viewId, LEFT, previousAvatarId, LEFT, itemSpacing)
                        }
                        centerVertically(viewId, PARENT_ID)
                    }
                }
            }

            // Each rebuild clears the darkening on every displayed view, so an avatar that was the
            // anchor in an earlier pass does not stay darkened.
            view.setDarkenOverlay(false)
        }

        // hiddenCount is a Boolean: it is true when originalAvatarCount exceeds the displayed
        // count.
        val hiddenCount = originalAvatarCount > displayedItemsCount
        val hasVisibleAvatars = avatarSlots.size >= MINIMUM_ITEMS_FOR_OVERLAY

        if (hasVisibleAvatars
            && originalAvatarCount > NO_OVERLAY_COUNT
            && hiddenCount
        ) {
            // Match the overflow label text size to the avatar size
            when (size) {
                StackedAvatarSize.EXTRA_SMALL -> overflowLabel.setTextSizeRes(EXTRA_SMALL_TEXT_SIZE_RES)
                StackedAvatarSize.MEDIUM -> overflowLabel.setTextSizeRes(MEDIUM_TEXT_SIZE_RES)
                StackedAvatarSize.HUGE -> overflowLabel.setTextSizeRes(HUGE_TEXT_SIZE_RES)
                else -> overflowLabel.setTextSizeRes(SMALL_TEXT_SIZE_RES)
            }

            overflowLabel.text = resolveString(
                R.string.avatar_stacked_overflow,
                originalAvatarCount - displayedItemsCount
            )

            // The circular layout anchors on the middle-right avatar. The linear layouts anchor on
            // the last displayed one. Example: 6 slots horizontal with maxItemCount 4 gives anchor
            // index 3 and a count of originalAvatarCount minus 4.
            val anchorIndex = if (layout == StackedAvatarLayout.CIRCULAR) {
                SECOND_CIRCLE_INDEX
            } else {
                lastDisplayedItemPosition
            }
            val lastAvatar = avatarSlots[anchorIndex].view
            val hasWhiteBorder = avatarSlots[anchorIndex].avatar.borderStyle == StackedAvatarBorderStyle.WHITE
            // Over a white-bordered anchor, the label is inset by the border width so it covers
            // only the image area.
            val margin = when {
                hasWhiteBorder -> resolveDimen(BORDER_WIDTH_RES)
                else -> 0
            }

            // Connecting all four sides to the anchor makes the label match the anchor's bounds,
            // inset by margin.
            set.connect(R.id.overflow_label_text, TOP, lastAvatar.id, TOP, margin)
            set.connect(R.id.overflow_label_text, RIGHT, lastAvatar.id, RIGHT, margin)
            set.connect(R.id.overflow_label_text, BOTTOM, lastAvatar.id, BOTTOM, margin)
            set.connect(R.id.overflow_label_text, LEFT, lastAvatar.id, LEFT, margin)

            // The label is raised first. In the circular layout the third avatar is then raised
            // above it, so that avatar still overlaps the labeled one. At least three slots exist
            // here, so index 2 is present.
            overflowLabel.bringToFront()

            if (layout == StackedAvatarLayout.CIRCULAR) {
                avatarSlots[THIRD_CIRCLE_INDEX].view.bringToFront()
            }
            lastAvatar.setDarkenOverlay(true)

            overflowLabel.visible()
        } else {
            overflowLabel.gone()
        }

        // The new set replaces the previous constraints as a whole, which is why every rebuild
        // restates every connection.
        setConstraintSet(set)
    }

    /**
     * The circular layout is measured as an exact square of the single-avatar dimension, whatever
     * the parent asks for. The linear layouts leave sizing to the parent's specs and the
     * constraints.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (layout == StackedAvatarLayout.CIRCULAR) {
            val desiredDimension = size.getSingleAvatarDimension(this)

            // Initialize ConstraintLayout with a square of the set height / width
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(desiredDimension, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(desiredDimension, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * The setter rebuilds the layout, and with a zero count the overflow label is hidden.
     */
    fun removeAdditionalOverlayCount() {
        originalAvatarCount = NO_OVERLAY_COUNT
    }

    /**
     * Layout is suspended while the list is replaced, so only one rebuild runs. Entries past the
     * sixth are dropped by addAvatar.
     */
    fun setAvatarUrls(
        avatars: List<String>,
        borderStyle: StackedAvatarBorderStyle = StackedAvatarBorderStyle.NONE
    ) {
        layoutSuspended = true

        clearAvatars()
        for (avatar in avatars) {
            addAvatar(avatar, borderStyle = borderStyle)
        }

        layoutSuspended = false
        updateLayout()
    }

    /**
     * This replaces every avatar with a single untinted drawable with no border, using one
     * rebuild.
     */
    fun setAvatarRes(@DrawableRes avatarDrawableRes: Int) {
        layoutSuspended = true
        clearAvatars()
        addAvatar(avatarDrawableRes = avatarDrawableRes)
        layoutSuspended = false
        updateLayout()
    }

    fun setAvatars(avatars: List<AvatarItem>) {
        layoutSuspended = true
        clearAvatars()
        for (avatar in avatars) {
            addAvatar(avatar)
        }
        layoutSuspended = false
        updateLayout()
    }
}
