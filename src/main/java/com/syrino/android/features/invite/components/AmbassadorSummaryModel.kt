package com.syrino.android.features.invite.components

import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The user's progress in the ambassador program: the current level, the next one and the
 * referrals still needed to reach it.
 */
class AmbassadorSummaryModel : BaseComponentModel<AmbassadorSummaryModel>() {

    val currentLevelName: String get() = User.current().currentAmbassadorLevel.name

    val nextLevelName: String get() = User.current().nextAmbassadorLevel.name

    val referralsToNextLevel: Int
        get() = (User.current().nextAmbassadorLevel.minimumReferral - User.current().referralCount).coerceAtLeast(0)
}
