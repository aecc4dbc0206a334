package com.syrino.android.features.invite.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.data.models.User
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * The user's place in the ambassador program at a glance (current level, referrals): its size,
 * whether it can be tapped and what a tap does, and what "see cases" in the rewards view does.
 */
class RewardStatusModel : BaseComponentModel<RewardStatusModel>() {

    var size: MNDimen? = null
    var isClickable: Boolean = true
    private var onClick: (() -> Unit)? = null
    private var onOpenCases: (() -> Unit)? = null

    val levelName: String get() = User.current().currentAmbassadorLevel.name
    val referralCount: Int get() = User.current().referralCount

    fun setSize(size: MNDimen): RewardStatusModel = apply { this.size = size }

    fun setOnClickHandler(handler: () -> Unit): RewardStatusModel = apply { onClick = handler }

    fun setOnOpenCases(handler: () -> Unit): RewardStatusModel = apply { onOpenCases = handler }

    fun signalClicked() {
        if (isClickable) onClick?.invoke()
    }

    /**
     * A dialog with the user's level and referral count: "See cases" runs the open-cases action,
     * "Levels" opens the level list of the current network.
     */
    fun openRewardsModal(fragment: MBFragment) {
        SmallDialogBuilder()
            .withTitle(levelName)
            .withSubtitle(fragment.resources.getQuantityString(R.plurals.x_referrals, referralCount, referralCount))
            .withGutters(
                ActionWithTitle(MNString.fromString("See cases"), MNAction { onOpenCases?.invoke() }),
                ActionWithTitle(MNString.fromString("Levels"), MNAction { UserLevelFragment.create(Network.current().id).show() })
            )
            .show()
    }
}
