/*
 * Binds a live space header into two views: a member-count label coloured by the space's override
 * theme, and a stacked row of online viewer avatars. Both overloads use the same count. Both also
 * cast component.model to SpaceHeaderModel, so any other model type throws ClassCastException.
 */
package app.space.livestream

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.constants.StackedAvatarSpacing
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderModel
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.StackedAvatarView
import java.math.RoundingMode

internal class SpaceHeaderBinder(
    private val count: Int,
    private val component: SpaceHeaderComponent,
) {
    operator fun invoke(view: CustomTextView) {
        // The shortened number is rounded down (FLOOR), while the raw count still picks the plural
        // form.
        val countText = MNString.fromPluralStringRes(
            R.plurals.space_member_count_short,
            count,
            StringUtil.minifyNumber(count, RoundingMode.FLOOR)
        )
        view.text = countText.get(component.viewContext)
        view.setTextColor((component.model as SpaceHeaderModel).space.overrideTheme.textOnHeaderColor)
        ColorPainter.paintColor(
            view.background,
            (component.model as SpaceHeaderModel).space.overrideTheme.headerColor.get(view)
        )
    }

    /**
     * Shows at most count viewers. take returns fewer when the list is shorter, returns none for
     * zero, and throws IllegalArgumentException for a negative count.
     */
    operator fun invoke(view: StackedAvatarView) {
        val avatarUrlItems = (component.model as SpaceHeaderModel)
            .onlineLiveSpace
            .viewers
            .take(count)
            .map { AvatarUrlItem(it.avatarUrl) }

        view.setAvatars(avatarUrlItems)
        view.size = StackedAvatarSize.TINY
        view.spacing = StackedAvatarSpacing.LOOSE
    }
}
