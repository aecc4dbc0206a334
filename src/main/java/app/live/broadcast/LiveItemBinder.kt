/*
 * Binds the views of a live item component, collapsed and expanded, as a function object whose
 * index picks one of five routines. Each routine reads the component's model and writes text,
 * styles, colors and icons into views taken from the component's binding. The collapsed routine
 * builds two more instances, with indexes 3 and 4, and passes them to toggleVisibilityWithAction.
 * As a result, the stacked avatars and the presence chip's right margin follow model.hasAvatars.
 */
package app.live.broadcast

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.constants.StackedAvatarSpacing
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.views.StackedAvatarView

/**
 * Visibility actions that bind the collapsed and expanded views of a [GlobalLiveItemComponent].
 *
 * @param index Selects which binding is run
 */
class LiveItemBinder(
    private val component: GlobalLiveItemComponent,
    private val index: Int
) : (Any?) -> Unit {

    /**
     * The cast in each branch must match the view the caller passes for that index, or a
     * ClassCastException is thrown. Any index other than 0 to 3 falls to the no-avatars branch.
     */
    override fun invoke(it: Any?) {
        when (index) {
            0 -> bindCollapsedLive(it as ConstraintLayout)
            1 -> bindExpandedLive(it as ConstraintLayout)
            2 -> bindExpandedTitle(it as LinearLayout)
            3 -> bindCollapsedAvatars(it as StackedAvatarView)
            else -> bindWithoutAvatars(it as StackedAvatarView)
        }
    }

    /**
     * Fills the collapsed title and the presence chip from the live space, then hands the avatar
     * strip to the visibility toggle.
     */
    private fun bindCollapsedLive(layout: ConstraintLayout) = with(component) {
        component.getBinding().collapsedLiveTitle.apply {
            text = model.liveSpace.name
            setTextAppearance(R.style.text_style_title3)
            setTextColor(MNColor.textPrimaryColor)
        }

        component.getBinding().collapsedLivePresence.apply {
            setIcon(R.drawable.nav_people_active)
            setIconSize(IconSize.SIZE_10)
            setIconColor(MNColor.iconColor)
            setText(model.liveSpace.abbreviatedCount)
            setTextIconMarginRes(R.dimen.dimen_5)
            setTextPosition(1)
            setTextStyle(R.style.text_style_caption1)
            setOverrideTextColor(MNColor.textPrimaryColor)
        }

        // Indexes 3 and 4 bind the stacked avatars when shown and hidden
        component.getBinding().collapsedStackedAvatar.toggleVisibilityWithAction(
            model.hasAvatars,
            LiveItemBinder(component, 3),
            LiveItemBinder(component, 4)
        )
    }

    /**
     * Sets a medium live badge and the presence chip, using the on-image color variants instead of
     * the collapsed row's primary colors.
     */
    private fun bindExpandedLive(layout: ConstraintLayout) = with(component) {
        component.getBinding().expandedLiveIndicator.setBadgeModel(BadgeModel.createLiveBadge(badgeSize = BadgeSize.MEDIUM))

        component.getBinding().expandedLivePresence.apply {
            setIcon(R.drawable.nav_people_active)
            setIconColor(MNColor.iconOnImageColor)
            setText(model.liveSpace.abbreviatedCount)
            setTextIconMarginRes(R.dimen.dimen_6)
            setTextPosition(1)
            setTextStyle(R.style.text_style_title3)
            setOverrideTextColor(MNColor.textOnImageColor)
        }
    }

    /**
     * Fills the expanded title, the creator's avatar at size 16 and the creator's full name, all
     * in on-image text colors.
     */
    private fun bindExpandedTitle(layout: LinearLayout) = with(component) {
        component.getBinding().expandedLiveTitle.apply {
            text = model.liveSpace.name
            setTextAppearance(R.style.text_style_title1)
            setTextColor(MNColor.textOnImageColor)
        }

        component.getBinding().expandedLiveCreatorAvatar.apply {
            // The view's own model is shadowed here; the live space is the component's.
            avatarUrl = component.model.liveSpace.creator.avatarUrl
            size = AvatarSize.SIZE_16
        }

        component.getBinding().expandedLiveCreatorName.apply {
            text = model.liveSpace.creator.fullName
            setTextAppearance(R.style.text_style_smallBold)
            setTextColor(MNColor.textOnImageColor)
        }
    }

    /**
     * Maps every viewer to an AvatarUrlItem, keeping viewer order, and draws them extra tiny with
     * loose spacing.
     */
    private fun bindCollapsedAvatars(view: StackedAvatarView) = with(component) {
        view.apply {
            setAvatars(model.liveSpace.viewers.map { AvatarUrlItem(it.avatarUrl) })
            size = StackedAvatarSize.EXTRA_TINY
            spacing = StackedAvatarSpacing.LOOSE
        }

        // Pairs with bindWithoutAvatars: the right margin is dimen_10 with avatars and dimen_16
        // without, so each toggle state sets its own value.
        component.getBinding().collapsedLivePresence.setMarginsRes(
            right = R.dimen.dimen_10
        )
    }

    /**
     * Changes only the presence margin and leaves the avatar view as it is.
     */
    private fun bindWithoutAvatars(view: StackedAvatarView) = with(component) {
        component.getBinding().collapsedLivePresence.setMarginsRes(
            right = R.dimen.dimen_16
        )
    }
}
