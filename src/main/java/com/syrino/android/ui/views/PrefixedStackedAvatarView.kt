/*
 * Lays out a horizontal row: an optional leading avatar, an arrow separator, then a
 * StackedAvatarView that holds the rest. Shape and size are applied to both avatar views, while
 * layout, item count, mirroring, spacing and original count are forwarded to the stacked view.
 * Each leading-avatar load records in hasLeadingAvatar whether its input passed its check. The
 * setAvatars and setAvatarUrls calls read that flag to decide whether the separator shows.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.view.setPadding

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
import com.syrino.android.extensions.BitmapUtil
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.isValidResourceId
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

class PrefixedStackedAvatarView : LinearLayout {
    private val leadingAvatarView: AsyncShapeableImageView = AsyncShapeableImageView(context)
    /**
     * Set only by the load overloads and clearLeadingAvatar. It is true when the last leading
     * input passed its check, and is read afterwards to decide separator visibility.
     */
    private var hasLeadingAvatar: Boolean = false
    private val separatorIcon: ImageView = ImageView(context)
    private val stackedAvatarView: StackedAvatarView = StackedAvatarView(context)

    /**
     * The backing field just stores the value; the setter pushes it into both avatar views so
     * their shapes always match.
     */
    var shape: SingleAvatarShape = SingleAvatarShape.CIRCLE
        set(value) {
            field = value
            leadingAvatarView.shape = value
            stackedAvatarView.shape = value
        }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        this.orientation = HORIZONTAL
        this.gravity = Gravity.CENTER_VERTICAL
        this.setPadding(0)
        this.addView(leadingAvatarView)
        this.addView(separatorIcon)
        this.addView(stackedAvatarView)

        // Leading avatar view
        leadingAvatarView.shape = leadingAvatarView.shape
        // Starts hidden with a profile placeholder, so nothing shows until a load succeeds.
        visible(leadingAvatarView, false)
        leadingAvatarView.setImageResource(R.drawable.ic_profile)
        leadingAvatarView.setPadding(0)

        // Separator icon
        visible(separatorIcon, false)
        separatorIcon.setImageResource(R.drawable.ic_arrow_right_alt)
        separatorIcon.setPadding(0)
        // Margins keep gaps on both sides of the arrow and above and below it. They count toward
        // the row's height.
        separatorIcon.setMarginsRes(
            left = R.dimen._12dp,
            top = R.dimen._16dp,
            right = R.dimen._12dp,
            bottom = R.dimen._16dp,
        )

        // Stacked avatar view
        stackedAvatarView.shape = stackedAvatarView.shape
        stackedAvatarView.setPadding(0)
    }

    /**
     * Routes each of the three known item subtypes to its matching overload. Any other type leaves
     * the view unchanged.
     */
    fun loadLeadingAvatar(avatarItem: AvatarItem) {
        when (avatarItem) {
            is AvatarBitmapItem -> this.loadLeadingAvatar(avatarItem.avatarBitmap)
            is AvatarDrawableResItem -> this.loadLeadingAvatar(
                drawableRes = avatarItem.avatarDrawableRes,
                tint = avatarItem.tintColor
            )
            is AvatarUrlItem -> this.loadLeadingAvatar(avatarItem.avatarUrl)
        }
    }

    fun loadLeadingAvatar(url: String) {
        // A blank or empty URL hides the leading view and clears the flag. The previously loaded
        // image stays in the hidden view.
        val shouldBeVisible = url.isNotBlank()

        hasLeadingAvatar = shouldBeVisible

        visible(leadingAvatarView, shouldBeVisible)
        if (url.isNotBlank()) {
            leadingAvatarView.load(url)
        }

        // The separator is touched only when the stack already has avatars. Otherwise its current
        // visibility is left as it is.
        if (stackedAvatarView.hasAvatars()) {
            visible(separatorIcon, shouldBeVisible)
        }
    }

    fun loadLeadingAvatar(
        @DrawableRes drawableRes: Int,
        tint: MNColor = MNColor.EMPTY
    ) {
        // The resource-id check alone decides visibility. An invalid id hides the view without
        // replacing its image.
        val shouldBeVisible = drawableRes.isValidResourceId()

        hasLeadingAvatar = shouldBeVisible

        visible(leadingAvatarView, shouldBeVisible)
        if (shouldBeVisible) {
            leadingAvatarView.setImageResource(drawableRes)
            // With the default MNColor.EMPTY, no tint is painted.
            if (tint.isNotEmpty()) {
                ColorPainter.paintColor(leadingAvatarView, tint)
            }
        }

        if (stackedAvatarView.hasAvatars()) {
            visible(separatorIcon, shouldBeVisible)
        }
    }

    fun loadLeadingAvatar(bitmap: Bitmap) {
        // The bitmap check result decides visibility, just as the URL and drawable overloads do.
        val shouldBeVisible = BitmapUtil.isSafeToUse(bitmap)

        hasLeadingAvatar = shouldBeVisible

        visible(leadingAvatarView, shouldBeVisible)
        if (shouldBeVisible) {
            leadingAvatarView.setImageBitmap(bitmap)
        }

        if (stackedAvatarView.hasAvatars()) {
            visible(separatorIcon, shouldBeVisible)
        }
    }

    fun addAvatar(
        avatarUrl: String,
        borderStyle: StackedAvatarBorderStyle = StackedAvatarBorderStyle.NONE
    ) {
        // Only forwards to the stacked view. Neither hasLeadingAvatar nor the separator is updated
        // here.
        stackedAvatarView.addAvatar(avatarUrl, borderStyle)
    }

    /**
     * Hides the leading view and separator but leaves the stacked avatars as they are.
     */
    fun clearLeadingAvatar() {
        hasLeadingAvatar = false

        gone(leadingAvatarView)
        gone(separatorIcon)
    }

    /**
     * These accessor pairs keep no state of their own; each reads or writes the stacked view's
     * property directly.
     */
    fun getLayout(): StackedAvatarLayout = stackedAvatarView.layout

    fun setLayout(layout: StackedAvatarLayout) {
        stackedAvatarView.layout = layout
    }

    fun getMaxItemCount(): Int = stackedAvatarView.maxItemCount

    fun setMaxItemCount(maxItemCount: Int) {
        stackedAvatarView.maxItemCount = maxItemCount
    }

    fun getMirrorLayout(): Boolean = stackedAvatarView.mirrorLayout

    fun setMirrorLayout(mirrorLayout: Boolean) {
        stackedAvatarView.mirrorLayout = mirrorLayout
    }

    fun getOriginalAvatarCount(): Int = stackedAvatarView.originalAvatarCount

    fun setOriginalAvatarCount(originalAvatarCount: Int) {
        stackedAvatarView.originalAvatarCount = originalAvatarCount
    }

    fun setSize(size: StackedAvatarSize) {
        val avatarSize = size.singleAvatarSize

        // Leading Avatar View
        leadingAvatarView.setAvatarSize(avatarSize)

        // Stacked Avatar View
        stackedAvatarView.size = size

        // Read after stackedAvatarView.size is assigned, so the dimension comes from the new size.
        // The layoutParams are non-null because addView in the constructor gave each child default
        // params.
        val singleSize = getSize().getSingleAvatarDimension(this)

        leadingAvatarView.layoutParams.apply {
            height = singleSize
            width = singleSize
        }

        // Separator Icon
        separatorIcon.layoutParams.apply {
            // The separator is 40% of an avatar: a 40px avatar gives a 16px square arrow.
            height = (singleSize * 0.4f).toInt()
            width = (singleSize * 0.4f).toInt()
        }
    }

    fun getSize(): StackedAvatarSize = stackedAvatarView.size

    /**
     * With firstAvatarIsLeading true, ["a","b","c"] loads "a" as the leading avatar and stacks
     * ["b","c"]. When false, all URLs are stacked and the leading avatar keeps its earlier state.
     */
    fun setAvatarUrls(
        avatars: List<String>,
        firstAvatarIsLeading: Boolean = false,
        borderStyle: StackedAvatarBorderStyle = StackedAvatarBorderStyle.NONE
    ) {
        if (firstAvatarIsLeading && avatars.isNotEmpty()) {
            this.loadLeadingAvatar(avatars.first())
            stackedAvatarView.setAvatarUrls(
                avatars = avatars.drop(1),
                borderStyle = borderStyle
            )
        } else {
            stackedAvatarView.setAvatarUrls(avatars, borderStyle)
        }

        // The check uses the full input list and the flag. For example, a leading avatar plus a
        // non-empty list shows the arrow, and an empty list always hides it.
        if (hasLeadingAvatar && avatars.isNotEmpty()) {
            visible(separatorIcon, true)
        } else {
            visible(separatorIcon, false)
        }
    }

    fun setAvatars(
        avatars: List<AvatarItem>,
        firstAvatarIsLeading: Boolean = false
    ) {
        // Splits the list the same way as setAvatarUrls, but through the AvatarItem dispatch.
        if (firstAvatarIsLeading && avatars.isNotEmpty()) {
            this.loadLeadingAvatar(avatars.first())
            stackedAvatarView.setAvatars(avatars.drop(1))
        } else {
            stackedAvatarView.setAvatars(avatars)
        }

        // The same separator rule as setAvatarUrls: shown only with a leading avatar and a
        // non-empty input list.
        if (hasLeadingAvatar && avatars.isNotEmpty()) {
            visible(separatorIcon, true)
        } else {
            visible(separatorIcon, false)
        }
    }

    /**
     * Tints only the arrow; the avatar views are not affected.
     */
    fun setSeparatorIconColor(@ColorInt color: Int) {
        ColorPainter.paintColor(separatorIcon, color)
    }

    fun getSpacing(): StackedAvatarSpacing = stackedAvatarView.spacing

    /**
     * Forwarded to the stacked view. The separator's fixed margins do not follow this spacing.
     */
    fun setSpacing(spacing: StackedAvatarSpacing) {
        stackedAvatarView.spacing = spacing
    }

    companion object
}
